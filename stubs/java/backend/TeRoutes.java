// Stand-in for the app's REST backend: joined projects, hour sheets ("te") and expense sheets
// ("reimburse"), their monthly lists and totals, the reminder mail to the approver (recorded, never
// sent), and the approver's decision as an admin call.
package backend;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.slice;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TeRoutes {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /** An hour or expense sheet; status 0 pending, 1 approved, 2 rejected, 3 settled, 4 draft (expenses). */
    public static final class Sheet {
        public String kind, id, no, projectId, approveMail;
        public int userId, status;
        public LocalDate created, updated;
        public JsonArray items = new JsonArray();
        public double total; // hours or money
    }

    /** A mail the server would have sent. */
    public static final class Mail {
        public final String to, subject;

        Mail(String to, String subject) {
            this.to = to;
            this.subject = subject;
        }
    }

    public static volatile TeRoutes current;
    public final Map<String, Sheet> sheets = new LinkedHashMap<>();
    public final List<Mail> mails = new ArrayList<>();
    final Set<String> issued = new HashSet<>();
    private int next = 1;

    static void register(BackendServer s) {
        TeRoutes te = current = new TeRoutes();
        Store st = s.store;
        s.route("GET projectInfo/*", true, r -> {
            JsonObject b = te.assignment(r.user, r.pathId);
            if (b == null) return reply(0, "没有加入该项目");
            return ok("result", b);
        });
        s.route("GET projectInfo/total", true, r -> {
            JsonObject t = new JsonObject();
            double hours = 0, money = 0;
            for (Sheet sh : te.mine(r)) {
                if (sh.kind.equals("te")) hours += sh.total;
                else if (sh.status != 4) money += sh.total;
            }
            t.addProperty("teTotal", (int) hours);
            t.addProperty("reimburseTotal", money);
            return ok("result", t);
        });
        for (String kind : new String[] {"te", "reimburse"}) {
            s.route("GET " + kind + "/getNo", true, r -> {
                String no = (kind.equals("te") ? "TE" : "BX") + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                        + String.format("%04d", te.next++);
                te.issued.add(no);
                JsonObject n = new JsonObject();
                n.addProperty("no", no);
                return ok("result", n);
            });
            s.route("POST " + kind, true, r -> {
                Sheet sh = te.sheets.get(r.str("id"));
                if (sh != null && (sh.userId != r.user.id || sh.status != 4 || !sh.kind.equals(kind))) return reply(0, "该单不能修改");
                if (sh == null && !te.issued.contains(r.str("no"))) return reply(0, "单号无效");
                if (sh == null) {
                    sh = new Sheet();
                    sh.kind = kind;
                    sh.userId = r.user.id;
                    sh.no = r.str("no");
                    sh.created = LocalDate.now();
                }
                String err = te.fill(sh, r.json, st.users.get(sh.userId));
                if (err != null) return reply(0, err);
                sh.status = kind.equals("reimburse") && r.json.has("status") && r.json.get("status").getAsInt() == 4 ? 4 : 0;
                if (sh.id == null) {
                    te.issued.remove(sh.no);
                    sh.id = String.valueOf(te.next++);
                    te.sheets.put(sh.id, sh);
                }
                return ok();
            });
            // PUT arrives without the session cookie: the sheet's id alone names it.
            s.route("PUT " + kind + "/*", false, r -> {
                Sheet sh = te.sheets.get(r.pathId);
                if (sh == null || !sh.kind.equals(kind) || sh.status != 2) return reply(0, "只能修改未通过的单");
                Sheet copy = new Sheet();
                copy.kind = kind;
                String err = te.fill(copy, r.json, st.users.get(sh.userId));
                if (err != null || !copy.projectId.equals(sh.projectId)) return reply(0, err == null ? "项目不符" : err);
                sh.items = copy.items;
                sh.total = copy.total;
                sh.updated = LocalDate.now();
                sh.status = 0;
                return ok();
            });
            s.route("GET " + kind + "/*", true, r -> {
                Sheet sh = te.own(r, kind);
                if (sh == null) return reply(0, "单据不存在");
                return ok("result", te.full(sh, r.user));
            });
            s.route("GET " + kind + "/sendEmail/*", true, r -> {
                Sheet sh = te.own(r, kind);
                if (sh == null) return reply(0, "单据不存在");
                if (sh.status != 0) return reply(0, "该单不在审批中");
                te.mails.add(new Mail(sh.approveMail, "请审批" + (kind.equals("te") ? "工时" : "报销") + "单 " + sh.no + "（" + r.user.truename + "）"));
                return reply(1, "已发送提醒邮件至 " + sh.approveMail);
            });
            s.route("GET " + kind + "/findByParams", true, r -> {
                int size = Integer.parseInt(r.query.getOrDefault("pageSize", "10")), page = Integer.parseInt(r.query.getOrDefault("pageNo", "1"));
                List<Sheet> all = new ArrayList<>();
                for (Sheet sh : te.mine(r)) if (sh.kind.equals(kind)) all.add(0, sh);
                JsonArray list = new JsonArray();
                for (Sheet sh : slice(all, page, size)) list.add(te.row(sh, st));
                JsonObject l = new JsonObject();
                l.add("list", list);
                return ok("result", l);
            });
        }
        // The approver's side (README): {"id","status":1 approved|2 rejected|3 settled} with header X-Admin-Key.
        s.route("POST admin/reviewSheet", false, r -> {
            if (!s.admin(r)) return reply(0, "无权限");
            Sheet sh = te.sheets.get(r.str("id"));
            int status = r.json.has("status") ? r.json.get("status").getAsInt() : -1;
            if (sh == null || sh.status != (status == 3 ? 1 : 0) || status < 1 || status > 3) return reply(0, "不能这样审批");
            sh.status = status;
            return ok();
        });
    }

    /** The user's sheets created in the month the query names (year, month). */
    private List<Sheet> mine(BackendServer.Req r) {
        LocalDate month = LocalDate.of(Integer.parseInt(r.query.get("year")), Integer.parseInt(r.query.get("month")), 1);
        List<Sheet> out = new ArrayList<>();
        for (Sheet sh : sheets.values()) {
            if (sh.userId == r.user.id && sh.created.getYear() == month.getYear() && sh.created.getMonth() == month.getMonth()) out.add(sh);
        }
        return out;
    }

    /** The sheet the path names, when it is the user's and of this kind. */
    private Sheet own(BackendServer.Req r, String kind) {
        Sheet sh = sheets.get(r.pathId);
        return sh != null && sh.userId == r.user.id && sh.kind.equals(kind) ? sh : null;
    }

    /** Checks and copies a sheet the client sent (HourApplyBean / ExpenseApplyBean); returns an error or null. */
    private String fill(Sheet sh, JsonObject j, Store.User u) {
        JsonObject project = j.has("project") && j.get("project").isJsonObject() ? j.getAsJsonObject("project") : new JsonObject();
        String pid = str(project, "id");
        ProjectRoutes.Entry e = ProjectRoutes.current.mine(u).get(pid);
        if (e == null || e.assignment == null) return "没有加入该项目";
        JsonArray items = j.has("items") ? j.getAsJsonArray("items") : new JsonArray();
        if (items.size() == 0) return "至少添加一项";
        JsonArray kept = new JsonArray();
        Set<String> days = new HashSet<>();
        double total = 0;
        for (JsonElement el : items) {
            JsonObject it = el.getAsJsonObject();
            JsonObject k = new JsonObject();
            if (sh.kind == null || sh.kind.equals("te")) {
                String day = LocalDate.parse(it.get("dat").getAsString(), DAY).format(DAY);
                int hours = it.get("hours").getAsInt();
                if (hours != 4 && hours != 8) return "每天只能报4或8小时";
                if (!days.add(day)) return "日期重复";
                k.addProperty("dat", day);
                k.addProperty("hours", hours);
                total += hours;
            } else {
                String wbs = str(it, "wbs"), type = str(it, "invoiceTyp");
                double amount = it.has("amount") ? it.get("amount").getAsDouble() : 0;
                if (str(it, "summary").isEmpty() || !type.matches("[012]") || amount <= 0 || !it.has("happenDate")
                        || !("," + str(e.assignment, "costCode") + ",").contains("," + wbs + ",") || wbs.isEmpty()) {
                    return "报销项填写不完整";
                }
                k.addProperty("summary", str(it, "summary"));
                k.addProperty("explain", str(it, "explain"));
                k.addProperty("invoiceTyp", type);
                k.addProperty("amount", amount);
                k.addProperty("happenDate", LocalDate.parse(it.get("happenDate").getAsString(), DAY).format(DAY));
                k.addProperty("wbs", wbs);
                total += amount;
            }
            kept.add(k);
        }
        sh.projectId = pid;
        sh.approveMail = str(e.assignment, "approver");
        sh.items = kept;
        sh.total = total;
        sh.updated = LocalDate.now();
        return null;
    }

    private double rate(Sheet sh, Store.User u) {
        JsonObject a = ProjectRoutes.current.mine(u).get(sh.projectId).assignment;
        return a.has("realSalary") ? a.get("realSalary").getAsDouble() : 0;
    }

    /** The whole sheet as the client's HourApplyBean / ExpenseApplyBean. */
    private JsonObject full(Sheet sh, Store.User u) {
        JsonObject o = head(sh, u);
        JsonArray items = new JsonArray();
        int n = 0;
        for (JsonElement el : sh.items) {
            JsonObject it = el.getAsJsonObject().deepCopy();
            it.addProperty("id", sh.id + "-" + ++n);
            if (sh.kind.equals("te")) it.addProperty("datStr", it.get("dat").getAsString());
            items.add(it);
        }
        o.add("items", items);
        o.add("projectInfoUser", assignment(u, sh.projectId));
        return o;
    }

    private JsonObject head(Sheet sh, Store.User u) {
        JsonObject o = new JsonObject();
        JsonObject p = new JsonObject();
        p.addProperty("id", sh.projectId);
        p.addProperty("projectName", ProjectRoutes.current.postings.get(sh.projectId).projectName);
        o.add("project", p);
        o.addProperty("id", sh.id);
        o.addProperty("no", sh.no);
        o.addProperty("approveMail", sh.approveMail);
        o.addProperty("status", sh.status);
        o.addProperty("createDate", sh.created.format(DAY));
        o.addProperty("updateDate", sh.updated.format(DAY));
        if (sh.kind.equals("te")) {
            o.addProperty("sumHours", (int) sh.total);
            o.addProperty("preIncome", rate(sh, u) / 8 * sh.total);
        } else {
            o.addProperty("sum", sh.total);
        }
        return o;
    }

    /** A list row: TeHourItemBean / TeExpenseItemBean. */
    private JsonObject row(Sheet sh, Store st) {
        Store.User u = st.users.get(sh.userId);
        JsonObject o = head(sh, u);
        if (sh.kind.equals("te")) o.addProperty("preIncome", (int) Math.round(rate(sh, u) / 8 * sh.total));
        o.add(sh.kind.equals("te") ? "teer" : "reimburser", st.userJson(u));
        JsonObject piu = new JsonObject();
        piu.addProperty("realProjectName", assignment(u, sh.projectId).get("realProjectName").getAsString());
        o.add("projectInfoUser", piu);
        return o;
    }

    /** The user's joined project (ProjectBean), or null when the user has not joined it. */
    JsonObject assignment(Store.User u, String postingId) {
        ProjectRoutes pr = ProjectRoutes.current;
        ProjectRoutes.Entry e = pr.mine(u).get(postingId);
        ProjectRoutes.Posting p = pr.postings.get(postingId);
        if (e == null || e.assignment == null || p == null) return null;
        JsonObject a = e.assignment, o = new JsonObject();
        for (String k : new String[] {"agreementComment", "agreementNO", "approver", "costCode", "customerName", "middleman",
                "remark", "sapYear", "skills", "timeCode", "totalScore", "createTime", "updateTime"}) {
            o.addProperty(k, str(a, k));
        }
        o.addProperty("realProjectName", str(a, "realProjectName").isEmpty() ? p.projectName : str(a, "realProjectName"));
        o.addProperty("amount", a.has("amount") ? a.get("amount").getAsInt() : 0);
        o.addProperty("realSalary", a.has("realSalary") ? a.get("realSalary").getAsDouble() : 0);
        o.addProperty("collect", e.collected ? ProjectRoutes.COLLECTED : "");
        o.addProperty("count", 0);
        o.addProperty("id", p.id);
        o.addProperty("projectInfoID", p.id);
        o.addProperty("isEffect", 1);
        o.addProperty("phone", u.phone);
        o.addProperty("truename", u.truename);
        o.addProperty("salary", e.salary);
        o.addProperty("status", e.status);
        o.addProperty("userId", u.id);
        JsonObject info = pr.item(p, e, u.id);
        JsonObject pi = new JsonObject();
        for (String k : new String[] {"id", "impMethod", "modelRequire", "payMethod", "projectComment", "projectCycle", "projectIndustry",
                "projectName", "projectNature", "projectRequire", "requireNo", "startDate", "station", "stationDuty"}) {
            pi.add(k, info.get(k));
        }
        pi.addProperty("projectAddress", p.projectAddress);
        pi.addProperty("projectAddressName", info.get("projectAddress").getAsString());
        for (String k : new String[] {"newFlag", "projectStatus", "projectType", "publishUserID", "salaryModel"}) pi.addProperty(k, "");
        pi.addProperty("count", 0);
        pi.addProperty("limitTime", 0);
        pi.add("allList", new JsonArray());
        JsonArray models = new JsonArray();
        for (String m : info.get("modelRequire").getAsString().split("、")) models.add(m);
        pi.add("modelRequires", models);
        pi.add("stationDutys", new JsonArray());
        o.add("projectInfo", pi);
        return o;
    }
}
