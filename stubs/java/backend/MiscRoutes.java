// Stand-in for the app's REST backend: the misc routes (see BackendServer).
package backend;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MiscRoutes {
    private MiscRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        // The career page's data: the user's years and the skills marked as professional (isPa "1").
        s.route("POST userInfo/listPiaData", true, r -> {
            Store.User u = st.byId(r.str("userID"));
            if (u == null) return reply(9, "用户不存在");
            JsonArray pa = new JsonArray();
            for (JsonObject k : u.userSkill) {
                if (!"1".equals(str(k, "isPa"))) continue;
                JsonObject p = new JsonObject();
                p.add("skillID", k.get("skillID"));
                p.add("level", k.get("level"));
                pa.add(p);
            }
            JsonObject o = ok();
            o.addProperty("sapYear", u.sapYear);
            o.addProperty("workYear", u.workYear);
            o.add("listPiaData", pa);
            return o;
        });
    }
}
