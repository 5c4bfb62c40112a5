package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import backend.Store;
import cn.com.melrorio.activity.CityActivity;
import cn.com.melrorio.activity.CityDialogActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.MyInformationActivity;
import cn.com.melrorio.activity.NameActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RetrieveItemActivity;
import cn.com.melrorio.activity.SelectBankActivity;
import cn.com.melrorio.model.RetrieveInfoModel;
import cn.com.melrorio.utils.Utils;

/** The 我的信息 jobs: each edit is sent to the backend and comes back after a fresh start and login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	static final String PHONE = "13800138004", PASSWORD = "secret4";
	static MainActivity main;

	@Before
	public void logIn() throws Exception {
		main = Host.startLoggedIn(PHONE, PASSWORD, "张三");
	}

	@Test
	public void textFieldsAreSavedThroughNameActivity() throws Exception {
		// Each row is: the type extra NameActivity should receive, the row to click, the text
		// typed, the view that shows it, and the text it should show. Work and SAP years are typed
		// bare and shown with a trailing 年.
		Object[][] edits = { { 100, R.id.nickname, "小张", R.id.nicknametext, "小张" },
				{ 101, R.id.truename, "张三丰", R.id.truenametext, "张三丰" },
				{ 102, R.id.email, "zhang@example.com", R.id.emailtext, "zhang@example.com" },
				{ 106, R.id.workyear, "8", R.id.workyeartext, "8年" },
				{ 107, R.id.sapyear, "5", R.id.sapyeartext, "5年" },
				{ 111, R.id.layout_bankNum, "4111111111111111", R.id.bankNum, "4111111111111111" } };
		MyInformationActivity info = openInfo();
		for (Object[] e : edits) {
			info.findViewById((Integer) e[1]).performClick();
			NameActivity name = Host.open(info, NameActivity.class);
			// The type extra is how NameActivity knows which field it is editing, so each field
			// must arrive with its own number.
			assertEquals(e[0], name.getIntent().getIntExtra("type", 0));
			type(name, (String) e[2]);
			Host.giveBack(info, name);
			assertEquals(e[4], text(info, (Integer) e[3]));
		}
		Store.User u = user();
		// The store keeps the bare typed values, so the 年 suffix is added only for display.
		assertEquals("小张|张三丰|zhang@example.com|8|5|4111111111111111", String.join("|", u.nickname, u.truename,
				u.email, u.workYear, u.sapYear, u.bankAccount));
		// After a relaunch the screen is filled from the server, so this proves the values were
		// stored and not just kept on screen.
		info = reopenInfo();
		for (Object[] e : edits) {
			assertEquals(e[4], text(info, (Integer) e[3]));
		}
	}

	@Test
	public void nameActivityRefusesEmptyBadEmailAndBadCard() throws Exception {
		MyInformationActivity info = openInfo();
		// The refused card number differs from the accepted one only in its last digit.
		Object[][] cases = { { R.id.nickname, "", "不能为空！" }, { R.id.email, "zhang@", "邮箱格式有误!" },
				{ R.id.layout_bankNum, "4111111111111112", "请填写正确的银行卡卡号" } };
		for (Object[] c : cases) {
			info.findViewById((Integer) c[0]).performClick();
			NameActivity name = Host.open(info, NameActivity.class);
			type(name, (String) c[1]);
			// A refused value must leave NameActivity open and show the toast instead of
			// returning.
			assertFalse(name.isFinishing());
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// This concatenation is empty only if none of the three refused values reached the server.
		assertEquals("", user().nickname + user().email + user().bankAccount);
	}

	@Test
	public void sexAndBirthdayAreSaved() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.xingbie).performClick();
		// The negative button picks 女, which is stored as sex 1.
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		info.findViewById(R.id.chusheng).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May. The stored date is "1990-5-7", with no zero
		// padding.
		picker.updateDate(1990, 4, 7);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1|1990-5-7", user().sex + "|" + user().birthday);
		info = reopenInfo();
		assertEquals("女", text(info, R.id.xingbietext));
		assertEquals("1990-5-7", text(info, R.id.chushengtext));
	}

	@Test
	public void homeAddressIsChosenInCityActivity() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.homedizhi).performClick();
		CityActivity city = Host.open(info, CityActivity.class);
		city.findViewById(R.id.nextpage).performClick();
		// Going on with no city chosen shows a toast and keeps the screen open.
		assertEquals("必须选择一个城市！", ShadowToast.getTextOfLatestToast());
		assertFalse(city.isFinishing());
		expand(city, "浙江");
		click(city, "杭州");
		city.findViewById(R.id.cidyname).performClick();
		assertTrue(Host.texts(Host.open(city, CityDialogActivity.class).findViewById(R.id.linlayout)).contains("杭州"));
		city.findViewById(R.id.nextpage).performClick();
		Host.giveBack(info, city);
		assertEquals("杭州", text(info, R.id.homedizhitext));
		// The server stores the city's numeric code, not its name.
		assertEquals(330100, user().homeAddress);
		assertEquals("杭州", text(reopenInfo(), R.id.homedizhitext));
	}

	@Test
	public void industryIsChosenInRetrieveItemActivity() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.hangye).performClick();
		RetrieveItemActivity item = Host.open(info, RetrieveItemActivity.class);
		click(item, "金融业");
		click(item, "汽车");
		item.findViewById(R.id.wancheng).performClick();
		Host.giveBack(info, item);
		// The summary shows the first chosen name and the count. The server gets the ids joined by
		// commas.
		assertEquals("金融业等2个", text(info, R.id.hangyetext));
		assertEquals("10803,10805", user().industry);
		info = reopenInfo();
		assertEquals("金融业等2个", text(info, R.id.hangyetext));
		info.findViewById(R.id.hangye).performClick();
		// The saved ids go back to the picker as "idstr", so they come from the server after a
		// relaunch.
		assertEquals("10803,10805", Host.open(info, RetrieveItemActivity.class).getIntent().getStringExtra("idstr"));
	}

	@Test
	public void bankTypeAndSubBranchAreSaved() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.layout_bankName).performClick();
		SelectBankActivity bank = Host.open(info, SelectBankActivity.class);
		android.support.v7.widget.RecyclerView list = bank.findViewById(R.id.rv_bank_type);
		String[] types = bank.getResources().getStringArray(R.array.bank_type);
		// Position 1 is used on both sides, so the expected name is read from the same bank_type
		// array the list shows.
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bank).performClick();
		Host.giveBack(info, bank);
		assertEquals(types[1], text(info, R.id.bankName));
		info.findViewById(R.id.layout_openBankName).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("杭州西湖支行");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The sub-branch is saved asynchronously, so the test waits for the success toast before
		// checking.
		Host.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("杭州西湖支行", text(info, R.id.openBankName));
		assertEquals(types[1] + "|杭州西湖支行", user().bankType + "|" + user().subBranch);
		info = reopenInfo();
		assertEquals(types[1], text(info, R.id.bankName));
		assertEquals("杭州西湖支行", text(info, R.id.openBankName));
	}

	@Test
	public void workStatusCityAndEndDateOnTheMeTab() throws Exception {
		// Page 3 of the main pager is the 我的 tab.
		View me = Host.page(main, 3);
		me.findViewById(R.id.muqianzhuangtai).performClick();
		RetrieveItemActivity status = Host.open(main, RetrieveItemActivity.class);
		click(status, "在项目中");
		status.findViewById(R.id.wancheng).performClick();
		Host.giveBack(main, status);
		me.findViewById(R.id.xiangmudi).performClick();
		CityActivity city = Host.open(main, CityActivity.class);
		expand(city, "广东");
		click(city, "深圳");
		city.findViewById(R.id.nextpage).performClick();
		Host.giveBack(main, city);
		me.findViewById(R.id.endtimes).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, so this is shown as 2027-1-31.
		picker.updateDate(2027, 0, 31);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("在项目中|深圳|2027-1-31", text(me, R.id.zhuangtai) + "|" + text(me, R.id.dizhi) + "|"
				+ text(me, R.id.endriqi));
		// The status and the city are stored as codes: 10996 for 在项目中 and 440300 for 深圳.
		assertEquals(10996 + "|" + 440300 + "|2027-1-31",
				user().projectStatus + "|" + user().projectAddress + "|" + user().projectEndDate);
		relaunch();
		me = Host.page(main, 3);
		assertEquals("在项目中|深圳|2027-1-31", text(me, R.id.zhuangtai) + "|" + text(me, R.id.dizhi) + "|"
				+ text(me, R.id.endriqi));
		// Not in a project: city and end date are cleared and refused.
		me.findViewById(R.id.muqianzhuangtai).performClick();
		status = Host.open(main, RetrieveItemActivity.class);
		click(status, "不在项目");
		status.findViewById(R.id.wancheng).performClick();
		Host.giveBack(main, status);
		// 不在项目 is stored as 10997. Choosing it blanks the project city and the end date on screen.
		assertEquals(10997, user().projectStatus);
		assertEquals("", text(me, R.id.dizhi) + text(me, R.id.endriqi));
		me.findViewById(R.id.xiangmudi).performClick();
		assertEquals("当前不在项目", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		MyInformationActivity info = openInfo();
		info.findViewById(R.id.portrait).performClick();
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // 相册
		// The person allows the storage permission the dispatcher asked for.
		ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
		// The gallery path asks for write access first. Both storage permissions are granted so
		// that reading the picked picture works too.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
		shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// The runner does not deliver the permission answer by itself, so the test hands it to the
		// activity.
		info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answers with a picture; the crop screen writes its output where it was told.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result is a 20×20 red PNG written to the crop screen's EXTRA_OUTPUT uri. The
		// activity must read it from there, since the result intent is null.
		Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (OutputStream out = info.getContentResolver()
				.openOutputStream((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload runs in a service, which only runs when drained here.
		Host.runServices();
		Store.User u = user();
		assertTrue(u.image.endsWith(".png"));
		// The server's copy matches the client's once all whitespace is removed from the client's
		// copy.
		assertEquals(Utils.messageInfo.userInfo.getImageData().replaceAll("\\s", ""), u.imageData);
		// The uploaded file is served back under /upload/header/ with the stored file name.
		// Decoding it to a width of 20 proves it arrived intact.
		HttpURLConnection c = (HttpURLConnection) new URL("http://upload.example:8080/upload/header/" + u.image)
				.openConnection();
		try (InputStream in = c.getInputStream()) {
			assertEquals("image/png", c.getContentType());
			assertEquals(20, BitmapFactory.decodeByteArray(in.readAllBytes(), 0, c.getContentLength()).getWidth());
		}
		info = reopenInfo();
		// After the relaunch the image data comes from the server, so it must equal what was
		// stored.
		assertEquals(u.imageData, Utils.messageInfo.userInfo.getImageData());
		assertTrue(info.findViewById(R.id.touxiang).getBackground() instanceof BitmapDrawable);
	}

	// ---- helpers: the person's part ----

	static Store.User user() {
		// Reads the server's record directly instead of going through the app.
		return BackendServer.start().store.byPhone(PHONE);
	}

	static MyInformationActivity openInfo() throws InterruptedException {
		Host.page(main, 3).findViewById(R.id.myinformation).performClick();
		return Host.open(main, MyInformationActivity.class);
	}

	/** A fresh start of the app and a new login: what the screens show now comes from the server. */
	static void relaunch() throws InterruptedException {
		main = Host.launch();
		Host.login(main, PHONE, PASSWORD);
		// Every later screen relies on this login having finished.
		assertEquals(1, Utils.isDenglu);
	}

	static MyInformationActivity reopenInfo() throws InterruptedException {
		relaunch();
		return openInfo();
	}

	static void type(NameActivity name, String value) throws InterruptedException {
		((EditText) name.findViewById(R.id.edittext)).setText(value);
		name.findViewById(R.id.addtext).performClick();
		// Drains the save request, so the server already holds the value when the caller asserts.
		Host.runServices();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the province's group and scrolls it to the top. */
	static void expand(CityActivity city, String province) {
		ExpandableListView list = city.findViewById(R.id.expandableListView);
		// Groups are matched by exact name. setSelectedGroup scrolls the group to the top so that
		// its children are laid out and can be found by text.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (((RetrieveInfoModel) list.getExpandableListAdapter().getGroup(i)).getName().equals(province)) {
				list.expandGroup(i);
				list.setSelectedGroup(i);
			}
		}
		// Lets the expand and scroll take effect before anyone looks for a child.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	static void press(android.app.Dialog d, int which) throws InterruptedException {
		((AlertDialog) d).getButton(which).performClick();
		// The dialog passes the click through the main looper. The looper must run before the
		// services, or the requests the click makes are not queued yet.
		shadowOf(Looper.getMainLooper()).idle();
		Host.runServices();
	}

	/** Clicks the shown TextView whose text is exactly s and runs the requests it made. */
	static void click(Activity a, String s) throws InterruptedException {
		// Runs pending layout first, so freshly opened lists have views to search.
		shadowOf(Looper.getMainLooper()).idle();
		Host.click(a.getWindow().getDecorView(), s);
		Host.runServices();
	}
}
