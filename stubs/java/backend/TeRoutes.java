// Stand-in for the app's REST backend: the te routes (see BackendServer).
package backend;

final class TeRoutes {
    private TeRoutes() {
    }

    static void register(BackendServer s) {
    }
}
