package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import backend.ProjectRoutes;
import backend.Store;
import backend.TeRoutes;
import cn.com.melrorio.activity.ListJobsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.MyTEActivity;
import cn.com.melrorio.activity.ProjectAddExpenseActivity;
import cn.com.melrorio.activity.ProjectAddHourActivity;
import cn.com.melrorio.activity.ProjectApplyExpenseActivity;
import cn.com.melrorio.activity.ProjectApplyHourActivity;
import cn.com.melrorio.activity.ProjectDetailActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.http.NetworkConnectGet;
import cn.com.melrorio.http.NetworkConnectPost;
import cn.com.melrorio.http.NetworkConnectPut;

/** Hours and expenses (TE) on a joined project: details, hour sheets, the monthly summary, resubmit, reminder. */
@RunWith(RobolectricTestRunner.class)
public class TeJobsTest {
	static final String PHONE = "13900000006";

	/** Runs the main looper until a shown text of a contains part (the app's http threads answer meanwhile). */
	static void waitFor(Activity a, String part) throws InterruptedException {
		// Gives up after 10 s, polling every 20 ms.
		long end = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < end) {
			ProjectJobsTest.idle();
			for (String t : ProjectJobsTest.shown(a)) if (t.contains(part)) return;
			Thread.sleep(20);
		}
		throw new AssertionError(part + " not in " + ProjectJobsTest.shown(a));
	}

	/** A tap, then a moment (the screens' click listeners ignore a second tap until the looper has run). */
	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		ProjectJobsTest.idle();
	}

	/** Waits until a sends its next screen (after an answer from the server). */
	static void waitForStart(Activity a) throws InterruptedException {
		Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	static String waitForToast() throws InterruptedException {
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The company's side (README): a POST with the admin key. */
	static String admin(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8080/internet-rest/rest/admin/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("X-Admin-Key", BackendServer.start().adminKey);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream throw, which fails the test.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A logged-in user with bank details whose application to 1001 the company has turned into a joined project. */
	static MainActivity joined() throws Exception {
		return joined("6225880000000001");
	}

	static MainActivity joined(String bankAccount) throws Exception {
		MainActivity main = Host.start();
		Store.User u = BackendServer.start().store.addUser(PHONE, "mima123");
		u.truename = "李四";
		u.bankType = "招商银行";
		u.bankAccount = bankAccount;
		ProjectRoutes.current.entry(u.id, "1001").status = "10991";
		// The company joins the user with two cost codes, one time code, the approver and a rate
		// of 1200.
		assertTrue(admin("joinProject", "{\"phone\":\"" + PHONE + "\",\"projectID\":\"1001\",\"costCode\":\"WBS-01,WBS-02\","
				+ "\"timeCode\":\"TC-01\",\"approver\":\"wang@company.example\",\"realSalary\":1200,\"agreementNO\":\"HT-2026-01\","
				+ "\"customerName\":\"某汽车集团\"}").contains("\"errorFlag\":1"));
		// Logs in after the join, so the first load already sees the project.
		Host.login(main, PHONE, "mima123");
		return main;
	}

	/** 我的 → 申请的职位 → the joined project (已获得) → its details. */
	static ProjectDetailActivity joinedProject(MainActivity main) throws Exception {
		Host.page(main, 3).findViewById(R.id.shenqing).performClick();
		ListJobsActivity applied = Host.open(main, ListJobsActivity.class);
		Host.runServices();
		Host.row((ListView) applied.findViewById(R.id.list_jobs_list), "已获得").findViewById(R.id.llayout).performClick();
		ProjectDetailActivity detail = Host.open(applied, ProjectDetailActivity.class);
		// The details load on a thread, so the customer name is awaited.
		waitFor(detail, "某汽车集团");
		return detail;
	}

	@Test
	public void appliesHoursOnAJoinedProjectAndSeesThemInTheMonth() throws Exception {
		MainActivity main = joined();
		ProjectDetailActivity detail = joinedProject(main);
		// realSalary 1200 is shown as 1200.0.
		waitFor(detail, "1200.0");
		// 申请工时 → a sheet number → the hour sheet
		tap(detail, R.id.project_apply_manHour);
		waitForStart(detail);
		ProjectApplyHourActivity sheet = Host.open(detail, ProjectApplyHourActivity.class);
		// An hour sheet with no days is refused.
		tap(sheet, R.id.project_apply_manHour);
		assertEquals("请先添加工时", ShadowToast.getTextOfLatestToast());
		// On the hour sheet, this id opens the day picker.
		tap(sheet, R.id.project_apply_expense);
		ProjectAddHourActivity days = Host.open(sheet, ProjectAddHourActivity.class);
		tap(days, R.id.sure_addHour_btn);
		assertEquals("您未选择日期", ShadowToast.getTextOfLatestToast());
		MaterialCalendarView cal = days.findViewById(R.id.calendarView);
		Calendar day = Calendar.getInstance();
		cal.setDateSelected(CalendarDay.from(day), true); // two taps on the calendar
		day.add(Calendar.DATE, -1);
		cal.setDateSelected(CalendarDay.from(day), true);
		tap(days, R.id.sure_addHour_btn);
		Host.giveBack(sheet, days);
		// Two days at 8 hours each: 16.
		waitFor(sheet, "16");
		// Cleared so the wait sees only the submit's toast.
		ShadowToast.reset();
		tap(sheet, R.id.project_apply_manHour);
		assertEquals("提交成功", waitForToast());
		assertTrue(sheet.isFinishing());
		TeRoutes.Sheet saved = TeRoutes.current.sheets.values().iterator().next();
		assertEquals(16, (int) saved.total);
		// The approver comes from the join.
		assertEquals("wang@company.example", saved.approveMail);
		// 我的 → 我的TE: this month's hours and the sheet
		Host.page(main, 3).findViewById(R.id.te_mine).performClick();
		MyTEActivity te = Host.open(main, MyTEActivity.class);
		waitFor(te, "16 小时");
		waitFor(te, saved.no);
		// the month picker: the same month a year ago has nothing
		tap(te, R.id.common_right_tv);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker year = Host.first(pick.getWindow().getDecorView(), NumberPicker.class);
		// The same month one year earlier.
		year.setValue(year.getValue() - 1);
		pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(te, (Calendar.getInstance().get(Calendar.YEAR) - 1) + "年");
		waitFor(te, "0 小时");
		// This month's sheet is not listed there.
		assertFalse(String.join(" ", ProjectJobsTest.shown(te)).contains(saved.no));
	}

	/** An hour sheet of 8 hours on the given day, as submitted earlier (status 0). */
	static TeRoutes.Sheet sheet(String day) {
		TeRoutes.Sheet sh = new TeRoutes.Sheet();
		sh.kind = "te";
		sh.id = "77";
		sh.no = "TE202600000077";
		sh.projectId = "1001";
		sh.approveMail = "wang@company.example";
		// byPhone needs the user stored already, so joined() comes first.
		sh.userId = BackendServer.start().store.byPhone(PHONE).id;
		sh.created = sh.updated = LocalDate.now();
		JsonObject item = new JsonObject();
		item.addProperty("dat", day);
		item.addProperty("hours", 8);
		sh.items.add(item);
		sh.total = 8;
		// Registered on the server directly, without a number from getNo.
		TeRoutes.current.sheets.put(sh.id, sh);
		return sh;
	}

	/** Taps the sheet's row in the list of 我的TE and opens it. */
	static ProjectApplyHourActivity openSheet(MyTEActivity te, String no) throws Exception {
		return openSheet(te, no, 0, ProjectApplyHourActivity.class);
	}

	/** Taps the sheet's row in tab (0 hours, 1 expenses) of 我的TE and opens it. */
	static <T extends Activity> T openSheet(MyTEActivity te, String no, int tab, Class<T> cls) throws Exception {
		waitFor(te, no);
		ListView list = te.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.te_comm_xlv);
		View row = null;
		// Only rows on screen are searched.
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			if (String.join(" ", Host.texts(list.getChildAt(i))).contains(no)) row = list.getChildAt(i);
		}
		list.performItemClick(row, list.getPositionForView(row), 0);
		T a = Host.open(te, cls);
		waitFor(a, no);
		return a;
	}

	@Test
	public void rejectedSheetIsEditedAndResubmittedThenTheApproverReminded() throws Exception {
		MainActivity main = joined();
		TeRoutes.Sheet sh = sheet(LocalDate.now().format(TeRoutes.DAY));
		assertTrue(admin("reviewSheet", "{\"id\":\"77\",\"status\":2}").contains("\"errorFlag\":1")); // the approver rejects it
		Host.page(main, 3).findViewById(R.id.te_mine).performClick();
		MyTEActivity te = Host.open(main, MyTEActivity.class);
		waitFor(te, "未通过");
		ProjectApplyHourActivity edit = openSheet(te, sh.no);
		waitFor(edit, "8");
		tap(edit, R.id.project_apply_expense);
		ProjectAddHourActivity days = Host.open(edit, ProjectAddHourActivity.class);
		Calendar day = Calendar.getInstance();
		MaterialCalendarView cal = days.findViewById(R.id.calendarView);
		cal.setDateSelected(CalendarDay.from(day), true); // already on the sheet
		day.add(Calendar.DATE, -2);
		cal.setDateSelected(CalendarDay.from(day), true);
		tap(days, R.id.sure_addHour_btn);
		// The day already on the sheet is dropped with a toast, and the other day is added.
		assertEquals("日期选择重复,已过滤", ShadowToast.getTextOfLatestToast());
		Host.giveBack(edit, days);
		// Two days at 8 hours each give 16; at the 1200 rate they give 2 × 1200 = 2400.0.
		waitFor(edit, "16");
		waitFor(edit, "2400.0"); // the day rate (1200) is taken back from the loaded sheet's income
		ShadowToast.reset();
		tap(edit, R.id.project_apply_manHour); // PUT, without the session cookie
		assertEquals("提交成功", waitForToast());
		// The resubmitted sheet is pending again (0).
		assertEquals(0, sh.status);
		assertEquals(16, (int) sh.total);
		waitFor(te, "审批中"); // the list reloaded on the event
		// still pending: 催办 mails the approver
		ProjectApplyHourActivity pending = openSheet(te, sh.no);
		// common_right_tv here is 催办.
		tap(pending, R.id.common_right_tv);
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitForToast().contains("wang@company.example"));
		assertEquals("wang@company.example", TeRoutes.current.mails.get(0).to);
		assertTrue(TeRoutes.current.mails.get(0).subject.contains(sh.no));
	}

	/** Types into the input dialog that the tap opened and confirms it. */
	static void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The first EditText in the dialog.
		Host.first(d.getWindow().getDecorView(), EditText.class).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ProjectJobsTest.idle();
	}

	static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ProjectJobsTest.idle();
	}

	@Test
	public void appliesExpensesKeepsADraftAndSubmitsIt() throws Exception {
		MainActivity main = joined();
		ProjectDetailActivity detail = joinedProject(main);
		tap(detail, R.id.project_apply_expense);
		waitForStart(detail);
		ProjectApplyExpenseActivity sheet = Host.open(detail, ProjectApplyExpenseActivity.class);
		tap(sheet, R.id.project_apply_expense);
		ProjectAddExpenseActivity item = Host.open(sheet, ProjectAddExpenseActivity.class);
		tap(item, R.id.tv_addExpense_sketch);
		answer("客户现场交通费");
		tap(item, R.id.common_right_tv);
		assertEquals(item.getString(R.string.expense_add_notice), ShadowToast.getTextOfLatestToast()); // WBS, type, amount, date missing
		tap(item, R.id.tv_addExpense_WBS);
		// Item 1 of the cost codes WBS-01,WBS-02 is WBS-02, as checked below.
		choose(1);
		tap(item, R.id.tv_addExpense_invoice);
		choose(0);
		tap(item, R.id.tv_addExpense_money);
		answer("350.5");
		tap(item, R.id.tv_addExpense_date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		// Today's date, which becomes happenDate.
		date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ProjectJobsTest.idle();
		tap(item, R.id.common_right_tv);
		Host.giveBack(sheet, item);
		waitFor(sheet, "350.5");
		// leaving with an item offers to keep it as a draft
		sheet.onBackPressed();
		ShadowToast.reset();
		// Save keeps the sheet as a draft, stored with status 4.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_exp_save).performClick();
		assertEquals("提交成功", waitForToast());
		TeRoutes.Sheet saved = TeRoutes.current.sheets.values().iterator().next();
		assertEquals(4, saved.status);
		assertEquals(350.5, saved.total, 0.001);
		assertEquals("WBS-02", saved.items.get(0).getAsJsonObject().get("wbs").getAsString());
		assertEquals(LocalDate.now().format(TeRoutes.DAY), saved.items.get(0).getAsJsonObject().get("happenDate").getAsString());
		Host.page(main, 3).findViewById(R.id.te_mine).performClick();
		MyTEActivity te = Host.open(main, MyTEActivity.class);
		waitFor(te, "RMB 0.0 元"); // a draft counts for nothing yet
		// the draft from the list, submitted
		tap(te, R.id.te_tab_money);
		ProjectApplyExpenseActivity draft = openSheet(te, saved.no, 1, ProjectApplyExpenseActivity.class);
		waitFor(draft, "350.5");
		// a changed amount is not dropped without the offer to keep it
		Host.find(draft.getWindow().getDecorView(), "350.5").performClick();
		answer("400");
		// Back with a changed amount keeps the screen open and offers the popup.
		draft.onBackPressed();
		assertFalse(draft.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_exp_continue).performClick();
		// Amounts show one decimal, so 400 reads 400.0.
		Host.find(draft.getWindow().getDecorView(), "400.0").performClick();
		// Set back to 350.5 so the month total below matches.
		answer("350.5");
		ShadowToast.reset();
		tap(draft, R.id.project_apply_manHour);
		assertEquals("提交成功", waitForToast());
		assertEquals(0, saved.status);
		// Submitting the draft updates it; no second sheet is made.
		assertEquals(1, TeRoutes.current.sheets.size());
		waitFor(te, "审批中"); // the list reloads on the event; the month's total on the next visit
		te.finish();
		// The month total reloads only on a new visit.
		Host.page(main, 3).findViewById(R.id.te_mine).performClick();
		waitFor(Host.open(main, MyTEActivity.class), "RMB 350.5 元");
	}

	@Test
	public void aSheetNeedsTheUsersBankAccount() throws Exception {
		// An empty bank account.
		MainActivity main = joined("");
		ProjectDetailActivity detail = joinedProject(main);
		tap(detail, R.id.project_apply_manHour);
		assertEquals(detail.getString(R.string.hour_no_bank), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	/** Sends one request through the app's GET/POST/PUT helpers; returns what reached the handler ("what obj"). */
	static String call(String method, String path, String body) throws InterruptedException {
		final List<String> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(m.what + " " + m.obj);
			}
		};
		// GET goes over http, POST and PUT over https, all to the same server.
		String url = (method.equals("GET") ? "http" : "https") + "://app.example:8080/internet-rest/rest/" + path;
		if (method.equals("GET")) new NetworkConnectGet(RuntimeEnvironment.getApplication(), url, h, 1);
		else if (method.equals("POST")) new NetworkConnectPost(RuntimeEnvironment.getApplication(), url, h, 1, body);
		else new NetworkConnectPut(RuntimeEnvironment.getApplication(), url, h, 1, body);
		// Only the first message is returned.
		Host.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	static String hours(String no, String project, String... dayHours) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < dayHours.length; i += 2) {
			// dayHours holds day and hours in pairs. For example, ("N", "1001", "d", "8") gives
			// {"no":"N","project":{"id":"1001"},"items":[{"dat":"d","hours":8}]}. An odd count
			// throws ArrayIndexOutOfBoundsException.
			items.append(i == 0 ? "" : ",").append("{\"dat\":\"").append(dayHours[i]).append("\",\"hours\":").append(dayHours[i + 1]).append("}");
		}
		return "{\"no\":\"" + no + "\",\"project\":{\"id\":\"" + project + "\"},\"items\":[" + items + "]}";
	}

	@Test
	public void serverRulesForSheets() throws Exception {
		Host.start();
		assertEquals("99 用户未登录", call("POST", "te", "{}")); // https through the shared client
		assertEquals("99 只能修改未通过的单", call("PUT", "te/1", "{}")); // https, no session needed
		joined();
		// A success reads "1 {...}", so substring(2) leaves the JSON.
		String today = LocalDate.now().format(TeRoutes.DAY), no = new JSONObject(call("GET", "te/getNo", "").substring(2))
				.getJSONObject("result").getString("no");
		// 1002 is not a joined project.
		assertEquals("99 没有加入该项目", call("POST", "te", hours(no, "1002", today, "8")));
		// Only 4 or 8 hours a day are taken.
		assertEquals("99 每天只能报4或8小时", call("POST", "te", hours(no, "1001", today, "6")));
		// The same day twice is refused.
		assertEquals("99 日期重复", call("POST", "te", hours(no, "1001", today, "8", today, "4")));
		// TE1 was never issued by getNo.
		assertEquals("99 单号无效", call("POST", "te", hours("TE1", "1001", today, "8")));
		assertTrue(call("POST", "te", hours(no, "1001", today, "4")).startsWith("1 "));
		assertEquals("99 单号无效", call("POST", "te", hours(no, "1001", today, "4"))); // a number serves once
		TeRoutes.Sheet sh = TeRoutes.current.sheets.values().iterator().next();
		// A pending sheet (status 0) cannot be edited.
		assertEquals("99 只能修改未通过的单", call("PUT", "te/" + sh.id, hours(no, "1001", today, "8")));
		// Status 1 approves it.
		assertTrue(admin("reviewSheet", "{\"id\":\"" + sh.id + "\",\"status\":1}").contains("\"errorFlag\":1"));
		// A reminder is sent only while the sheet is pending.
		assertEquals("99 该单不在审批中", call("GET", "te/sendEmail/" + sh.id, ""));
		// lists and totals are per month: nothing last month
		LocalDate last = LocalDate.now().minusMonths(1);
		assertTrue(call("GET", "te/findByParams?pageSize=10&pageNo=1&year=" + last.getYear() + "&month=" + last.getMonthValue(), "")
				.contains("\"list\":[]"));
		assertTrue(call("GET", "projectInfo/total?year=" + last.getYear() + "&month=" + last.getMonthValue(), "").contains("\"teTotal\":0"));
		// This month holds the 4-hour sheet.
		assertTrue(call("GET", "projectInfo/total?year=" + LocalDate.now().getYear() + "&month=" + LocalDate.now().getMonthValue(), "")
				.contains("\"teTotal\":4"));
		// an expense item must charge one of the project's cost codes
		String bx = new JSONObject(call("GET", "reimburse/getNo", "").substring(2)).getJSONObject("result").getString("no");
		// WBS-09 is not one of the project's cost codes.
		assertEquals("99 报销项填写不完整", call("POST", "reimburse", "{\"no\":\"" + bx + "\",\"project\":{\"id\":\"1001\"},\"items\":[{\"summary\":\"餐费\","
				+ "\"invoiceTyp\":\"1\",\"amount\":80,\"happenDate\":\"" + today + "\",\"wbs\":\"WBS-09\"}]}"));
	}
}
