// Stand-in for the app's REST backend: the profile routes (see BackendServer).
package backend;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(BackendServer s) {
    }
}
