// Stand-in for the app's REST backend: project postings (read from stubs/backend-projects.json), the
// user's favourites and applications, job preferences, and the company's admin call that turns an
// application into a joined project.
package backend;

import static backend.BackendServer.PAGE;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.slice;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProjectRoutes {
    static final String APPLIED = "10991", JOINED = "10992", COLLECTED = "10994", EXPIRED = "13228";

    /** A posting as kept in the data file: filter fields are dictionary / area ids. */
    public static final class Posting {
        public String id, projectName, station, projectIndustry, projectNature, modelRequire, projectAddress,
                projectCycle, startDate, releaseDate, requireNo, payMethod, impMethod, validTo,
                projectRequire, stationDuty, projectComment, publishPhone, publishMail;

        public boolean expired() {
            return LocalDate.parse(validTo).isBefore(LocalDate.now());
        }
    }

    /** One user's relation to one posting; the assignment fields are set by the admin call. */
    public static final class Entry {
        public boolean collected;
        public String status = "", salary = "", remark = "";
        public JsonObject assignment;
    }

    /** The routes of the running server (one per class loader). */
    public static volatile ProjectRoutes current;
    public final Map<String, Posting> postings = new LinkedHashMap<>();
    final Map<String, String> names;
    final Map<Integer, Map<String, Entry>> entries = new HashMap<>();

    private ProjectRoutes() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/backend-projects.json"), StandardCharsets.UTF_8)) {
            JsonObject data = BackendServer.GSON.fromJson(in, JsonObject.class);
            names = BackendServer.GSON.fromJson(data.get("names"), new TypeToken<Map<String, String>>() {}.getType());
            for (JsonElement e : data.getAsJsonArray("postings")) {
                Posting p = BackendServer.GSON.fromJson(e, Posting.class);
                postings.put(p.id, p);
            }
        }
    }

    public Entry entry(int userId, String postingId) {
        return entries.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(postingId, k -> new Entry());
    }

    static void register(BackendServer s) throws IOException {
        ProjectRoutes pr = current = new ProjectRoutes();
        s.route("POST projectInfo/unLoginProjectInfo", false, r -> pr.query(r, null));
        s.route("POST projectInfo/queryProjectInfo", true, r -> pr.query(r, r.user));
        s.route("POST projectInfo/projectForUser", true, pr::forUser);
        s.route("POST projectInfo/updateInvalid", true, r -> {
            int n = 0;
            for (Map.Entry<String, Entry> e : new ArrayList<>(pr.mine(r.user).entrySet())) {
                if (pr.postings.get(e.getKey()).expired() && !e.getValue().status.equals(JOINED)) {
                    pr.mine(r.user).remove(e.getKey());
                    n++;
                }
            }
            JsonObject o = pr.counted(r.user, ok());
            o.addProperty("updateNum", n);
            return o;
        });
        s.route("POST projectInfo/addPreferences", true, r -> {
            JsonObject p = new JsonObject();
            for (String k : new String[] {"projectCycle", "projectIndustry", "model", "station", "projectAddress"}) {
                if (!r.str(k).matches("-?\\d+(,-?\\d+)*")) return reply(0, "每项至少选择一个");
                p.addProperty(k, r.str(k));
            }
            p.addProperty("projectNature", "");
            r.user.preferences = p;
            return ok();
        });
        // The company's side (README): {"phone","projectID","costCode","timeCode","approver","realSalary",...}
        // with header X-Admin-Key turns the user's application into a joined project.
        s.route("POST admin/joinProject", false, r -> {
            if (!s.admin(r)) return reply(0, "无权限");
            Store.User u = s.store.byPhone(r.str("phone"));
            Entry e = u == null ? null : pr.mine(u).get(r.str("projectID"));
            if (e == null || !e.status.equals(APPLIED)) return reply(0, "没有该申请");
            e.status = JOINED;
            e.assignment = r.json;
            return ok();
        });
    }

    Map<String, Entry> mine(Store.User u) {
        return entries.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    /** Sets the user's counters (applications under way or joined, favourites) and puts them in o. */
    JsonObject counted(Store.User u, JsonObject o) {
        int applied = 0, collected = 0;
        for (Entry e : mine(u).values()) {
            if (e.status.equals(APPLIED) || e.status.equals(JOINED)) applied++;
            if (e.collected) collected++;
        }
        u.applyNum = String.valueOf(applied);
        u.collectNum = String.valueOf(collected);
        o.addProperty("applyNum", applied);
        o.addProperty("collectNum", collected);
        return o;
    }

    /** type 0: open postings (filters, keyword, else the user's preferences; 10 a page); 1: my applications; 2: my favourites. */
    private JsonObject query(BackendServer.Req r, Store.User u) {
        List<Posting> found = new ArrayList<>();
        int type = r.json.has("type") ? r.json.get("type").getAsInt() : 0;
        if (!r.str("projectID").isEmpty()) {
            if (postings.containsKey(r.str("projectID"))) found.add(postings.get(r.str("projectID")));
        } else if (type == 1 || type == 2) {
            if (u == null) return reply(2, "用户未登录");
            for (Map.Entry<String, Entry> e : mine(u).entrySet()) {
                if (type == 1 ? !e.getValue().status.isEmpty() : e.getValue().collected) found.add(postings.get(e.getKey()));
            }
        } else {
            JsonObject f = r.json;
            boolean none = r.str("search").isEmpty();
            for (String k : new String[] {"projectCycle", "projectIndustry", "model", "station", "projectAddress", "projectNature"}) {
                none &= r.str(k).isEmpty();
            }
            if (none && u != null && u.preferences != null) f = u.preferences;
            String word = r.str("search").toLowerCase();
            for (Posting p : postings.values()) {
                if (!p.expired() && matches(f, "projectCycle", cycleId(p.projectCycle)) && matches(f, "projectIndustry", p.projectIndustry)
                        && matches(f, "model", p.modelRequire.split(",")) && matches(f, "station", p.station)
                        && matches(f, "projectAddress", p.projectAddress) && matches(f, "projectNature", p.projectNature)
                        && (word.isEmpty() || text(p).toLowerCase().contains(word))) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparing((Posting p) -> p.releaseDate).reversed());
            int page = Math.max(1, r.json.has("pageNum") ? r.json.get("pageNum").getAsInt() : 1);
            found = slice(found, page, PAGE);
        }
        JsonArray list = new JsonArray();
        for (Posting p : found) list.add(item(p, u == null ? null : mine(u).get(p.id), u == null ? 0 : u.id));
        return ok("queryProjectInfoList", list);
    }

    /** A filter of comma-joined ids matches when empty, when it holds -1 ("all"), or when it holds one of ids. */
    private static boolean matches(JsonObject f, String key, String... ids) {
        String s = str(f, key);
        if (s.isEmpty()) return true;
        List<String> want = Arrays.asList(s.split(","));
        if (want.contains("-1")) return true;
        for (String id : ids) if (want.contains(id)) return true;
        return false;
    }

    /** The dictionary's cycle choice (pid 109) that a posting's length in months falls in. */
    private static String cycleId(String months) {
        int m = Integer.parseInt(months);
        return m == -99 ? "10906" : m <= 1 ? "10901" : m <= 3 ? "10902" : m <= 6 ? "10903" : m <= 12 ? "10904" : "10905";
    }

    private String name(String ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids.split(",")) b.append(b.length() == 0 ? "" : "、").append(names.getOrDefault(id, ""));
        return b.toString();
    }

    private String text(Posting p) {
        return String.join(" ", p.projectName, p.requireNo, name(p.station), name(p.projectIndustry), name(p.modelRequire),
                name(p.projectAddress), name(p.projectNature), p.projectRequire, p.stationDuty);
    }

    /** How many users (of those given, or all when null) applied to or joined a posting. */
    private int applicants(String postingId, java.util.Set<Integer> among) {
        int n = 0;
        for (Map.Entry<Integer, Map<String, Entry>> m : entries.entrySet()) {
            Entry e = m.getValue().get(postingId);
            if (e != null && (e.status.equals(APPLIED) || e.status.equals(JOINED)) && (among == null || among.contains(m.getKey()))) n++;
        }
        return n;
    }

    /** The client's QueryProjectInfoBean: names for display, the viewer's collect/status ("13228" once expired), friends who applied. */
    JsonObject item(Posting p, Entry e, int viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("projectInfoID", p.id);
        o.addProperty("projectStatus", "");
        JsonObject all = BackendServer.GSON.toJsonTree(p).getAsJsonObject();
        for (String k : new String[] {"projectName", "releaseDate", "startDate", "projectCycle", "requireNo", "projectRequire",
                "stationDuty", "payMethod", "impMethod", "projectComment", "publishPhone", "publishMail"}) {
            o.add(k, all.get(k));
        }
        o.addProperty("station", name(p.station));
        o.addProperty("projectIndustry", name(p.projectIndustry));
        o.addProperty("modelRequire", name(p.modelRequire));
        o.addProperty("projectAddress", name(p.projectAddress));
        o.addProperty("projectNature", name(p.projectNature));
        o.addProperty("applyNum", String.valueOf(applicants(p.id, null)));
        o.addProperty("friendNum", String.valueOf(applicants(p.id, FriendRoutes.friendsOf(viewerId))));
        o.addProperty("isselected", 0);
        o.addProperty("applyStatus", "");
        o.addProperty("newFlag", "0");
        o.addProperty("parentID", "");
        boolean held = e != null && (e.collected || !e.status.isEmpty());
        o.addProperty("collect", e != null && e.collected ? COLLECTED : "");
        o.addProperty("status", held && p.expired() && !e.status.equals(JOINED) ? EXPIRED : e == null ? "" : e.status);
        o.addProperty("salary", e == null ? "" : e.salary);
        o.addProperty("remark", e == null ? "" : e.remark);
        return o;
    }

    /** collect "10994" adds a favourite, "-1" removes it; status "10991" applies (salary required), "-1" cancels. */
    private JsonObject forUser(BackendServer.Req r) {
        JsonArray items = r.json.getAsJsonArray("listProjectForUser");
        if (items == null || items.size() == 0) return reply(0, "参数错误");
        for (JsonElement el : items) {
            JsonObject it = el.getAsJsonObject();
            String id = it.has("projectInfoID") ? it.get("projectInfoID").getAsString() : it.get("id").getAsString();
            Posting p = postings.get(id);
            if (p == null) return reply(0, "项目不存在");
            String collect = str(it, "collect"), status = str(it, "status");
            Entry e = mine(r.user).getOrDefault(id, new Entry());
            if (collect.equals(COLLECTED) || status.equals(APPLIED)) {
                if (p.expired()) return reply(0, "项目已失效");
            }
            if (collect.equals(COLLECTED)) {
                e.collected = true;
            } else if (collect.equals("-1")) {
                e.collected = false;
            } else if (status.equals(APPLIED)) {
                if (!e.status.isEmpty()) return reply(0, "已经申请过该职位");
                if (!str(it, "salary").matches("\\d+(\\.\\d+)?")) return reply(0, "薪资不为空！");
                e.status = APPLIED;
                e.salary = str(it, "salary");
                e.remark = str(it, "remark");
            } else if (status.equals("-1")) {
                if (!e.status.equals(APPLIED)) return reply(0, "没有可取消的申请");
                e.status = e.salary = e.remark = "";
            } else {
                return reply(0, "参数错误");
            }
            if (!e.collected && e.status.isEmpty()) mine(r.user).remove(id);
            else mine(r.user).put(id, e);
        }
        return counted(r.user, ok());
    }
}
