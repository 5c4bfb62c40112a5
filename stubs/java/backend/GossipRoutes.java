// Stand-in for the app's REST backend: the gossip routes (posts, replies, likes, tags, reports; see BackendServer).
package backend;

import static backend.BackendServer.PAGE;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.slice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class GossipRoutes {
    /** A post (parentId 0) or a reply to one. */
    static final class Gossip {
        int id, parentId, userId;
        String name, icon, text, keys = "", picList = "", createTime;
        final Set<Integer> praisers = new LinkedHashSet<>();
    }

    private GossipRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        Map<Integer, Gossip> all = new LinkedHashMap<>();
        List<JsonObject> reports = new ArrayList<>();
        int[] next = {1};
        s.route("POST gossip/findGossip", false, r -> page(all, r, g -> true));
        s.route("POST gossip/findMyGossip", true, r -> page(all, r, g -> g.userId == r.user.id));
        s.route("POST gossip/addGossip", true, r -> {
            Gossip g = new Gossip();
            g.text = r.str("text").trim();
            if (g.text.isEmpty()) return reply(0, "内容不能为空");
            String parent = r.str("parentID");
            if (!parent.isEmpty()) {
                Gossip p = find(all, parent);
                if (p == null || p.parentId != 0) return reply(0, "八卦不存在");
                g.parentId = p.id;
            } else {
                if (g.text.length() > 140) return reply(0, "内容不能超过140字");
                String keys = r.str("keys").trim();
                if (!keys.isEmpty()) {
                    String[] k = keys.split(",");
                    if (k.length > 3) return reply(0, "标签只能3个");
                    for (String t : k) if (t.trim().isEmpty() || t.trim().length() > 5) return reply(0, "标签不能大于5个字");
                    g.keys = keys;
                }
                List<String> files = new ArrayList<>();
                for (String b64 : r.str("pics").split(",")) if (!b64.isBlank()) files.add(st.saveUpload("", b64));
                g.picList = String.join(",", files);
            }
            g.id = next[0]++;
            g.userId = r.user.id;
            g.name = r.str("name").isEmpty() ? "匿名" : r.str("name");
            g.icon = r.str("icon");
            g.createTime = Store.now();
            all.put(g.id, g);
            return reply(1, "发布成功");
        });
        s.route("POST gossip/deleteGossip", true, r -> {
            Gossip g = find(all, r.str("gossipID"));
            if (g == null) return reply(0, "八卦不存在");
            if (g.userId != r.user.id) return reply(0, "只能删除自己发布的");
            all.remove(g.id);
            all.values().removeIf(c -> c.parentId == g.id);
            return reply(1, "删除成功");
        });
        s.route("POST gossip/addGossipPraise", true, r -> {
            Gossip g = find(all, r.str("gossipID"));
            if (g == null) return reply(0, "八卦不存在");
            if (!g.praisers.remove(r.user.id)) g.praisers.add(r.user.id);
            return ok("praseCount", new JsonPrimitive(String.valueOf(g.praisers.size())));
        });
        s.route("POST gossip/findGossipKey", false, r -> {
            Set<String> keys = new LinkedHashSet<>();
            List<Gossip> posts = new ArrayList<>(all.values());
            for (int i = posts.size() - 1; i >= 0; i--) {
                for (String k : posts.get(i).keys.split(",")) if (!k.isBlank()) keys.add(k.trim());
            }
            return ok("listGossipKey", new JsonPrimitive(String.join(",", keys)));
        });
        s.route("POST gossip/reportGossip", true, r -> {
            Gossip g = find(all, r.str("gossipID"));
            if (g == null) return reply(0, "八卦不存在");
            if (!r.str("reportType").matches("1323[2-6]")) return reply(0, "举报类型错误");
            JsonObject rep = new JsonObject();
            rep.addProperty("gossipID", g.id);
            rep.addProperty("userID", r.user.id);
            rep.addProperty("reportType", r.str("reportType"));
            rep.addProperty("comment", r.str("comment"));
            reports.add(rep);
            return reply(1, "举报成功");
        });
    }

    private static Gossip find(Map<Integer, Gossip> all, String id) {
        try {
            return all.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * One page (10) of posts (parentID "", newest first, matching key by tag or text) or of the replies to
     * parentID (oldest first); total counts all matches.
     */
    private static JsonObject page(Map<Integer, Gossip> all, BackendServer.Req r, Predicate<Gossip> mine) {
        String key = r.str("key").trim(), parent = r.str("parentID").trim();
        int pageNum = Math.max(1, Integer.parseInt(r.str("pageNum").isEmpty() ? "1" : r.str("pageNum")));
        List<Gossip> hits = new ArrayList<>();
        if (parent.isEmpty()) {
            for (Gossip g : all.values()) {
                if (g.parentId == 0 && mine.test(g) && (key.isEmpty()
                        || List.of(g.keys.split(",")).contains(key) || g.text.contains(key))) hits.add(0, g);
            }
        } else {
            Gossip p = find(all, parent);
            if (p != null) for (Gossip g : all.values()) if (g.parentId == p.id) hits.add(g);
        }
        JsonArray list = new JsonArray();
        for (Gossip g : slice(hits, pageNum, PAGE)) list.add(json(all, g, r.user));
        JsonObject o = ok();
        o.addProperty("total", hits.size());
        o.add("listGossip", list);
        return o;
    }

    private static JsonObject json(Map<Integer, Gossip> all, Gossip g, Store.User me) {
        int uid = me == null ? 0 : me.id;
        long children = all.values().stream().filter(c -> c.parentId == g.id).count();
        boolean friendPraise = me != null && g.praisers.stream().anyMatch(p -> p != uid && FriendRoutes.friendsOf(uid).contains(p));
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(g.id));
        o.addProperty("parentID", g.parentId == 0 ? "" : String.valueOf(g.parentId));
        o.addProperty("text", g.text);
        o.addProperty("icon", g.icon);
        o.addProperty("keys", g.keys);
        o.addProperty("pics", "");
        o.addProperty("picList", g.picList);
        o.addProperty("name", g.name);
        o.addProperty("state", "1");
        o.addProperty("children", String.valueOf(children));
        o.addProperty("total", String.valueOf(children));
        o.addProperty("isFriendPraise", friendPraise ? "1" : "0");
        o.addProperty("praseCount", String.valueOf(g.praisers.size()));
        o.addProperty("isMeSend", g.userId == uid ? "1" : "0");
        o.addProperty("isMePraise", g.praisers.contains(uid) ? "1" : "0");
        o.addProperty("createTime", g.createTime);
        o.addProperty("userID", g.userId);
        return o;
    }
}
