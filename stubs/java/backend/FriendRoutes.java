// Stand-in for the app's REST backend: the friend routes (see BackendServer).
package backend;

final class FriendRoutes {
    private FriendRoutes() {
    }

    static void register(BackendServer s) {
    }
}
