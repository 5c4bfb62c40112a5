/*
 * Robolectric tests of the account screens on the 我的 tab, driven through Host the way a person
 * would: each test starts a fresh backend and MainActivity, clicks views and fills fields, then
 * runs the request services the clicks queued before it checks toasts, Utils.isDenglu, visible
 * texts, the local database or the backend store. The click helper always runs those services
 * after the tap; open first switches MainActivity to tab 3 and then starts the screen that was
 * asked for. A child screen's result reaches its parent only through Host.giveBack, so each step
 * that ends a child screen is followed by that call before the parent is checked. SMS codes come
 * from the backend's console log, which smsCode captures.
 */
package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.apache.commons.io.output.TeeOutputStream;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Store;
import cn.com.melrorio.activity.AddAccountActivity;
import cn.com.melrorio.activity.CenterDialogActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.MyInformationActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RegisteredActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

/** The account jobs on the 我的 tab: register, log in, log out, reset and change the password, change the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The first phone is the one registered or logged in; the second serves as an unknown or
	 * competing account.
	 */
	private static final String PHONE = "13800000001", OTHER = "13900000002";

	@Test
	public void registerLogsTheNewUserIn() throws Exception {
		MainActivity main = Host.start();
		Activity reg = open(main, R.id.registered, RegisteredActivity.class);
		type(reg, R.id.username, PHONE);
		String code = smsCode(reg, PHONE);
		fillRegistration(reg, PHONE, "secret1", "secret1", code);
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		click(reg, R.id.submit);
		// Login state shows on MainActivity only after the finished registration screen hands its
		// result back.
		Host.giveBack(main, reg);
		assertEquals(1, Utils.isDenglu);
		// Host.texts gathers only shown TextViews, so the name is found only if the personal
		// layout is visible.
		assertTrue(Host.texts(main.findViewById(R.id.personallayout)).contains("张三"));
		assertEquals("zs@mail.example", store().byPhone(PHONE).email);
	}

	@Test
	public void registerChecksFieldsCodeAndTakenPhone() throws Exception {
		MainActivity main = Host.start();
		Activity reg = open(main, R.id.registered, RegisteredActivity.class);
		// The checks run in a fixed order: agreement box first, then empty fields, then password
		// match, then the code, then the taken phone, and each step fixes only what the one before
		// was refused for.
		click(reg, R.id.submit);
		assertEquals("请勾选同意用户使用协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		click(reg, R.id.submit);
		assertEquals("全部内容不能为空!", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.username, PHONE);
		String code = smsCode(reg, PHONE);
		fillRegistration(reg, PHONE, "secret1", "secret2", code);
		click(reg, R.id.submit);
		assertEquals("密码不一致!", ShadowToast.getTextOfLatestToast());
		// Picks a code sure to differ from the real one: 222222 if the real code is 111111,
		// otherwise 111111.
		fillRegistration(reg, PHONE, "secret1", "secret1", code.equals("111111") ? "222222" : "111111");
		click(reg, R.id.submit);
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		// Someone registers the phone between sending the code and submitting.
		fillRegistration(reg, PHONE, "secret1", "secret1", smsCode(reg, PHONE));
		// A fresh code is sent before the phone is taken, so the code check passes and only the
		// taken-phone check can refuse.
		store().addUser(PHONE, "theirs");
		click(reg, R.id.submit);
		assertEquals("用户已存在!", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.username, PHONE);
		// Asking for a code for a taken phone is refused before any code is sent.
		click(reg, R.id.huoqu);
		assertEquals("用户名已经存在！", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts logged anyone in.
		assertEquals(0, Utils.isDenglu);
	}

	@Test
	public void loginShowsTheUserAndWritesPreferencesToTheDictionary() throws Exception {
		MainActivity main = Host.start();
		// The test edits the returned user record and then logs in, expecting the name and
		// preferences it set to come back to the app.
		Store.User u = store().addUser(PHONE, "secret1");
		u.truename = "李四";
		// The expected rows below follow from this JSON: the comma-separated model gives two
		// dictionary ids, the empty projectNature gives none, and projectAddress is marked in
		// t_areas rather than t_dictionary.
		u.preferences = JsonParser.parseString("{\"projectCycle\":\"10902\",\"projectIndustry\":\"10801\","
				+ "\"model\":\"12601,12603\",\"station\":\"12702\",\"projectAddress\":\"110100\",\"projectNature\":\"\"}")
				.getAsJsonObject();
		Host.login(main, PHONE, "secret1");
		assertEquals(1, Utils.isDenglu);
		assertTrue(Host.texts(main.findViewById(R.id.personallayout)).contains("李四"));
		// Checks every stored preference value, so the password may not appear under any key.
		assertFalse(main.getSharedPreferences("shared_file", 0).getAll().containsValue("secret1")); // no password kept
		// The query orders by id, so the expected list is sorted regardless of the order of the
		// JSON fields.
		assertEquals(Arrays.asList("10801", "10902", "12601", "12603", "12702"),
				column(main, "select id from t_dictionary where isselected=1 order by id"));
		assertEquals(Arrays.asList("110100"), column(main, "select area_id from t_areas where isselected=1"));
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndUnknownUser() throws Exception {
		MainActivity main = Host.start();
		store().addUser(PHONE, "secret1");
		// An empty password is refused by the form's own check.
		Host.login(main, PHONE, "");
		assertEquals("账号密码不能为空!", ShadowToast.getTextOfLatestToast());
		Host.login(main, PHONE, "secret2");
		assertEquals("用户名密码错误！", ShadowToast.getTextOfLatestToast());
		Host.login(main, OTHER, "secret1");
		assertEquals("用户不存在！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Utils.isDenglu);
		// After the failures the login form is still the visible part of the tab.
		assertEquals(View.VISIBLE, main.findViewById(R.id.denglulayout).getVisibility());
	}

	/** The login on api.example opens a session whose cookie the shared client sends to every backend host. */
	@Test
	public void logoutShowsTheFormAndEndsTheSessionOnEveryHost() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "secret1", "王五");
		// sessionCodes sends the same session-requiring call to each of six backend hosts through
		// the app's client; every host is expected to answer with flag 1 while logged in and with
		// flag 2 after logout.
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), sessionCodes());
		// The more button opens the menu that holds the logout row.
		main.findViewById(R.id.more).performClick();
		click(main, R.id.llayout01);
		assertEquals(0, Utils.isDenglu);
		assertEquals(View.VISIBLE, main.findViewById(R.id.denglulayout).getVisibility());
		assertEquals(Arrays.asList(2, 2, 2, 2, 2, 2), sessionCodes());
	}

	@Test
	public void centerDialogLogsOutOrOpensPasswordChange() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "secret1", "王五");
		Activity dialog = open(main, R.id.incopic, CenterDialogActivity.class);
		dialog.findViewById(R.id.llayout03).performClick();
		// getNextStartedActivity removes the intent from the queue, so the second open below reads
		// the dialog's new start rather than this one.
		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());
		// The type extra 1 is what the password-change path passes to AddAccountActivity.
		assertEquals(1, next.getIntExtra("type", 0));
		dialog = open(main, R.id.incopic, CenterDialogActivity.class);
		dialog.findViewById(R.id.llayout01).performClick();
		// The dialog's result, handed back to MainActivity, is what logs out and shows the form.
		Host.giveBack(main, dialog);
		assertEquals(0, Utils.isDenglu);
		assertEquals(View.VISIBLE, main.findViewById(R.id.denglulayout).getVisibility());
	}

	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		MainActivity main = Host.start();
		store().addUser(PHONE, "old-pass");
		Activity reg = open(main, R.id.wangji, RegisteredActivity.class);
		type(reg, R.id.username, PHONE);
		String code = smsCode(reg, PHONE);
		type(reg, R.id.mima, "new-pass");
		type(reg, R.id.querenmima, "new-pass");
		type(reg, R.id.yanzhengma, code);
		click(reg, R.id.submit);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		// On success the reset screen closes itself.
		assertTrue(reg.isFinishing());
		// The old password must no longer log in.
		Host.login(main, PHONE, "old-pass");
		assertEquals("用户名密码错误！", ShadowToast.getTextOfLatestToast());
		Host.login(main, PHONE, "new-pass");
		assertEquals(1, Utils.isDenglu);
	}

	@Test
	public void resetRefusesUnknownPhoneAndWrongCode() throws Exception {
		MainActivity main = Host.start();
		store().addUser(PHONE, "old-pass");
		Activity reg = open(main, R.id.wangji, RegisteredActivity.class);
		// An unknown phone is refused both when asking for a code and, below, when submitting.
		type(reg, R.id.username, OTHER);
		click(reg, R.id.huoqu);
		assertEquals("用户不存在！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.mima, "new-pass");
		type(reg, R.id.querenmima, "new-pass");
		type(reg, R.id.yanzhengma, "123456");
		// Clearing the toast history proves the next toast with the same text comes from the
		// submit and not from the code request.
		ShadowToast.reset();
		click(reg, R.id.submit);
		assertEquals("用户不存在！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.username, PHONE);
		String code = smsCode(reg, PHONE);
		// Any code other than the real one, chosen as in the registration test.
		type(reg, R.id.yanzhengma, code.equals("111111") ? "222222" : "111111");
		click(reg, R.id.submit);
		assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
		// After a failure the screen stays open so the user can retry.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "old-pass", "赵六");
		main.findViewById(R.id.more).performClick();
		Activity acc = open(main, R.id.llayout03, AddAccountActivity.class);
		assertEquals(PHONE, ((TextView) acc.findViewById(R.id.phone)).getText().toString());
		type(acc, R.id.mima, "old-pass");
		type(acc, R.id.newmima, "new-pass");
		// The confirmation differs from the new password by one character, so the mismatch check
		// fires before the old password is checked.
		type(acc, R.id.querennewmima, "new-pas");
		click(acc, R.id.addtext);
		assertEquals("2次新密码不一致!", ShadowToast.getTextOfLatestToast());
		// The confirmation is fixed here, so only the wrong old password can be refused.
		type(acc, R.id.mima, "wrong");
		type(acc, R.id.querennewmima, "new-pass");
		click(acc, R.id.addtext);
		assertEquals("用户名密码错误！", ShadowToast.getTextOfLatestToast());
		type(acc, R.id.mima, "old-pass");
		click(acc, R.id.addtext);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(acc.isFinishing());
		Host.login(main, PHONE, "old-pass");
		assertEquals("用户名密码错误！", ShadowToast.getTextOfLatestToast());
		// The app is already logged in, so isDenglu cannot show this login worked; a new
		// messageInfo object does.
		Object before = Utils.messageInfo;
		Host.login(main, PHONE, "new-pass");
		assertNotSame(before, Utils.messageInfo);
	}

	/** From 我的信息 → 账号: the new phone is the account name, the real name stays. */
	@Test
	public void changePhoneFromMyInformation() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "secret1", "孙七");
		Activity info = open(main, R.id.myinformation, MyInformationActivity.class);
		// open switches tabs only for MainActivity; from the information screen it just taps and
		// starts the account screen.
		Activity acc = open(info, R.id.zhanghao, AddAccountActivity.class);
		type(acc, R.id.phone, OTHER);
		type(acc, R.id.yanzhengma, smsCode(acc, OTHER));
		type(acc, R.id.mima, "secret1");
		((CheckBox) acc.findViewById(R.id.checkbox)).setChecked(true);
		click(acc, R.id.addtext);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		// The account screen's result updates the information screen's account text.
		Host.giveBack(info, acc);
		assertEquals(OTHER, ((TextView) info.findViewById(R.id.zhanghaotext)).getText().toString());
		click(info, R.id.back);
		Host.giveBack(main, info);
		// Changing the phone leaves the real name on the personal page.
		assertTrue(Host.texts(main.findViewById(R.id.personallayout)).contains("孙七"));
		Host.login(main, PHONE, "secret1");
		// The old phone is gone from the backend, so it reads as an unknown user.
		assertEquals("用户不存在！", ShadowToast.getTextOfLatestToast());
		Object before = Utils.messageInfo;
		Host.login(main, OTHER, "secret1");
		assertNotSame(before, Utils.messageInfo);
	}

	@Test
	public void changePhoneRefusesTakenPhoneWrongPasswordAndWrongCode() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, "secret1", "孙七");
		// The second phone is taken by another account before the change is tried.
		store().addUser(OTHER, "theirs");
		main.findViewById(R.id.more).performClick();
		Activity acc = open(main, R.id.llayout02, AddAccountActivity.class);
		((CheckBox) acc.findViewById(R.id.checkbox)).setChecked(true);
		type(acc, R.id.phone, OTHER);
		click(acc, R.id.huoqu);
		assertEquals("用户名已经存在！", ShadowToast.getTextOfLatestToast());
		// A third phone that no account uses, so a code can be sent for it.
		String fresh = "13700000003";
		type(acc, R.id.phone, fresh);
		String code = smsCode(acc, fresh);
		type(acc, R.id.yanzhengma, code);
		type(acc, R.id.mima, "wrong");
		click(acc, R.id.addtext);
		assertEquals("用户名密码错误！", ShadowToast.getTextOfLatestToast());
		type(acc, R.id.yanzhengma, code.equals("111111") ? "222222" : "111111");
		type(acc, R.id.mima, "secret1");
		click(acc, R.id.addtext);
		// With the right password and a wrong code the change fails, and the stored username
		// checked below still holds the first phone.
		assertEquals("修改失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(PHONE, store().users.get(1).username);
		// The real code now lets the change go through.
		type(acc, R.id.yanzhengma, code);
		click(acc, R.id.addtext);
		Host.giveBack(main, acc);
		acc = open(main, R.id.llayout03, AddAccountActivity.class);
		// Reopening the password-change screen shows the new phone as the account.
		assertEquals(fresh, ((TextView) acc.findViewById(R.id.phone)).getText().toString());
	}

	private static Store store() {
		// Uses BackendServer.start(), the same call Host uses to reach the running server, and
		// returns its store.
		return BackendServer.start().store;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Running the services after the tap lets any requests it queued finish before the caller
	 * asserts.
	 */
	private static void click(Activity a, int id) throws InterruptedException {
		a.findViewById(id).performClick();
		Host.runServices();
	}

	/** Clicks a view on the 我的 tab (or another screen) and opens the screen it starts. */
	private static <T extends Activity> T open(Activity a, int id, Class<T> cls) throws InterruptedException {
		// The views opened from MainActivity sit on tab 3, which must be shown first.
		if (a instanceof MainActivity) {
			Host.page((MainActivity) a, 3);
		}
		a.findViewById(id).performClick();
		return Host.open(a, cls);
	}

	private static void fillRegistration(Activity reg, String phone, String pass, String again, String code) {
		type(reg, R.id.username, phone);
		type(reg, R.id.mima, pass);
		type(reg, R.id.querenmima, again);
		type(reg, R.id.yanzhengma, code);
		type(reg, R.id.truename, "张三");
		type(reg, R.id.email, "zs@mail.example");
	}

	/** Clicks 获取验证码 and reads the code where a person running the app reads it: the server's log. */
	private static String smsCode(Activity a, String phone) throws Exception {
		// A disabled button would send nothing and leave no code in the log.
		assertTrue(a.findViewById(R.id.huoqu).isEnabled());
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The tee keeps the console output while copying it into log; autoflush writes each line
		// before it is read below.
		System.setOut(new PrintStream(new TeeOutputStream(out, log), true));
		try {
			click(a, R.id.huoqu);
		} finally {
			// Restored in finally, so a failing click cannot leave System.out redirected for later
			// tests.
			System.setOut(out);
		}
		// The phone is put into the pattern as it stands; since it holds only digits, it needs no
		// escaping, and group 1 captures the code's digits.
		Matcher m = Pattern.compile("\\[backend\\] SMS code for " + phone + " \\(usetype \\d\\): (\\d+)")
				.matcher(log.toString(StandardCharsets.UTF_8));
		// If no matching line was logged, the test fails here rather than typing a null code.
		assertTrue("no SMS code in the log", m.find());
		return m.group(1);
	}

	/** errorFlag of a call that needs the session, sent through the app's shared client to each backend host. */
	private static List<Integer> sessionCodes() throws Exception {
		List<Integer> codes = new ArrayList<>();
		// The six bases differ only in host and scheme; each gets the same path.
		for (String base : new String[] { "http://api.example:8080", "http://app.example:8080", "http://app-server.example:8080",
				"https://app.example:8080", "http://upload.example:8080", "http://files.example:8080" }) {
			HttpGet get = new HttpGet(base + "/internet-rest/rest/userInfo/findCurUserWorkInfo");
			// The app's shared client is used so its own cookie store supplies the session.
			String body = EntityUtils.toString(NetworkConnect.httpclient.execute(get).getEntity(), "UTF-8");
			codes.add(JsonParser.parseString(body).getAsJsonObject().get("errorFlag").getAsInt());
		}
		return codes;
	}

	private static List<String> column(Activity a, String sql) {
		List<String> out = new ArrayList<>();
		SQLiteDatabase db = new DatabaseHelper(a).getReadableDatabase();
		// Each row's first column is read as a string; the cursor is closed by the try and the
		// database right after.
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
		}
		db.close();
		return out;
	}
}
