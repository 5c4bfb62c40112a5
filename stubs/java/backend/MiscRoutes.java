// Stand-in for the app's REST backend: the misc routes (see BackendServer).
package backend;

final class MiscRoutes {
    private MiscRoutes() {
    }

    static void register(BackendServer s) {
    }
}
