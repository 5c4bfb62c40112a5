// Stand-in for the app's REST backend: login, registration, SMS codes and the user's own profile.
package backend;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class AccountRoutes {
    static final String PHONE = "1\\d{10}";

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("POST login/userInfo", false, r -> {
            Store.User u = st.byPhone(r.str("username"));
            if (u == null) return reply(9, "用户不存在");
            if (!st.checkPassword(u, r.str("password"))) return reply(6, "用户名密码错误");
            return loggedIn(st, r, u);
        });
        s.route("POST login/sendValidcode", false, r -> {
            String phone = r.str("phone"), type = r.str("usetype");
            if (!phone.matches(PHONE) || !type.matches("[124]")) return reply(3, "用户名格式错误");
            boolean known = st.byPhone(phone) != null;
            if (known && !type.equals("4")) return reply(4, "用户名已经存在");
            if (!known && type.equals("4")) return reply(9, "用户不存在");
            st.issueSms(phone, type);
            return ok();
        });
        s.route("POST userInfo/addUser", false, r -> {
            String phone = r.str("username"), invite = r.str("inviteuser");
            if (!phone.matches(PHONE) || r.str("password").isEmpty()) return reply(3, "用户名格式错误");
            if (st.byPhone(phone) != null) return reply(4, "用户名已经存在");
            Store.User inviter = invite.isEmpty() ? null : st.byPhone(invite);
            if (!invite.isEmpty() && inviter == null) return reply(13, "该邀请人不存在");
            if (!st.useSms(phone, "1", r.str("validcode"))) return reply(5, "验证码错误");
            Store.User u = st.addUser(phone, r.str("password"));
            u.truename = r.str("truename");
            u.email = r.str("email");
            u.inviterId = inviter == null ? 0 : inviter.id;
            return loggedIn(st, r, u);
        });
        s.route("POST userInfo/forgetPWD", false, r -> {
            Store.User u = st.byPhone(r.str("phone"));
            if (u == null) return reply(9, "用户不存在");
            if (r.str("newPassword").isEmpty()) return reply(3, "密码不能为空");
            if (!st.useSms(u.username, "4", r.str("validcode"))) return reply(5, "验证码错误");
            st.setPassword(u, r.str("newPassword"));
            return reply(1, "修改成功");
        });
        s.route("POST userInfo/updateUserPassword", true, r -> {
            if (!st.checkPassword(r.user, r.str("password"))) return reply(6, "原密码错误");
            if (r.str("newPassword").isEmpty()) return reply(3, "密码不能为空");
            st.setPassword(r.user, r.str("newPassword"));
            return reply(1, "修改成功");
        });
        s.route("POST userInfo/updateUserName", true, r -> {
            String phone = r.str("newPhone");
            if (!st.checkPassword(r.user, r.str("password"))) return reply(6, "用户名密码错误");
            if (!phone.matches(PHONE)) return reply(3, "用户名格式错误");
            if (st.byPhone(phone) != null) return reply(4, "用户名已经存在");
            if (!st.useSms(phone, "2", r.str("validcode"))) return reply(5, "验证码错误");
            r.user.username = r.user.phone = phone;
            return reply(1, "修改成功");
        });
        s.route("POST userInfo/unLogin", false, r -> {
            st.closeSession(r.sessionId);
            return ok();
        });
        s.route("POST userInfo/updateUserInfo", true, r -> {
            if (r.json.size() == 0) return reply(0, "参数错误");
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (!update(st, r.user, e.getKey(), e.getValue().getAsString())) return reply(0, "参数错误");
            }
            return reply(1, "修改成功");
        });
        s.route("POST userInfo/checkVersion", false, r -> {
            return ok("version", new JsonPrimitive(st.appVersion));
        });
        s.route("GET userInfo/findCurUserWorkInfo", true, r -> {
            JsonObject w = new JsonObject();
            w.addProperty("projectAddress", r.user.projectAddress);
            w.addProperty("projectEndDate", r.user.projectEndDate);
            w.addProperty("projectStatus", r.user.projectStatus);
            return ok("result", w);
        });
    }

    /** Opens a new session for u (the cookie goes to every *.example host) and answers like login, with its IM token. */
    static JsonObject loggedIn(Store st, BackendServer.Req r, Store.User u) {
        st.closeSession(r.sessionId);
        String session = st.openSession(u);
        r.setCookie = Store.COOKIE + "=" + session + "; Domain=.example; Path=/";
        JsonObject o = ok();
        o.addProperty("imToken", st.imToken(session));
        o.addProperty("username", u.username);
        o.addProperty("isPreferences", u.preferences == null ? 0 : 1);
        if (u.preferences != null) o.add("preferences", u.preferences);
        o.add("userInfo", st.userJson(u));
        return o;
    }

    private static boolean update(Store st, Store.User u, String key, String v) throws Exception {
        switch (key) {
            case "nickname": u.nickname = v; break;
            case "truename": u.truename = v; break;
            case "email": u.email = v; break;
            case "workYear": u.workYear = v; break;
            case "sapYear": u.sapYear = v; break;
            case "bankAccount": u.bankAccount = v; break;
            case "bankType": u.bankType = v; break;
            case "subBranch": u.subBranch = v; break;
            case "industry": u.industry = v; break;
            case "sex":
                if (!v.equals("0") && !v.equals("1")) return false;
                u.sex = v;
                break;
            case "birthday":
                if (!v.isEmpty()) Store.date(v);
                u.birthday = v;
                break;
            case "projectEndDate":
                if (!v.isEmpty()) Store.date(v);
                u.projectEndDate = v;
                break;
            case "homeAddress": u.homeAddress = Integer.parseInt(v); break;
            case "projectAddress": u.projectAddress = Integer.parseInt(v); break;
            case "projectStatus": u.projectStatus = Integer.parseInt(v); break;
            case "image":
                u.image = st.saveUpload("header", v);
                u.imageData = v;
                break;
            default:
                return false;
        }
        return true;
    }
}
