// Stand-in for the app's REST backend: the gossip routes (see BackendServer).
package backend;

final class GossipRoutes {
    private GossipRoutes() {
    }

    static void register(BackendServer s) {
    }
}
