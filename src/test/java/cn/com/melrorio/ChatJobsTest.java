/*
 * Robolectric tests of chat through an in-process IM server beside the backend: two users register
 * through the app, become friends by direct HTTP posts, and one sends the other a message from the
 * friend's detail screen. The fields im, main, idA and idB are set by start and register and
 * shared by the helpers of a test. IM login and delivery finish on other threads, so the helpers
 * wait through Host.waitFor on the SDK status or on the server's pending queue before the tests
 * check list rows, unread counts or online state.
 */
package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowInstrumentation;

import backend.BackendServer;
import backend.ImServer;
import cn.com.melrorio.activity.FriendsDetailsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.MessageActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.fragment.MyFriendsFragment;

/** Chat through the IM link: messages screen, chats from a friend's profile and a recent contact, unread badge, IM logout. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	/**
	 * The two test accounts: A receives the first message and B sends it.
	 */
	private static final String A = "13800000091", B = "13800000092";
	private ImServer im;
	private MainActivity main;
	/**
	 * Backend user ids as strings, filled by register; the chat screen's account extra is expected
	 * to equal them.
	 */
	private String idA, idB;

	@Test
	public void chatFromFriendDetailsReachesTheOtherUsersMessagesScreenWithItsUnreadCount() throws Exception {
		Activity chat = helloFromBToA();
		assertEquals(List.of("我：你好"), rows(chat));
		// helloFromBToA ends with B logged out and A not logged in, so the message is still
		// waiting on the IM server.
		assertEquals(List.of("你好"), im.pendingFor(idA)); // A is offline: the IM server keeps it

		login(A);
		received(idA);
		// The row is expected as sender id, a full-width colon, the text and the unread count in
		// brackets.
		assertEquals(List.of(idB + "：你好（1）"), rows(messages()));
	}

	@Test
	public void chatFromARecentContactReadsItAndTheReplyReachesTheSender() throws Exception {
		helloFromBToA();
		login(A);
		received(idA);
		MessageActivity list = messages();
		// The first row of the recent contacts is the conversation with B, the only one there.
		Host.first(list.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		Activity chat = chatWith(list, idB);
		assertEquals(List.of(idB + "：你好"), rows(chat));
		send(chat, "收到");
		assertEquals(List.of(idB + "：你好", "我：收到"), rows(chat));
		// Showing the list again refreshes it, so the row now carries the reply as the last
		// message, with no count since A read it.
		backTo(list);
		assertEquals(List.of(idB + "：收到"), rows(list));

		// Switching to B shows A's reply arriving as one unread message.
		Host.logout(main);
		login(B);
		received(idB);
		assertEquals(List.of(idA + "：收到（1）"), rows(messages()));
	}

	@Test
	public void unreadCountOnTheMeTab() throws Exception {
		helloFromBToA();
		login(A);
		received(idA);
		backTo(main);
		TextView num = Host.page(main, 3).findViewById(R.id.num);
		// The unread IM message raises the badge on tab 3 to 1 and makes it visible.
		assertEquals("1", num.getText().toString());
		assertEquals(View.VISIBLE, num.getVisibility());
	}

	@Test
	public void logoutAlsoLogsOutOfImAndTheOldSessionNoLongerLogsIn() throws Exception {
		start();
		register(A, "王五");
		assertTrue(im.isOnline(idA));
		// The IM login data is kept to be replayed after logout.
		LoginInfo session = NimCore.getLoginInfo(); // the IM token handed out with the app's login
		Host.logout(main);
		// The SDK reports logged out at once, but the server notices only later, hence the wait.
		assertEquals(StatusCode.UNLOGIN, SdkStatus.getStatus());
		Host.waitFor(() -> !im.isOnline(idA));

		// Replaying the old IM credentials after logout is expected to end in PWD_ERROR and to
		// leave A offline.
		NIMClient.getService(AuthService.class).login(session);
		Host.waitFor(() -> SdkStatus.getStatus() == StatusCode.PWD_ERROR);
		assertFalse(im.isOnline(idA));
	}

	// ---- helpers ----

	/** A and B registered through the app and made friends; B opens A from the friend list and sends 你好. */
	private Activity helloFromBToA() throws Exception {
		start();
		register(A, "王五");
		// A logs out so that B can register in the same app.
		Host.logout(main);
		register(B, "李四");
		// Friendship is made by posts on fresh sessions for both users, outside the app; each call
		// is expected to answer flag 1.
		assertEquals(1, Host.post(Host.session(A, "pw"), "userInfo/addFriendByPhone", "{\"phone\":\"" + B + "\"}")
				.get("errorFlag").getAsInt());
		assertEquals(1, Host.post(Host.session(B, "pw"), "userInfo/agreeFriend", "{\"friendUserID\":\"" + idA + "\"}")
				.get("errorFlag").getAsInt());
		MyFriendsFragment tab = (MyFriendsFragment) Host.fragment(main, 1);
		tab.load();
		// The services must run for the friend list to fill; B's only friend, A, is then the first
		// row.
		Host.runServices();
		((ListView) tab.getView().findViewById(R.id.friends_list)).getChildAt(0).performClick();
		Activity details = Host.open(main, FriendsDetailsActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		details.findViewById(R.id.chat).performClick();
		Activity chat = chatWith(details, idA);
		send(chat, "你好");
		// B's logout leaves both accounts offline when the helper returns.
		Host.logout(main);
		return chat;
	}

	private void start() throws InterruptedException {
		// Starting and stopping first makes the next start a fresh IM server, as Host.start does
		// for the backend.
		ImServer.start().stop();
		im = ImServer.start();
		main = Host.start();
	}

	/** Registers through 我的 → 注册; the app is then logged in, to IM as well. */
	private void register(String phone, String name) throws Exception {
		Host.register(main, phone, "pw", name);
		String id = "" + BackendServer.start().store.byPhone(phone).id;
		// Any phone other than A is stored as B.
		if (phone.equals(A)) idA = id; else idB = id;
		// Registration logs into IM as well, but asynchronously, so this waits for the SDK to
		// report it.
		Host.waitFor(() -> SdkStatus.getStatus() == StatusCode.LOGINED);
	}

	/** Waits until the client took what the IM server kept for it: the receipt goes out before the message is stored. */
	private void received(String id) throws InterruptedException {
		// Both conditions must hold, so waitFor keeps going until the SDK holds the message, up to
		// its 20 s limit.
		Host.waitFor(() -> im.pendingFor(id).isEmpty() && MsgServiceImpl.get().getTotalUnreadCount() > 0);
	}

	private void login(String phone) throws InterruptedException {
		Host.login(main, phone, "pw");
		Host.waitFor(() -> SdkStatus.getStatus() == StatusCode.LOGINED);
	}

	/** The screen is shown again (as when the user comes back to it). */
	private static void backTo(Activity a) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		// Idling the main looper runs the work the resume posted before the caller reads the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 我的 → 消息. */
	private MessageActivity messages() throws InterruptedException {
		Host.page(main, 3).findViewById(R.id.xiaoxi).performClick();
		return Host.open(main, MessageActivity.class);
	}

	/** The chat screen the activity started, for the given account. */
	private static Activity chatWith(Activity from, String account) throws InterruptedException {
		Activity chat = Host.open(from, ChatActivity.class);
		// Checks that the chat opened for the expected account.
		assertEquals(account, chat.getIntent().getStringExtra(ChatActivity.EXTRA_ACCOUNT));
		return chat;
	}

	private static void send(Activity chat, String text) {
		Host.first(chat.getWindow().getDecorView(), EditText.class).setText(text);
		// Takes the first EditText and the first Button of the window as the input and the send
		// button.
		Host.first(chat.getWindow().getDecorView(), Button.class).performClick();
	}

	/** The rows of the screen's list. */
	private static List<String> rows(Activity a) {
		ListView list = Host.first(a.getWindow().getDecorView(), ListView.class);
		List<String> out = new ArrayList<>();
		// Each row is the list item's own toString text.
		for (int i = 0; i < list.getCount(); i++) out.add(String.valueOf(list.getItemAtPosition(i)));
		return out;
	}
}
