package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.BackendServer;
import backend.ProjectRoutes;
import cn.com.melrorio.activity.AdvancedSearchActivity;
import cn.com.melrorio.activity.CityActivity;
import cn.com.melrorio.activity.DialogActivity;
import cn.com.melrorio.activity.JobsDetailsActivity;
import cn.com.melrorio.activity.ListJobsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RetrieveActivity;
import cn.com.melrorio.activity.RetrieveItemActivity;
import cn.com.melrorio.activity.ShareDialogActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.fragment.JobsOpportunityFragment;
import cn.com.melrorio.network.NetworkConnect;

/** Project opportunities (首页): browse, search, preferences, details, favourite, apply, cancel, share, my lists. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {
	/**
	 * Each test class logs in with its own phone number.
	 */
	static final String PHONE = "13900000005";

	/**
	 * Advances the main looper's clock by 500 ms and runs everything due by then, so posted
	 * callbacks and short animations finish before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Taps the view whose text is exactly text, then lets the screen settle. */
	static void click(View root, String text) {
		Host.click(root, text);
		idle();
	}

	/**
	 * All texts under the activity's decor view, for contains checks.
	 */
	static List<String> shown(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The row named name must already be laid out on the home page, which is why callers scroll
	 * first for postings further down. runServices lets the details screen finish loading before
	 * fields are read.
	 */
	static JobsDetailsActivity details(MainActivity main, String name) throws Exception {
		click(Host.page(main, 0), name);
		JobsDetailsActivity d = Host.open(main, JobsDetailsActivity.class);
		Host.runServices();
		return d;
	}

	@Test
	public void browsesPagesAndPullsToRefresh() throws Exception {
		MainActivity main = Host.start();
		idle();
		View home = Host.page(main, 0);
		ListView list = home.findViewById(R.id.jobs_list);
		assertEquals(10, JobsOpportunityFragment.messageInfo.size());
		assertTrue(shown(main).contains("某汽车集团S/4HANA财务升级项目"));
		assertEquals(0, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getHeight()); // refresh header folded away
		// Scrolling near the end lays out the 查看更多 row so that click can find it by its text.
		list.setSelection(list.getCount() - 2); // scrolled to the last row
		idle();
		click(home, "查看更多");
		Host.runServices();
		// The first page holds 10 postings and the second 2, so 12 in all, and the second page is
		// the last.
		assertEquals(12, JobsOpportunityFragment.messageInfo.size());
		assertEquals("零售集团ABAP开发支持", JobsOpportunityFragment.messageInfo.get(11).projectName);
		list.setSelection(list.getCount() - 2);
		idle();
		assertTrue(Host.texts(list).contains("零售集团ABAP开发支持"));
		assertFalse(Host.texts(list).contains("查看更多")); // the last page turns paging off
		list.setSelection(0);
		idle();
		// pull down past the header and let go: it refreshes, then folds the header again
		Object root = main.getWindow().getDecorView().getParent(); // a finger on the screen: touch mode
		// The decor view's parent is the window's view root, whose class is not public API, hence
		// the reflective call.
		root.getClass().getMethod("touchModeChanged", boolean.class).invoke(root, true);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// The finger goes down at y=10 and moves in 50 px steps from 60 to 460, nine moves in all.
		// That is 450 px of travel, far enough to pass the header.
		for (int y = 60; y <= 460; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
		assertNotNull(Host.find(list, "正在刷新..."));
		// The pull queues exactly one background request, the reload.
		assertEquals(1, Host.runServices());
		idle();
		// A refresh reloads page 1 only, so the list drops from 12 rows back to 10.
		assertEquals(10, JobsOpportunityFragment.messageInfo.size());
		assertNotNull(Host.find(list, "下拉刷新"));
		assertEquals(0, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getHeight());
	}

	@Test
	public void advancedSearchReloadsTheListWithItsFilters() throws Exception {
		MainActivity main = Host.start();
		click(Host.page(main, 0), "筛选");
		AdvancedSearchActivity search = Host.open(main, AdvancedSearchActivity.class);
		click(search.getWindow().getDecorView(), "行业");
		RetrieveItemActivity industry = Host.open(search, RetrieveItemActivity.class);
		click(industry.getWindow().getDecorView(), "汽车");
		industry.findViewById(R.id.wancheng).performClick();
		Host.giveBack(search, industry);
		click(search.getWindow().getDecorView(), "地点");
		CityActivity city = Host.open(search, CityActivity.class);
		((ExpandableListView) city.findViewById(R.id.expandableListView)).expandGroup(4); // 江苏
		idle();
		click(city.getWindow().getDecorView(), "南京");
		city.findViewById(R.id.nextpage).performClick();
		Host.giveBack(search, city);
		assertTrue(shown(search).containsAll(Arrays.asList("汽车", "南京")));
		((EditText) search.findViewById(R.id.search_et)).setText(" MM ");
		click(search.getWindow().getDecorView(), "搜索");
		Host.giveBack(main, search);
		Host.runServices();
		assertEquals(1, JobsOpportunityFragment.messageInfo.size());
		assertTrue(shown(main).contains("汽车零部件企业MM物料管理实施"));
	}

	/**
	 * Reads isselected from the app's local database. The row must exist, because getInt on an
	 * empty cursor throws.
	 */
	static int selected(String table, String idColumn, int id) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		try (Cursor c = db.rawQuery("select isselected from " + table + " where " + idColumn + "=?", new String[] { "" + id })) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void preferencesNeedEveryCategoryAndACityAndComeBackAtLogin() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "mima123", "张三");
		click(Host.page(main, 0), "偏好");
		RetrieveActivity pref = Host.open(main, RetrieveActivity.class);
		// With nothing chosen, the first missing choice reported is the cycle.
		pref.findViewById(R.id.next).performClick();
		assertEquals("必须选择一个周期！", toast());
		// Picks one entry in each of the four categories; the city screen only opens once all four
		// are chosen.
		for (String pick : new String[] { "6-12个月", "制造业", "FI财务会计", "项目经理" }) click(pref.getWindow().getDecorView(), pick);
		pref.findViewById(R.id.next).performClick();
		CityActivity city = Host.open(pref, CityActivity.class);
		city.findViewById(R.id.nextpage).performClick();
		assertEquals("必须选择一个城市！", toast());
		((ExpandableListView) city.findViewById(R.id.expandableListView)).expandGroup(2); // 辽宁
		idle();
		click(city.getWindow().getDecorView(), "大连");
		city.findViewById(R.id.nextpage).performClick();
		// The preferences are sent when the city screen finishes, before the results are handed
		// back to the calling screens.
		Host.runServices();
		Host.giveBack(pref, city);
		Host.giveBack(main, pref);
		Host.runServices();
		assertEquals(1, JobsOpportunityFragment.messageInfo.size()); // the list now follows the preferences
		assertEquals("制造业集团FI/CO咨询项目经理", JobsOpportunityFragment.messageInfo.get(0).projectName);
		// The place is stored as area id 210200, the same id that must be marked selected in
		// t_areas below.
		assertEquals("210200", BackendServer.start().store.byPhone(PHONE).preferences.get("projectAddress").getAsString());
		assertEquals(1, selected("t_dictionary", "id", 10801));
		assertEquals(1, selected("t_areas", "area_id", 210200));
		// the next login brings them back into the dictionary
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Clears the local marks so the checks after login can pass only if the login restores
		// them from the server.
		db.execSQL("update t_dictionary set isselected=0");
		db.execSQL("update t_areas set isselected=0");
		Host.login(main, PHONE, "mima123");
		assertEquals("12704", JobsOpportunityFragment.rib.station);
		// The restored station code is also marked selected in the local dictionary.
		assertEquals(1, selected("t_dictionary", "id", 12704));
		assertEquals(1, selected("t_areas", "area_id", 210200));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsFavouriteApplyCancelAndMyLists() throws Exception {
		MainActivity main = Host.start();
		JobsDetailsActivity d = details(main, "某汽车集团S/4HANA财务升级项目");
		assertEquals("需求号 SH-2026-118", text(d, R.id.requireNo));
		assertEquals("6个月", text(d, R.id.projectCycle));
		assertEquals("职位：高级顾问", text(d, R.id.position));
		d.findViewById(R.id.collection).performClick();
		assertEquals("请登录", toast());
		// Favouriting while logged out only shows a toast; no request is queued.
		assertEquals(0, Host.runServices());
		// The user is created directly in the backend store, then logged in through the app.
		BackendServer.start().store.addUser(PHONE, "mima123").truename = "张三";
		Host.login(main, PHONE, "mima123");
		d = details(main, "某汽车集团S/4HANA财务升级项目");
		d.findViewById(R.id.collection).performClick();
		Host.runServices();
		assertEquals("收藏成功！", toast());
		d.findViewById(R.id.collection).performClick();
		assertEquals("已经收藏了！", toast());
		// A second favourite is refused locally: a toast and no request.
		assertEquals(0, Host.runServices());
		int uid = BackendServer.start().store.byPhone(PHONE).id;
		// Posting 1001 is the first posting, the same id the share text ends with.
		assertTrue(ProjectRoutes.current.entry(uid, "1001").collected);
		// apply: the salary is required, the remark is not
		d.findViewById(R.id.applyjob).performClick();
		idle();
		// The apply form is a fragment tagged "loginDialog" in the details screen's fragment
		// manager.
		View form = d.getFragmentManager().findFragmentByTag("loginDialog").getView();
		form.findViewById(R.id.editname_ok).performClick();
		assertEquals("薪资不为空！", toast());
		((EditText) form.findViewById(R.id.editname_salary)).setText("1500");
		form.findViewById(R.id.editname_ok).performClick();
		Host.runServices();
		assertEquals("申请成功！", toast());
		assertEquals("1", text(d, R.id.applyNum));
		assertEquals("取消申请该职位", text(d, R.id.shenqing));
		assertEquals("1500", ProjectRoutes.current.entry(uid, "1001").salary);
		// cancel it after confirming, then apply once more
		d.findViewById(R.id.applyjob).performClick();
		// Tapping apply on a posting already applied for asks for confirmation; the positive
		// button cancels.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Host.runServices();
		assertEquals("取消申请！", toast());
		assertEquals("0", text(d, R.id.applyNum));
		// Cancelling leaves the entry's status empty on the server, and applyNum drops back to 0.
		assertEquals("", ProjectRoutes.current.entry(uid, "1001").status);
		d.findViewById(R.id.applyjob).performClick();
		idle();
		form = d.getFragmentManager().findFragmentByTag("loginDialog").getView();
		((EditText) form.findViewById(R.id.editname_salary)).setText("1600");
		((EditText) form.findViewById(R.id.editname_remark)).setText("一月可到岗");
		form.findViewById(R.id.editname_ok).performClick();
		Host.runServices();
		assertEquals("10991", ProjectRoutes.current.entry(uid, "1001").status);
		// a full-time posting, further down the list, asks for a monthly rate
		ListView jobs = Host.page(main, 0).findViewById(R.id.jobs_list);
		// Brings the full-time row into the laid-out part of the list so details() can tap it.
		jobs.setSelection(jobs.getCount() - 2);
		idle();
		JobsDetailsActivity full = details(main, "公共事业单位BASIS系统管理（全职）");
		full.findViewById(R.id.applyjob).performClick();
		idle();
		form = full.getFragmentManager().findFragmentByTag("loginDialog").getView();
		// Full-time postings relabel the salary field as a monthly rate.
		assertEquals("期望月薪（元）", ((TextView) form.findViewById(R.id.editname_salary_label)).getText().toString());
		// back on 我的: the counts and both lists show it
		d.onBackPressed();
		Instrumentation inst = new Instrumentation();
		// Pausing and resuming main makes the 我的 page read its counts again.
		inst.callActivityOnPause(main);
		inst.callActivityOnResume(main);
		View me = Host.page(main, 3);
		// One application and one favourite, both for 1001: the first application was cancelled
		// before the second.
		assertEquals("1", ((TextView) me.findViewById(R.id.shenqingxiangmu)).getText().toString());
		assertEquals("1", ((TextView) me.findViewById(R.id.shoucangnum)).getText().toString());
		me.findViewById(R.id.shenqing).performClick();
		// Both lists use ListJobsActivity; only the title text tells them apart.
		ListJobsActivity applied = Host.open(main, ListJobsActivity.class);
		Host.runServices();
		assertTrue(shown(applied).containsAll(Arrays.asList("申请的职位", "某汽车集团S/4HANA财务升级项目", "申请中")));
		me.findViewById(R.id.shoucang).performClick();
		ListJobsActivity favourites = Host.open(main, ListJobsActivity.class);
		Host.runServices();
		assertTrue(shown(favourites).containsAll(Arrays.asList("收藏的职位", "某汽车集团S/4HANA财务升级项目")));
	}

	@Test
	public void favouritesAreUnfavouritedInBulkAndExpiredOnesCleared() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "mima123", "张三");
		int uid = BackendServer.start().store.byPhone(PHONE).id;
		// The favourites are set straight in the server's state, not through the screens.
		for (String id : new String[] { "1002", "1004" }) ProjectRoutes.current.entry(uid, id).collected = true;
		ProjectRoutes.current.postings.get("1004").validTo = LocalDate.now().minusDays(1).toString(); // closed since
		Host.page(main, 3).findViewById(R.id.shoucang).performClick();
		ListJobsActivity fav = Host.open(main, ListJobsActivity.class);
		Host.runServices();
		ListView list = fav.findViewById(R.id.list_jobs_list);
		// An expired favourite stays listed, marked 已失效.
		assertTrue(Host.texts(Host.row(list, "银行总部HR人力资源系统开发")).contains("已失效"));
		// 更多 → 编辑项目: tick one and un-favourite it
		fav.findViewById(R.id.list_jobs_more).performClick();
		DialogActivity menu = Host.open(fav, DialogActivity.class);
		click(menu.getWindow().getDecorView(), "编辑项目");
		Host.giveBack(fav, menu);
		// In edit mode every row gets a choose box.
		Host.row(list, "连锁零售企业SD模块实施").findViewById(R.id.choose).performClick();
		fav.findViewById(R.id.list_jobs_delete).performClick();
		Host.runServices();
		assertEquals("取消收藏！", toast());
		// The second run carries the list reload triggered by the delete.
		Host.runServices();
		assertFalse(shown(fav).contains("连锁零售企业SD模块实施"));
		// 更多 → 清除已失效项目
		fav.findViewById(R.id.list_jobs_more).performClick();
		menu = Host.open(fav, DialogActivity.class);
		click(menu.getWindow().getDecorView(), "清除已失效项目");
		Host.giveBack(fav, menu);
		Host.runServices();
		// Only 1004 had expired; 1002 was already removed, so the list ends empty.
		assertEquals("已清除1个失效项目", toast());
		Host.runServices();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(shown(fav).contains("暂无职位"));
		assertEquals("0", BackendServer.start().store.byPhone(PHONE).collectNum);
	}

	@Test
	public void mailsThePublisherAndShares() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "mima123", "张三");
		JobsDetailsActivity d = details(main, "某汽车集团S/4HANA财务升级项目");
		d.findViewById(R.id.releasepeople).performClick();
		// The started activity is a chooser, and the send intent travels in its EXTRA_INTENT.
		Intent mail = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("hr1001@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("SH-2026-118"));
		// share: storage permission asked first, then the share screen
		d.findViewById(R.id.shaerall).performClick();
		// No permission dialog is shown here, so the test grants what was asked and reports the
		// result itself under the same request code.
		String[] asked = shadowOf(d).getLastRequestedPermission().requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		d.onRequestPermissionsResult(shadowOf(d).getLastRequestedPermission().requestCode, asked,
				new int[] { PackageManager.PERMISSION_GRANTED });
		ShareDialogActivity share = Host.open(d, ShareDialogActivity.class);
		share.findViewById(R.id.sharemail).performClick();
		mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("分享智仁项目机会：某汽车集团S/4HANA财务升级项目", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("project_id=1001"));
		share.findViewById(R.id.shareweixin).performClick();
		// The shareweixin service is not available here; the failure toast still carries the share
		// text, including the place.
		assertTrue(toast().startsWith("分享服务不可用，未能分享"));
		assertTrue(toast().contains("项目地点：上海市"));
	}

	/** Posts body to the backend through the app's shared client (with its session cookie). */
	static JsonObject post(String path, String body) throws Exception {
		NetworkConnect c = new NetworkConnect("http://api.example:8080/internet-rest/rest/projectInfo/" + path);
		c.setPostText(body);
		return JsonParser.parseString(c.execute()).getAsJsonObject();
	}

	static int flag(String path, String body) throws Exception {
		// Values seen here: 0 when a change is refused, 2 for a query made without a login.
		return post(path, body).get("errorFlag").getAsInt();
	}

	/**
	 * The values are pasted into the JSON unescaped, so they must contain no quotes.
	 */
	static String act(String id, String collect, String status, String salary) {
		return "{\"listProjectForUser\":[{\"projectInfoID\":\"" + id + "\",\"collect\":\"" + collect + "\",\"status\":\""
				+ status + "\",\"salary\":\"" + salary + "\",\"remark\":\"\"}]}";
	}

	@Test
	public void serverRulesForPostingsAndTheUsersChoices() throws Exception {
		MainActivity main = Host.start();
		// Without a login the query is refused with flag 2.
		assertEquals(2, flag("queryProjectInfo", "{\"pageNum\":1}"));
		BackendServer.start().store.addUser(PHONE, "mima123");
		Host.login(main, PHONE, "mima123");
		// filters: "-1" means all, 入职 is its own cycle choice, the keyword looks at names too
		assertEquals(12, post("queryProjectInfo", "{\"pageNum\":1,\"projectCycle\":\"-1\"}").getAsJsonArray("queryProjectInfoList").size()
				+ post("queryProjectInfo", "{\"pageNum\":2,\"projectCycle\":\"-1\"}").getAsJsonArray("queryProjectInfoList").size());
		JsonObject hire = post("queryProjectInfo", "{\"pageNum\":1,\"projectCycle\":\"10906\"}");
		assertEquals("1009", hire.getAsJsonArray("queryProjectInfoList").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(1, hire.getAsJsonArray("queryProjectInfoList").size());
		JsonArray found = post("queryProjectInfo", "{\"pageNum\":1,\"search\":\"深圳\"}").getAsJsonArray("queryProjectInfoList");
		assertEquals("1006", found.get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(1, found.size());
		// applications: a salary, once, cancelled only when under way; nothing on a closed posting
		assertEquals(0, flag("projectForUser", act("1001", "", "10991", "")));
		assertEquals(1, post("projectForUser", act("1001", "", "10991", "900")).get("applyNum").getAsInt());
		// Applying a second time to the same posting is refused.
		assertEquals(0, flag("projectForUser", act("1001", "", "10991", "900")));
		// Status "-1" cancels the application and applyNum drops to 0.
		assertEquals(0, post("projectForUser", act("1001", "", "-1", "")).get("applyNum").getAsInt());
		// Cancelling again, with nothing under way, is refused.
		assertEquals(0, flag("projectForUser", act("1001", "", "-1", "")));
		ProjectRoutes.current.postings.get("1002").validTo = LocalDate.now().minusDays(1).toString();
		// A closed posting can be neither favourited nor applied to.
		assertEquals(0, flag("projectForUser", act("1002", "10994", "", "")));
		assertEquals(0, flag("projectForUser", act("1002", "", "10991", "900")));
		// A closed posting also leaves the list: 11 instead of 12.
		assertEquals(11, post("queryProjectInfo", "{\"pageNum\":1}").getAsJsonArray("queryProjectInfoList").size()
				+ post("queryProjectInfo", "{\"pageNum\":2}").getAsJsonArray("queryProjectInfoList").size());
		// preferences need every category and a place
		assertEquals(0, flag("addPreferences", "{\"projectCycle\":\"10901\",\"projectIndustry\":\"10801\",\"model\":\"12601\",\"station\":\"12701\"}"));
	}
}
