package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import cn.com.melrorio.activity.FriendList;
import cn.com.melrorio.activity.FriendsDetailsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.XiTongMessageActivity;
import cn.com.melrorio.fragment.MyFriendsFragment;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.utils.Utils;

/** 便民 tab: friend list, finding and adding a user, system messages and accepting, deleting, phone book. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

	@Test
	public void twoUsersCreatedInTheAppFindAcceptListAndDeleteEachOther() throws Exception {
		MainActivity main = Host.start();
		Host.register(main, "13800000001", "pw1", "王五");
		Host.logout(main);
		Host.register(main, "13800000002", "pw2", "李四");

		// 李四 finds 王五 by phone on the 便民 tab and asks to be friends.
		View tab = Host.page(main, 1);
		((EditText) tab.findViewById(R.id.friends_phone)).setText("13800000001");
		// The number is valid, so tapping add opens the profile screen and does not toast.
		tab.findViewById(R.id.friends_add).performClick();
		Activity details = Host.open(main, FriendsDetailsActivity.class);
		assertTrue(Host.texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("王五", "添加好友")));
		// The next button on a stranger's profile sends the friend request.
		details.findViewById(R.id.next).performClick();
		Host.runServices();
		assertEquals("添加好友成功,等待对方确认!", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		// A request on its own does not create the friendship.
		assertEquals(List.of(), friends(main)); // not friends before 王五 accepts

		// 王五 sees one unread system message on the 我的 tab and accepts.
		Host.logout(main);
		Host.login(main, "13800000001", "pw1");
		// main_num is the unread badge for system messages: one friend request gives "1".
		assertEquals("1", ((TextView) main.findViewById(R.id.main_num)).getText().toString());
		Host.page(main, 3).findViewById(R.id.xitongxiaoxi).performClick();
		XiTongMessageActivity messages = (XiTongMessageActivity) Host.open(main, XiTongMessageActivity.class);
		View row = ((ListView) messages.findViewById(R.id.listView)).getChildAt(0);
		assertTrue(Host.texts(row).containsAll(Arrays.asList("李四", "李四请求添加您为好友", "同意")));
		// The 同意 button sits on the row itself.
		row.findViewById(R.id.addfriend).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the adapter hands the click to the screen's handler
		Host.runServices();
		messages.findViewById(R.id.back).performClick();
		// Hands the finished screen's result back to main, which refreshes the 我的 tab.
		Host.giveBack(main, messages);
		assertEquals("1", ((TextView) Host.page(main, 3).findViewById(R.id.haoyounum)).getText().toString());
		// Accepting reads the only system message, so the badge is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.main_num).getVisibility());
		assertEquals(List.of("李四"), friends(main));

		// 李四 sees 王五 among friends, opens the profile and deletes the friendship.
		Host.logout(main);
		Host.login(main, "13800000002", "pw2");
		assertEquals(List.of("王五"), friends(main));
		((ListView) Host.page(main, 1).findViewById(R.id.friends_list)).getChildAt(0).performClick();
		details = Host.open(main, FriendsDetailsActivity.class);
		assertEquals("删除好友", ((TextView) details.findViewById(R.id.next)).getText().toString());
		details.findViewById(R.id.next).performClick();
		// Deleting asks for confirmation first; idle() runs the handler that the positive button
		// posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Host.runServices();
		assertEquals("删除好友成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), friends(main));
		Host.logout(main);
		Host.login(main, "13800000001", "pw1");
		// Deleting removes the friendship for both users.
		assertEquals(List.of(), friends(main));
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void friendListIsSortedByPinyinWithLetterHeaders() throws Exception {
		MainActivity main = Host.start();
		String[][] others = { { "13900000002", "张三" }, { "13900000003", "李四" }, { "13900000004", "王五" },
				{ "13900000005", "阿明" } };
		user("13900000001", "pw", "我");
		for (String[] o : others) {
			user(o[0], "pw", o[1]);
			api("13900000001", "userInfo/addFriendByPhone", "{\"phone\":\"" + o[0] + "\"}");
			// Each friendship is requested by 我 and accepted by the other user, all through the
			// backend.
			api(o[0], "userInfo/agreeFriend", "{\"friendUserID\":\"" + id("13900000001") + "\"}");
		}
		Host.login(main, "13900000001", "pw");
		assertEquals(Arrays.asList("A", "阿明", "L", "李四", "W", "王五", "Z", "张三"),
				Host.texts(Host.page(main, 1).findViewById(R.id.friends_list)).stream().filter(t -> !t.equals("聊天")).toList());
	}

	@Test
	public void unknownPhoneOwnProfileAndWrongNumber() throws Exception {
		MainActivity main = Host.startLoggedIn("13700000001", "pw", "赵六");
		View tab = Host.page(main, 1);
		((EditText) tab.findViewById(R.id.friends_phone)).setText("1370000");
		tab.findViewById(R.id.friends_add).performClick();
		assertEquals("手机号码输入有误，请重新输入。", ShadowToast.getTextOfLatestToast());
		((EditText) tab.findViewById(R.id.friends_phone)).setText("13700000009");
		tab.findViewById(R.id.friends_add).performClick();
		// An 11-digit number nobody registered still opens the profile screen, which then toasts
		// and finishes.
		Activity details = Host.open(main, FriendsDetailsActivity.class);
		assertEquals("没有当前账号！", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		((EditText) tab.findViewById(R.id.friends_phone)).setText("13700000001");
		tab.findViewById(R.id.friends_add).performClick();
		details = Host.open(main, FriendsDetailsActivity.class);
		assertEquals(View.GONE, details.findViewById(R.id.next).getVisibility()); // own profile: no add button
	}

	@Test
	public void serverRulesForRequestsAcceptsAndDeletes() throws Exception {
		Host.start();
		user("13600000001", "pw", "甲");
		user("13600000002", "pw", "乙");
		String me = "13600000001", other = "13600000002";
		// errorFlag values: 10 means adding yourself, 9 means an unknown phone.
		assertEquals(10, api(me, "userInfo/addFriendByPhone", "{\"phone\":\"" + me + "\"}"));
		assertEquals(9, api(me, "userInfo/addFriendByPhone", "{\"phone\":\"13600000009\"}"));
		// 0 means accepting a request that was never made.
		assertEquals(0, api(other, "userInfo/agreeFriend", "{\"friendUserID\":\"" + id(me) + "\"}"));
		assertEquals(1, api(me, "userInfo/addFriendByPhone", "{\"phone\":\"" + other + "\"}"));
		// Repeating a pending request succeeds again but does not add a second message.
		assertEquals(1, api(me, "userInfo/addFriendByPhone", "{\"phone\":\"" + other + "\"}"));
		assertEquals("1", BackendServer.start().store.byPhone(other).messageNum); // a repeated request: one message
		// 0 means deleting someone who is not yet a friend.
		assertEquals(0, api(me, "userInfo/deleteFriendByPhone", "{\"phone\":\"" + other + "\"}"));
		assertEquals(1, api(other, "userInfo/agreeFriend", "{\"friendUserID\":\"" + id(me) + "\"}"));
		// 11 means the two users are already friends, whether the call is an accept or a new
		// request.
		assertEquals(11, api(other, "userInfo/agreeFriend", "{\"friendUserID\":\"" + id(me) + "\"}"));
		assertEquals(11, api(me, "userInfo/addFriendByPhone", "{\"phone\":\"" + other + "\"}"));
		assertEquals("1", BackendServer.start().store.byPhone(me).friendNum);
		// Either side may delete the friendship, and the friend count goes back to 0.
		assertEquals(1, api(other, "userInfo/deleteFriendByPhone", "{\"phone\":\"" + me + "\"}"));
		assertEquals("0", BackendServer.start().store.byPhone(me).friendNum);
		assertEquals(0, api(me, "userInfo/listMessage", "{\"useType\":\"ALL\",\"pageNum\":\"0\"}"));
	}

	@Test
	public void systemMessagesPageOnEveryScrollToTheEnd() throws Exception {
		MainActivity main = Host.start();
		user("13500000000", "pw", "收件人");
		for (int i = 1; i <= 25; i++) {
			// %02d pads the number: i = 1 gives 13500000001 and i = 25 gives 13500000025.
			String phone = String.format("135000000%02d", i);
			user(phone, "pw", "用户" + i);
			api(phone, "userInfo/addFriendByPhone", "{\"phone\":\"13500000000\"}");
		}
		Host.login(main, "13500000000", "pw");
		// After login the client knows about all 25 unread requests.
		assertEquals("25", Utils.messageInfo.userInfo.getMessageNum());
		Host.page(main, 3).findViewById(R.id.xitongxiaoxi).performClick();
		XiTongMessageActivity messages = (XiTongMessageActivity) Host.open(main, XiTongMessageActivity.class);
		ListView list = messages.findViewById(R.id.listView);
		// The list loads pages of 10 as 10, 20 and then 25. The final scroll asks for one more
		// page and gets nothing.
		for (int shown : new int[] { 10, 20, 25 }) {
			assertEquals(shown, list.getCount());
			list.setSelection(list.getCount() - 1);
			// Gives setSelection time to move the list to its last row before the scroll state is
			// reported.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// State 0 is SCROLL_STATE_IDLE; the next page is requested when scrolling stops at the
			// end.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
			Host.runServices();
		}
		assertEquals("用户25请求添加您为好友", messages.messageInfo.get(0).getContent()); // newest first
		// Reading the messages clears the unread count on the server.
		assertEquals("0", BackendServer.start().store.byPhone("13500000000").messageNum);
	}

	@Test
	public void phoneBookIsUploadedCountedAndANonUserInvited() throws Exception {
		MainActivity main = Host.startLoggedIn("13300000001", "pw", "我");
		user("13300000002", "pw", "李四");
		// Registered under the contacts authority, so queries on Phone.CONTENT_URI reach this
		// provider.
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		ContentValues c = new ContentValues();
		// The stored numbers contain spaces and dashes. 李四 still counts as registered, so the app
		// compares digits only.
		for (String[] p : new String[][] { { "赵六", "133 0000 0009" }, { "李四", "133-0000-0002" } }) {
			c.put(Phone.DISPLAY_NAME, p[0]);
			c.put(Phone.NUMBER, p[1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, c);
		}
		Host.page(main, 1).findViewById(R.id.friends_book).performClick();
		Activity book = Host.open(main, FriendList.class);
		book.findViewById(R.id.book_invite).performClick();
		assertEquals("请选择要邀请的联系人", ShadowToast.getTextOfLatestToast());
		// READ_CONTACTS is granted only after the invite check, so the sync can read the phone
		// book.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		book.findViewById(R.id.book_sync).performClick();
		Host.runServices();
		// Two contacts, of whom only 李四 has an account.
		assertEquals("通讯录共2人，其中1人已注册", ((TextView) book.findViewById(R.id.book_count)).getText().toString());
		ListView list = book.findViewById(R.id.book_list);
		assertEquals(Arrays.asList("L", "李四", "Z", "赵六"), Host.texts(list));
		list.getChildAt(1).findViewById(R.id.choose1).performClick();
		book.findViewById(R.id.book_invite).performClick();
		Host.runServices();
		assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
		// 3 means a malformed phone and 4 means the number is already registered.
		assertEquals(3, api("13300000001", "userInfo/invitefriend", "{\"phone\":\"1330\"}"));
		assertEquals(4, api("13300000001", "userInfo/invitefriend", "{\"phone\":\"13300000002\"}"));
	}

	/** The device's contacts, as the contacts provider serves Phone rows. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row is { display name, number }, kept in insertion order.
		 */
		private final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor m = new MatrixCursor(projection);
			for (Object[] r : rows) {
				// NUMBER gets the number; every other requested column gets the display name.
				m.addRow(Arrays.stream(projection).map(k -> k.equals(Phone.NUMBER) ? r[1] : r[0]).toArray());
			}
			return m;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			rows.add(new Object[] { v.getAsString(Phone.DISPLAY_NAME), v.getAsString(Phone.NUMBER) });
			// The returned uri ends in the 1-based row position, so the first insert gives …/1.
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	// ---- helpers ----

	/** The names the 便民 tab lists after it reloads (as on coming back to the screen). */
	private static List<String> friends(MainActivity main) throws InterruptedException {
		MyFriendsFragment tab = (MyFriendsFragment) Host.fragment(main, 1);
		tab.load();
		Host.runServices();
		List<String> names = new ArrayList<>();
		ListView list = tab.getView().findViewById(R.id.friends_list);
		// The adapter items are UserInfo objects; only the real name is compared.
		for (int i = 0; i < list.getCount(); i++) names.add(((UserInfo) list.getItemAtPosition(i)).getTruename());
		return names;
	}

	private static void user(String phone, String password, String name) {
		// Writes the user straight into the backend store; the app is not involved.
		BackendServer.start().store.addUser(phone, password).truename = name;
	}

	private static int id(String phone) {
		return BackendServer.start().store.byPhone(phone).id;
	}

	/** Another user's own device: logs in and makes one call (password "pw"); the reply's errorFlag. */
	private static int api(String phone, String path, String json) throws Exception {
		// Only works for users whose password is "pw".
		return Host.post(Host.session(phone, "pw"), path, json).get("errorFlag").getAsInt();
	}
}
