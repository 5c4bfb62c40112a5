package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowInstrumentation;

import backend.BackendServer;
import backend.ImServer;
import cn.com.melrorio.activity.FriendsDetailsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.MessageActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RegisteredActivity;
import cn.com.melrorio.fragment.MyFriendsFragment;
import cn.com.melrorio.utils.wangyi.ReminderManager;

/** Chat through the IM link: messages screen, chats from a friend's profile and a recent contact, unread badge, IM logout. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	private static final String A = "13800000091", B = "13800000092";
	private ImServer im;
	private MainActivity main;
	private String idA, idB;

	@Test
	public void chatFromFriendDetailsReachesTheOtherUsersMessagesScreenWithItsUnreadCount() throws Exception {
		Activity chat = helloFromBToA();
		assertEquals(List.of("我：你好"), rows(chat));
		assertEquals(List.of("你好"), im.pendingFor(idA)); // A is offline: the IM server keeps it

		login(A);
		waitFor(() -> im.pendingFor(idA).isEmpty() && unread() > 0); // A's client took it and sent its receipt
		assertEquals(List.of(idB + "：你好（1）"), rows(messages()));
		assertEquals(1, ReminderManager.getInstance().getSessionUnreadNum());
	}

	@Test
	public void chatFromARecentContactReadsItAndTheReplyReachesTheSender() throws Exception {
		helloFromBToA();
		login(A);
		waitFor(() -> im.pendingFor(idA).isEmpty() && unread() > 0);
		MessageActivity list = messages();
		((ListView) find(list, ListView.class)).performItemClick(null, 0, 0);
		Activity chat = chatWith(list, idB);
		assertEquals(List.of(idB + "：你好"), rows(chat));
		send(chat, "收到");
		assertEquals(List.of(idB + "：你好", "我：收到"), rows(chat));
		backTo(list);
		assertEquals(List.of(idB + "：收到"), rows(list));
		assertEquals(0, ReminderManager.getInstance().getSessionUnreadNum());

		logout();
		login(B);
		waitFor(() -> im.pendingFor(idB).isEmpty() && unread() > 0);
		assertEquals(List.of(idA + "：收到（1）"), rows(messages()));
	}

	@Test
	public void unreadCountOnTheMeTab() throws Exception {
		helloFromBToA();
		login(A);
		waitFor(() -> im.pendingFor(idA).isEmpty() && unread() > 0);
		backTo(main);
		TextView num = page(3).findViewById(R.id.num);
		assertEquals("1", num.getText().toString());
		assertEquals(View.VISIBLE, num.getVisibility());
	}

	@Test
	public void logoutAlsoLogsOutOfImAndTheOldSessionNoLongerLogsIn() throws Exception {
		start();
		register(A, "王五");
		assertTrue(im.isOnline(idA));
		LoginInfo session = NimCore.getLoginInfo(); // the IM token is the app's backend session
		logout();
		assertEquals(StatusCode.UNLOGIN, SdkStatus.getStatus());
		waitFor(() -> !im.isOnline(idA));
		assertFalse(im.isOnline(idA));

		NIMClient.getService(AuthService.class).login(session);
		waitFor(() -> SdkStatus.getStatus() == StatusCode.PWD_ERROR);
		assertEquals(StatusCode.PWD_ERROR, SdkStatus.getStatus());
		assertFalse(im.isOnline(idA));
	}

	// ---- helpers ----

	/** A and B registered through the app and made friends; B opens A from the friend list and sends 你好. */
	private Activity helloFromBToA() throws Exception {
		start();
		register(A, "王五");
		logout();
		register(B, "李四");
		assertEquals(1, flag(api(A, "userInfo/addFriendByPhone", "{\"phone\":\"" + B + "\"}")));
		assertEquals(1, flag(api(B, "userInfo/agreeFriend", "{\"friendUserID\":\"" + idA + "\"}")));
		View tab = page(1);
		((MyFriendsFragment) fragment(1)).load();
		Host.runServices();
		((ListView) tab.findViewById(R.id.friends_list)).getChildAt(0).performClick();
		Activity details = open(main, FriendsDetailsActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		details.findViewById(R.id.chat).performClick();
		Activity chat = chatWith(details, idA);
		send(chat, "你好");
		logout();
		return chat;
	}

	private void start() throws InterruptedException {
		ImServer.start().stop();
		im = ImServer.start();
		main = Host.start();
	}

	/** Registers through 我的 → 注册; the app is then logged in, to IM as well. */
	private void register(String phone, String name) throws Exception {
		page(3).findViewById(R.id.registered).performClick();
		Activity reg = open(main, RegisteredActivity.class);
		((EditText) reg.findViewById(R.id.username)).setText(phone);
		reg.findViewById(R.id.huoqu).performClick();
		Host.runServices();
		((EditText) reg.findViewById(R.id.yanzhengma)).setText(BackendServer.start().lastSmsCode(phone));
		((EditText) reg.findViewById(R.id.mima)).setText("pw");
		((EditText) reg.findViewById(R.id.querenmima)).setText("pw");
		((EditText) reg.findViewById(R.id.truename)).setText(name);
		((EditText) reg.findViewById(R.id.email)).setText(phone + "@mail.example");
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		reg.findViewById(R.id.submit).performClick();
		Host.runServices();
		shadowOf(main).receiveResult(lastIntent, shadowOf(reg).getResultCode(), null);
		Host.runServices();
		String id = "" + BackendServer.start().store.byPhone(phone).id;
		if (phone.equals(A)) idA = id; else idB = id;
		waitFor(() -> SdkStatus.getStatus() == StatusCode.LOGINED);
	}

	private void login(String phone) throws InterruptedException {
		Host.login(main, phone, "pw");
		waitFor(() -> SdkStatus.getStatus() == StatusCode.LOGINED);
	}

	private void logout() throws InterruptedException {
		page(3).findViewById(R.id.llayout01).performClick();
		Host.runServices();
	}

	/** The screen is shown again (as when the user comes back to it). */
	private static void backTo(Activity a) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 我的 → 消息. */
	private MessageActivity messages() throws InterruptedException {
		page(3).findViewById(R.id.xiaoxi).performClick();
		return (MessageActivity) open(main, MessageActivity.class);
	}

	/** The chat screen the activity started, for the given account. */
	private static Activity chatWith(Activity from, String account) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(account, i.getStringExtra(ChatActivity.EXTRA_ACCOUNT));
		return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
	}

	private static void send(Activity chat, String text) {
		((EditText) find(chat, EditText.class)).setText(text);
		find(chat, Button.class).performClick();
	}

	/** The rows of the screen's list. */
	private static List<String> rows(Activity a) {
		ListView list = (ListView) find(a, ListView.class);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) out.add(String.valueOf(list.getItemAtPosition(i)));
		return out;
	}

	private static View find(Activity a, Class<? extends View> cls) {
		List<View> todo = new ArrayList<>(List.of(a.getWindow().getDecorView()));
		while (!todo.isEmpty()) {
			View v = todo.remove(0);
			if (cls.isInstance(v)) return v;
			if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	private static Intent lastIntent;

	private static Activity open(Activity from, Class<? extends Activity> cls) throws InterruptedException {
		Intent i = lastIntent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, i).setup().get();
		Host.runServices();
		return a;
	}

	private Fragment fragment(int tab) {
		ViewPager pager = main.findViewById(R.id.main_pager);
		return (Fragment) pager.getAdapter().instantiateItem(pager, tab);
	}

	private View page(int tab) {
		main.setPageView(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return fragment(tab).getView();
	}

	/** The user's own call from another device (password "pw"). */
	private static String api(String phone, String path, String json) throws Exception {
		HttpClient http = HttpClient.newHttpClient();
		String cookie = http.send(req("login/userInfo", "{\"username\":\"" + phone + "\",\"password\":\"pw\"}", null),
				HttpResponse.BodyHandlers.ofString()).headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
		return http.send(req(path, json, cookie), HttpResponse.BodyHandlers.ofString()).body();
	}

	private static HttpRequest req(String path, String json, String cookie) {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://api.example:8080/internet-rest/rest/" + path))
				.POST(HttpRequest.BodyPublishers.ofString(json));
		return (cookie == null ? b : b.header("Cookie", cookie)).build();
	}

	private static int flag(String body) {
		return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("errorFlag").getAsInt();
	}

	/** The receiving client's unread count: it stores a message apart from sending the receipt that empties the server's copy. */
	private static int unread() {
		return NIMClient.getService(MsgService.class).getTotalUnreadCount();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
