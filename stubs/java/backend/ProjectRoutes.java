// Stand-in for the app's REST backend: the project routes (see BackendServer).
package backend;

final class ProjectRoutes {
    private ProjectRoutes() {
    }

    static void register(BackendServer s) {
    }
}
