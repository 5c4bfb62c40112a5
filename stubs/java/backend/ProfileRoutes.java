// Stand-in for the app's REST backend: the résumé routes (skills, education, work background, project experience).
package backend;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ProfileRoutes {
    private static final JsonObject SKILL = json("{skillID:0,level:0,isPa:'0',name:''}");
    private static final JsonObject EDUCATION = json(
            "{id:'',schoolID:0,schoolName:'',professional:'',educationID:0,startTime:'',endTime:''}");
    private static final JsonObject BG = json(
            "{id:'',comID:0,comName:'',startTime:'',endTime:'',position:'',period:''}");
    private static final JsonObject COMPANY = json("{id:'',comID:'',comName:'',projectCount:0}");
    private static final JsonObject PROJECT = json("{id:'',userID:0,projectExpComID:'',startTime:'',endTime:'',"
            + "projectName:'',projectAddress:0,projectNature:0,projectIndustry:0,projectModel:'',station:'',"
            + "stationDuty:'',projectComment:''}");

    private ProfileRoutes() {
    }

    /** One server's résumé records: by user id (education and skills live on the user itself). */
    private static final class Data {
        final Map<Integer, List<JsonObject>> bg = new HashMap<>(), companies = new HashMap<>(), projects = new HashMap<>();
        int nextId = 1;

        List<JsonObject> of(Map<Integer, List<JsonObject>> m, Store.User u) {
            return m.computeIfAbsent(u.id, k -> new ArrayList<>());
        }
    }

    static void register(BackendServer s) {
        Data d = new Data();
        s.route("POST userInfo/findUserSkill", true, r -> list("listUserSkill", r.user.userSkill));
        s.route("POST userInfo/addOrUpdateUserSkill", true, r -> {
            List<JsonObject> skills = new ArrayList<>();
            for (JsonElement e : array(r, "listUserSkill")) {
                JsonObject k = fill(SKILL.deepCopy(), e.getAsJsonObject());
                int level = k.get("level").getAsInt();
                if (level < 13217 || level > 13219) return reply(3, "等级不能为空");
                skills.add(k);
            }
            r.user.userSkill = skills;
            r.user.strUserSkill = summary(skills, "name");
            return ok();
        });

        s.route("POST userInfo/findUserEducation", true, r -> list("listUserEducation", r.user.userEducation));
        s.route("POST userInfo/addOrUpdateUserEducation", true, r -> {
            JsonObject res = upsert(d, r, "listUserEducation", r.user.userEducation, EDUCATION);
            r.user.strUserEducation = summary(r.user.userEducation, "schoolName");
            return res;
        });
        s.route("POST userInfo/deleteUserEducation", true, r -> {
            JsonObject res = delete(r.user.userEducation, r.str("deleteUserEducation"));
            r.user.strUserEducation = summary(r.user.userEducation, "schoolName");
            return res;
        });

        s.route("POST userInfo/findUserBg", true, r -> list("listUserBg", d.of(d.bg, r.user)));
        s.route("POST userInfo/addOrUpdateUserBg", true, r -> {
            JsonObject res = upsert(d, r, "listUserBg", d.of(d.bg, r.user), BG);
            r.user.strUserBg = summary(d.of(d.bg, r.user), "comName");
            return res;
        });
        s.route("POST userInfo/deleteUserBg", true, r -> {
            JsonObject res = delete(d.of(d.bg, r.user), r.str("deleteUserBG"));
            r.user.strUserBg = summary(d.of(d.bg, r.user), "comName");
            return res;
        });

        s.route("POST userInfo/findUserExpCom", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : d.of(d.companies, r.user)) {
                JsonObject o = c.deepCopy();
                o.addProperty("projectCount", projectsOf(d, r.user, c.get("id").getAsString()).size());
                out.add(o);
            }
            return list("listUserExpCom", out);
        });
        s.route("POST userInfo/addOrUpdateUserExpCom", true, r -> {
            for (JsonElement e : array(r, "listUserExpCom")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "comID").isEmpty() && str(c, "comName").trim().isEmpty()) return reply(3, "客户名称不能为空");
            }
            JsonObject res = upsert(d, r, "listUserExpCom", d.of(d.companies, r.user), COMPANY);
            r.user.strProjectExp = summary(d.of(d.companies, r.user), "comName");
            return res;
        });
        s.route("POST userInfo/deleteUserExpCom", true, r -> {
            JsonObject res = delete(d.of(d.companies, r.user), r.str("deleteUserExpCom"));
            List<String> ids = Arrays.asList(r.str("deleteUserExpCom").split(","));
            if (res.get("errorFlag").getAsInt() == 1) {
                d.of(d.projects, r.user).removeIf(p -> ids.contains(p.get("projectExpComID").getAsString()));
            }
            r.user.strProjectExp = summary(d.of(d.companies, r.user), "comName");
            return res;
        });

        s.route("POST userInfo/findUserExpProjectByComID", true, r -> {
            if (find(d.of(d.companies, r.user), r.str("comID")) == null) return reply(0, "客户不存在");
            return list("listUserExpCom", projectsOf(d, r.user, r.str("comID")));
        });
        s.route("POST userInfo/addOrUpdateUserExpProject", true, r -> {
            for (JsonElement e : array(r, "listUserExpProject")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "projectName").trim().isEmpty()) return reply(3, "项目名称不能为空");
                if (find(d.of(d.companies, r.user), str(p, "projectExpComID")) == null) return reply(0, "客户不存在");
                p.addProperty("userID", r.user.id);
            }
            return upsert(d, r, "listUserExpProject", d.of(d.projects, r.user), PROJECT);
        });
        s.route("POST userInfo/deleteUserExpProject", true,
                r -> delete(d.of(d.projects, r.user), r.str("deleteUserExpProject")));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject list(String key, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return ok(key, a);
    }

    private static JsonArray array(BackendServer.Req r, String key) {
        JsonElement e = r.json.get(key);
        if (e == null || !e.isJsonArray()) throw new IllegalArgumentException(key);
        return e.getAsJsonArray();
    }

    /** Copies the template's fields (other than id) that the item carries, typed as the template has them. */
    private static JsonObject fill(JsonObject rec, JsonObject item) {
        for (String k : rec.keySet().toArray(new String[0])) {
            JsonElement v = item.get(k);
            if (k.equals("id") || v == null || v.isJsonNull()) continue;
            if (rec.get(k).getAsJsonPrimitive().isNumber()) {
                String n = v.getAsString().trim();
                rec.addProperty(k, n.isEmpty() ? 0 : Integer.parseInt(n));
            } else {
                rec.addProperty(k, v.getAsString().replace("\n", ""));
            }
        }
        return rec;
    }

    /** Adds the items without an id and updates the user's own records named by id; start must not be after end. */
    private static JsonObject upsert(Data d, BackendServer.Req r, String key, List<JsonObject> mine, JsonObject template) {
        List<JsonObject> changed = new ArrayList<>();
        for (JsonElement e : array(r, key)) {
            JsonObject item = e.getAsJsonObject();
            String id = str(item, "id");
            JsonObject old = id.isEmpty() ? null : find(mine, id);
            if (!id.isEmpty() && old == null) return reply(0, "记录不存在");
            JsonObject rec = fill(old == null ? template.deepCopy() : old.deepCopy(), item);
            if (rec.has("startTime") && !rec.get("startTime").getAsString().isEmpty()
                    && !rec.get("endTime").getAsString().isEmpty()
                    && day(rec.get("startTime").getAsString()).isAfter(day(rec.get("endTime").getAsString()))) {
                return reply(3, "开始日期不能大于结束日期");
            }
            changed.add(rec);
        }
        for (JsonObject rec : changed) {
            JsonObject old = find(mine, rec.get("id").getAsString());
            if (old != null) {
                mine.set(mine.indexOf(old), rec);
            } else {
                rec.addProperty("id", String.valueOf(d.nextId++));
                mine.add(rec);
            }
        }
        return ok();
    }

    /** Deletes the comma-separated ids, all of which must be the user's own records. */
    private static JsonObject delete(List<JsonObject> mine, String ids) {
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject rec = find(mine, id.trim());
            if (rec == null) return reply(0, "记录不存在");
            gone.add(rec);
        }
        mine.removeAll(gone);
        return ok();
    }

    private static JsonObject find(List<JsonObject> mine, String id) {
        for (JsonObject o : mine) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    private static List<JsonObject> projectsOf(Data d, Store.User u, String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : d.of(d.projects, u)) if (p.get("projectExpComID").getAsString().equals(companyId)) out.add(p);
        return out;
    }

    /** The client's summary label: the first name, with "等N个" when there are more. */
    private static String summary(List<JsonObject> items, String nameKey) {
        if (items.isEmpty()) return "";
        String first = items.get(0).get(nameKey).getAsString();
        return items.size() > 1 ? first + "等" + items.size() + "个" : first;
    }

    /** The client's résumé dates, "yyyy.M.d". */
    private static LocalDate day(String ymd) {
        return Store.date(ymd.replace('.', '-'));
    }
}
