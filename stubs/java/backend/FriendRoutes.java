// Stand-in for the app's REST backend: the friend routes (see BackendServer): friends and friend requests,
// system messages, the uploaded phone book and invitations. State lives here and is reset with each new server.
package backend;

import static backend.BackendServer.PAGE;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.slice;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FriendRoutes {
    /** user id → friend ids (kept symmetric). */
    private static final Map<Integer, Set<Integer>> FRIENDS = new HashMap<>();
    /** "from to" of friend requests waiting for the other user. */
    private static final Set<String> PENDING = new LinkedHashSet<>();
    /** recipient id → messages, oldest first. */
    private static final Map<Integer, List<Msg>> MESSAGES = new HashMap<>();
    /** owner id → phone → contact name. */
    private static final Map<Integer, Map<String, String>> BOOKS = new HashMap<>();
    /** invited phone → inviter ids. */
    private static final Map<String, Set<Integer>> INVITED = new HashMap<>();
    private static int nextMsg = 1;

    private static final class Msg {
        String id, useType, content, applyProjectID = "", newProjectID = "", createTime, isRead = "0";
        int applyFriendID;
    }

    private FriendRoutes() {
    }

    /** The friend ids of a user (empty when none); other routes read it (e.g. friends who liked or applied). */
    static Set<Integer> friendsOf(int userId) {
        return FRIENDS.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** Stores a system message for a user (useType 13238 / 13239 / 13240) and counts it unread. */
    static void message(Store.User to, String useType, String content, int applyFriendID, String projectId) {
        Msg m = new Msg();
        m.id = String.valueOf(nextMsg++);
        m.useType = useType;
        m.content = content;
        m.applyFriendID = applyFriendID;
        m.applyProjectID = useType.equals("13238") ? projectId : "";
        m.newProjectID = useType.equals("13239") ? projectId : "";
        m.createTime = Store.now();
        MESSAGES.computeIfAbsent(to.id, k -> new ArrayList<>()).add(m);
        counters(to);
    }

    private static void counters(Store.User u) {
        u.friendNum = String.valueOf(friendsOf(u.id).size());
        u.messageNum = String.valueOf(MESSAGES.getOrDefault(u.id, List.of()).stream().filter(m -> m.isRead.equals("0")).count());
    }

    /** Another user as others see them: no bank details. */
    private static JsonObject shown(Store st, Store.User u) {
        JsonObject o = st.userJson(u);
        for (String k : new String[] {"bankType", "bankAccount", "subBranch"}) o.addProperty(k, "");
        return o;
    }

    static void register(BackendServer s) {
        Store st = s.store;
        FRIENDS.clear();
        PENDING.clear();
        MESSAGES.clear();
        BOOKS.clear();
        INVITED.clear();
        nextMsg = 1;
        s.route("POST userInfo/findUserFriends", true, r -> {
            JsonArray list = new JsonArray();
            for (int id : friendsOf(r.user.id)) list.add(shown(st, st.users.get(id)));
            return ok("listUser", list);
        });
        s.route("POST userInfo/findFriendByPhone", true, r -> {
            Store.User u = st.byPhone(r.str("phone"));
            if (u == null) return reply(9, "没有当前账号");
            return ok("friend", shown(st, u));
        });
        s.route("POST userInfo/addFriendByPhone", true, r -> {
            Store.User u = st.byPhone(r.str("phone"));
            if (u == null) return reply(9, "用户不存在");
            if (u == r.user) return reply(10, "不能添加自己");
            if (friendsOf(r.user.id).contains(u.id)) return reply(11, "已是好友");
            if (PENDING.add(r.user.id + " " + u.id)) {
                message(u, "13240", r.user.truename + "请求添加您为好友", r.user.id, "");
            }
            return reply(1, "等待对方确认");
        });
        s.route("POST userInfo/agreeFriend", true, r -> {
            Store.User u = st.byId(r.str("friendUserID"));
            if (u == null) return reply(9, "用户不存在");
            if (friendsOf(r.user.id).contains(u.id)) return reply(11, "已是好友");
            if (!PENDING.remove(u.id + " " + r.user.id)) return reply(0, "没有该好友请求");
            PENDING.remove(r.user.id + " " + u.id);
            friendsOf(r.user.id).add(u.id);
            friendsOf(u.id).add(r.user.id);
            counters(r.user);
            counters(u);
            return ok();
        });
        s.route("POST userInfo/deleteFriendByPhone", true, r -> {
            Store.User u = st.byPhone(r.str("phone"));
            if (u == null || !friendsOf(r.user.id).remove(u.id)) return reply(0, "不是好友");
            friendsOf(u.id).remove(r.user.id);
            counters(r.user);
            counters(u);
            return ok();
        });
        s.route("POST userInfo/listMessage", true, r -> {
            int page = Integer.parseInt(r.str("pageNum"));
            if (page < 1) throw new IllegalArgumentException("pageNum");
            String type = r.str("useType");
            List<Msg> all = new ArrayList<>(MESSAGES.getOrDefault(r.user.id, List.of()));
            all.removeIf(m -> !type.equals("ALL") && !m.useType.equals(type));
            Collections.reverse(all); // newest first
            JsonArray list = new JsonArray();
            for (Msg m : slice(all, page, PAGE)) {
                JsonObject o = BackendServer.GSON.toJsonTree(m).getAsJsonObject();
                o.addProperty("userID", r.user.id);
                Store.User f = st.users.get(m.applyFriendID);
                if (f != null) o.add("applyFriend", shown(st, f));
                list.add(o);
            }
            for (Msg m : all) m.isRead = "1";
            counters(r.user);
            return ok("messageList", list);
        });
        s.route("POST userInfo/uploadPhoneBook", true, r -> {
            JsonElement e = r.json.get("listPhoneBook");
            if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return reply(0, "通讯录为空");
            Map<String, String> book = new LinkedHashMap<>();
            for (JsonElement p : e.getAsJsonArray()) {
                JsonObject c = p.getAsJsonObject();
                String phone = str(c, "phone").replaceAll("[^0-9]", "");
                if (!phone.isEmpty()) book.put(phone, str(c, "friendTruename"));
            }
            if (book.isEmpty()) return reply(0, "通讯录为空");
            BOOKS.put(r.user.id, book);
            return ok();
        });
        s.route("POST userInfo/findPhoneBook", true, r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> c : BOOKS.getOrDefault(r.user.id, Map.of()).entrySet()) {
                Store.User u = st.byPhone(c.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("phone", c.getKey());
                o.addProperty("friendTruename", c.getValue());
                o.addProperty("image", u == null ? "" : u.image);
                o.addProperty("isselected", 0);
                o.addProperty("isUser", u == null ? 0 : 1);
                list.add(o);
            }
            return ok("phoneBooks", list);
        });
        s.route("POST userInfo/invitefriend", true, r -> {
            String phone = r.str("phone");
            if (!phone.matches(AccountRoutes.PHONE)) return reply(3, "手机号格式错误");
            if (st.byPhone(phone) != null) return reply(4, "该用户已注册");
            INVITED.computeIfAbsent(phone, k -> new LinkedHashSet<>()).add(r.user.id);
            System.out.println("[backend] SMS invitation to " + phone + " from " + r.user.truename
                    + " (invite code " + r.user.username + ")");
            return ok();
        });
    }
}
