package cn.com.melrorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.com.melrorio.activity.BaGuaDetailsActivity;
import cn.com.melrorio.activity.BaGuaFabuActivity;
import cn.com.melrorio.activity.BaGuaSearchActivity;
import cn.com.melrorio.activity.BaGuaSheZhiActivity;
import cn.com.melrorio.activity.ImageViewDialog;
import cn.com.melrorio.activity.JuBaoActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.MyMomentsActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.fragment.BaGuaFragment;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.AsyncImageSaver;

/** The gossip feed (邻里圈 tab): browse, search, publish, alias, details, reply, like, delete, report, my moments, pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GossipJobsTest {

	@Test
	public void feedReadsLoggedOutPagesAndRefreshesAndSendsTapsToLogin() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		// Eleven posts, one more than a page of 10, so 查看更多 has exactly one left (第1条) to fetch.
		for (int i = 1; i <= 11; i++) publish(a, "第" + i + "条", null);
		MainActivity guest = otherDevice(null, null, null);
		ListView list = openFeed(guest).getView().findViewById(R.id.inspectionList);
		// A logged-out device still reads the feed, newest first, so 第11条 heads the page.
		assertEquals(10, BaGuaFragment.messageInfo.size());
		assertEquals("第11条", BaGuaFragment.messageInfo.get(0).getText());
		assertTrue(Host.texts(list).contains("第11条"));
		Host.row(list, "查看更多").performClick(); // load more: the next page after 2 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		run();
		assertEquals(11, BaGuaFragment.messageInfo.size());
		assertEquals("第1条", BaGuaFragment.messageInfo.get(10).getText());
		// The pull is made from the top of the list.
		list.setSelection(0);
		pull(list); // back to the first page, not added twice
		run();
		// The refresh replaces the list with the first page, so the count is 10 again rather than
		// 11 + 10 = 21.
		assertEquals(10, BaGuaFragment.messageInfo.size());
		Host.row(list, "第9条").findViewById(R.id.nextlayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A logged-out tap on a post switches to page 3 (我的) instead of opening details.
		assertEquals(3, ((ViewPager) guest.findViewById(R.id.main_pager)).getCurrentItem());
		assertEquals(null, shadowOf(guest).getNextStartedActivity());
	}

	@Test
	public void searchByTagChipOrTypedKeyReloadsTheFeed() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		publish(a, "食堂又涨价了", "食堂");
		publish(a, "周末去爬山", "户外");
		BaGuaSearchActivity search = open(a, R.id.sousuo, BaGuaSearchActivity.class);
		run();
		View linlayer = search.findViewById(R.id.linlayer);
		assertEquals(List.of("户外", "食堂"), Host.texts(linlayer));
		Host.click(linlayer, "食堂");
		// The chosen tag comes back to the feed, which reloads filtered and shows the tag as its
		// title.
		Host.giveBack(a, search);
		assertEquals("食堂", ((TextView) feed(a).getView().findViewById(R.id.title)).getText().toString());
		assertEquals(List.of("食堂又涨价了"), texts(BaGuaFragment.messageInfo));
		search = open(a, R.id.sousuo, BaGuaSearchActivity.class);
		run();
		EditText key = search.findViewById(R.id.editText);
		key.setText("爬山");
		// Enter in the key box submits the typed key.
		enter(key);
		Host.giveBack(a, search);
		assertEquals(List.of("周末去爬山"), texts(BaGuaFragment.messageInfo));
		// the on-screen keyboard's search key, which sends no key event, submits too
		search = open(a, R.id.sousuo, BaGuaSearchActivity.class);
		run();
		key = search.findViewById(R.id.editText);
		key.setText("食堂");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.giveBack(a, search);
		assertEquals(List.of("食堂又涨价了"), texts(BaGuaFragment.messageInfo));
	}

	@Test
	public void publishedPostWithTagAndPictureIsSeenByAnotherUserLater() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		// The returned bytes are the JPEG as the server decodes it, so the upload compares byte
		// for byte.
		byte[] sent = publish(a, "今天食堂的饭真好吃", "食堂", true);
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
		MainActivity b = otherDevice("13800000002", "pw2", "李四");
		ListView list = openFeed(b).getView().findViewById(R.id.inspectionList);
		View row = Host.row(list, "今天食堂的饭真好吃");
		assertTrue(Host.texts(row).contains("许愿的猪")); // the default alias
		assertEquals("食堂", BaGuaFragment.messageInfo.get(0).getKeys());
		// The picture field holds the stored file name, resolved under the server's upload
		// directory.
		String file = BaGuaFragment.messageInfo.get(0).getPicList();
		assertTrue(file.endsWith(".jpg"));
		assertArrayEquals(sent, Files.readAllBytes(BackendServer.start().store.uploadDir.resolve(file)));
		ImageView thumb = (ImageView) ((GridView) row.findViewById(R.id.gridview)).getChildAt(0);
		awaitDrawable(thumb);
	}

	@Test
	public void publishChecksTextAndTagsAndCanHideTheAlias() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		BaGuaFabuActivity fabu = open(a, R.id.jia, BaGuaFabuActivity.class);
		fabu.findViewById(R.id.submit).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		EditText text = fabu.findViewById(R.id.fabuedit);
		text.setText("很".repeat(140));
		text.setSelection(140);
		text.getText().insert(140, "多"); // one more typed at the end
		// The box stops at 140 characters: the 141st is dropped and the counter reads 140/140.
		assertEquals(140, text.length());
		assertEquals("140/140", ((TextView) fabu.findViewById(R.id.textnum)).getText().toString());
		// Six characters is one over the 5-character limit.
		addTag(fabu, "六个字的标签");
		assertEquals("标签不能大于5个字！", ShadowToast.getTextOfLatestToast());
		// The refused tag leaves the dialog open, so it is cancelled before the next tag.
		tagDialog(fabu).getDialog().findViewById(R.id.biaoqian_cancel).performClick();
		for (String t : new String[] { "一", "二", "三" }) addTag(fabu, t);
		// A fourth tag is refused once three are set.
		fabu.findViewById(R.id.fabu).performClick();
		assertEquals("标签只能3个！", ShadowToast.getTextOfLatestToast());
		fabu.findViewById(R.id.text2).performClick(); // 匿名
		fabu.findViewById(R.id.submit).performClick();
		run();
		Host.giveBack(a, fabu);
		assertEquals("匿名", BaGuaFragment.messageInfo.get(0).getName());
		// The post is named 匿名, and its tags are joined with commas.
		assertEquals("一,二,三", BaGuaFragment.messageInfo.get(0).getKeys());
	}

	@Test
	public void aliasAndAvatarAreBothNeededAndUsedWhenPublishing() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		BaGuaSheZhiActivity set = open(a, R.id.shezhi, BaGuaSheZhiActivity.class);
		// Saving with neither an alias nor an avatar chosen is refused.
		set.findViewById(R.id.shezhi).performClick();
		assertEquals("花名或头像不能为空！", ShadowToast.getTextOfLatestToast());
		// The first alias chip, three groups down inside linlayer1.
		TextView chip = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) set.findViewById(R.id.linlayer1)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		String alias = chip.getText().toString();
		chip.performClick();
		GridView icons = set.findViewById(R.id.gridview);
		// Icon position 6, counted from 0, is stored as h7 (see the last assertion).
		icons.performItemClick(icons.getChildAt(6), 6, 6);
		set.findViewById(R.id.shezhi).performClick();
		// With both chosen, saving finishes the settings screen.
		assertTrue(set.isFinishing());
		publish(a, "换了个花名", null);
		assertEquals(alias, BaGuaFragment.messageInfo.get(0).getName());
		assertEquals("h7", BaGuaFragment.messageInfo.get(0).getIcon());
	}

	@Test
	public void detailsShowRepliesAndAReplyOrReplyToAReplyIsCounted() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		publish(a, "有人一起吃饭吗", null);
		MainActivity b = otherDevice("13800000002", "pw2", "李四");
		BaGuaDetailsActivity d = details(b, "有人一起吃饭吗");
		EditText box = d.findViewById(R.id.editText111);
		// An empty box is refused with the same message as a missing avatar or real name.
		enter(box);
		assertEquals("头像，实名和内容不能为空！", ShadowToast.getTextOfLatestToast());
		box.setText("我来");
		enter(box);
		run();
		ListView list = d.findViewById(R.id.listview);
		List<String> shown = Host.texts(list);
		assertTrue(shown.toString(), shown.contains("我来") && shown.contains("1"));
		Host.row(list, "我来").performClick(); // reply to that reply
		String hint = box.getHint().toString();
		// The hint names the person replied to, as 回复name:.
		assertEquals("回复" + Host.row(list, "我来").<TextView>findViewById(R.id.name).getText() + ":", hint);
		box.setText("好的");
		enter(box);
		run();
		// A reply to a reply is shown with the hint as its prefix.
		assertTrue(Host.texts(list).contains(hint + "好的"));
		d.findViewById(R.id.shiminglayout).performClick(); // real name, but 李四 has no avatar
		// The stored value is false. With true as the default for a missing key, a missing key
		// would fail this assertion.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("shared_file", 0).getBoolean("ishuaming", true));
		box.setText("实名说一句");
		enter(box);
		// Real name without an avatar is refused.
		assertEquals("头像，实名和内容不能为空！", ShadowToast.getTextOfLatestToast());
		openFeed(otherDevice("13800000001", "pw1", null)); // the author, later
		// Two replies are counted; the refused real-name reply is not.
		assertEquals("2", BaGuaFragment.messageInfo.get(0).getChildren());
	}

	@Test
	public void detailsLoadTheNextRepliesWhenScrolledToTheEnd() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		publish(a, "盖楼", null);
		BaGuaDetailsActivity d = details(a, "盖楼");
		// Eleven replies, one more than a page of 10.
		for (int i = 1; i <= 11; i++) reply(d, "第" + i + "楼");
		ListView list = d.findViewById(R.id.listview);
		assertEquals(11, list.getCount()); // the post and the first 10 replies
		list.smoothScrollToPosition(10);
		// Scrolling to the last row asks for the next page after 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		run();
		// Only the 11th reply was left, so one row is added.
		assertEquals(12, list.getCount());
		Host.row(list, "第11楼");
	}

	@Test
	public void likeTogglesOnTheServer() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		publish(a, "点个赞吧", null);
		MainActivity b = otherDevice("13800000002", "pw2", "李四");
		ListView list = openFeed(b).getView().findViewById(R.id.inspectionList);
		Host.row(list, "点个赞吧").findViewById(R.id.dianzanlayout).performClick();
		run();
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Host.row(list, "点个赞吧").<TextView>findViewById(R.id.praseCount).getText().toString());
		MainActivity c = otherDevice("13800000003", "pw3", "王五");
		openFeed(c);
		assertEquals("1", BaGuaFragment.messageInfo.get(0).getPraseCount());
		// Another user sees the count, but not as a like of their own (0).
		assertEquals("0", BaGuaFragment.messageInfo.get(0).getIsMePraise());
		BaGuaDetailsActivity d = details(c, "点个赞吧");
		// Row 0 of the details list is the post itself.
		d.<ListView>findViewById(R.id.listview).getChildAt(0).findViewById(R.id.dianzanlayout).performClick();
		run();
		d.findViewById(R.id.back).performClick();
		Host.row(list, "点个赞吧").findViewById(R.id.dianzanlayout).performClick(); // 李四 takes his back
		run();
		assertEquals("取消点赞！", ShadowToast.getTextOfLatestToast());
		// A freshly started device reads the count from the server.
		MainActivity again = otherDevice("13800000001", "pw1", null);
		openFeed(again);
		assertEquals("1", BaGuaFragment.messageInfo.get(0).getPraseCount()); // only 王五's is left
	}

	@Test
	public void onlyTheAuthorDeletesAPostOrAReply() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		publish(a, "要删的帖子", null);
		MainActivity b = otherDevice("13800000002", "pw2", "李四");
		BaGuaDetailsActivity d = details(b, "要删的帖子");
		reply(d, "李四的回复");
		d.findViewById(R.id.more).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.main_dialog_layout1).getVisibility()); // report only
		assertEquals(View.GONE, d.findViewById(R.id.main_dialog_layout).getVisibility());
		// The delete request is sent directly, as the hidden menu item would, so the server's
		// answer for a non-author is what is checked.
		d.launchRequest(WooRequestFactory.delbagua(BaGuaFragment.messageInfo.get(0).getId()));
		run();
		assertFalse(d.isFinishing()); // the server refused
		MainActivity again = otherDevice("13800000001", "pw1", null);
		BaGuaFragment feed = openFeed(again);
		d = details(again, "要删的帖子");
		ListView list = d.findViewById(R.id.listview);
		// On the author's screen, delete is hidden on other users' replies.
		assertEquals(View.GONE, Host.row(list, "李四的回复").findViewById(R.id.shanchu).getVisibility());
		reply(d, "我自己的回复");
		Host.row(list, "我自己的回复").findViewById(R.id.shanchu).performClick();
		run();
		assertFalse(Host.texts(list).contains("我自己的回复"));
		d.findViewById(R.id.more).performClick();
		// llayout02 in the menu deletes the post.
		d.findViewById(R.id.llayout02).performClick();
		run();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		Host.giveBack(again, d);
		// It was the only post, so the feed is empty once the result comes back.
		assertTrue(BaGuaFragment.messageInfo.isEmpty());
	}

	@Test
	public void reportNeedsOneReason() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		publish(a, "可疑广告", null);
		MainActivity b = otherDevice("13800000002", "pw2", "李四");
		BaGuaDetailsActivity d = details(b, "可疑广告");
		d.findViewById(R.id.more).performClick();
		d.findViewById(R.id.llayout03).performClick();
		JuBaoActivity report = Host.open(d, JuBaoActivity.class);
		// The report screen gets the post's id as gossipID.
		assertEquals(BaGuaFragment.messageInfo.get(0).getId(), report.getIntent().getStringExtra("gossipID"));
		report.findViewById(R.id.submit).performClick();
		assertEquals("必须选择一个！", ShadowToast.getTextOfLatestToast());
		((CheckBox) report.findViewById(R.id.cb_guanggao)).setChecked(true);
		((CheckBox) report.findViewById(R.id.cb_qita)).setChecked(true);
		// Checking a second reason unchecks the first, so only one reason is held.
		assertFalse(((CheckBox) report.findViewById(R.id.cb_guanggao)).isChecked());
		((EditText) report.findViewById(R.id.edittext)).setText("卖假货");
		report.findViewById(R.id.submit).performClick();
		run();
		assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(report.isFinishing());
	}

	@Test
	public void myMomentsListsOnlyMyPostsAndOpensThem() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		publish(a, "张三的帖子", null);
		MainActivity b = otherDevice("13800000002", "pw2", "李四");
		openFeed(b);
		publish(b, "李四的帖子", null);
		Host.page(b, 3).findViewById(R.id.mymoments).performClick();
		Intent started = shadowOf(b).getNextStartedActivity();
		// The started intent is taken through its lifecycle by hand.
		ActivityController<MyMomentsActivity> moments = Robolectric.buildActivity(MyMomentsActivity.class, started).setup();
		MyMomentsActivity mine = moments.get();
		run();
		ListView list = mine.findViewById(R.id.inspectionList);
		// The moments screen fills the same static list the feed uses, with the user's own posts
		// only.
		assertEquals(List.of("李四的帖子"), texts(BaGuaFragment.messageInfo));
		View row = Host.row(list, "李四的帖子");
		// Own posts show the master mark.
		assertEquals(View.VISIBLE, row.findViewById(R.id.master).getVisibility());
		row.findViewById(R.id.nextlayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		BaGuaDetailsActivity d = Host.open(mine, BaGuaDetailsActivity.class);
		assertTrue(Host.texts(d.findViewById(R.id.listview)).contains("李四的帖子"));
		mine.findViewById(R.id.back).performClick();
		moments.pause().stop().destroy(); // back on the feed, a tap opens the post tapped
		// details() reloads the feed first. The shared static list last held only 李四's post, so
		// this checks the feed's own list is back.
		assertTrue(Host.texts(details(b, "张三的帖子").findViewById(R.id.listview)).contains("张三的帖子"));
	}

	@Test
	public void pictureOpensFullScreenAndSavesToTheGallery() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		openFeed(a);
		byte[] sent = publish(a, "看图", null, true);
		BaGuaDetailsActivity d = details(a, "看图");
		GridView grid = d.<ListView>findViewById(R.id.listview).getChildAt(0).findViewById(R.id.gridview);
		grid.getChildAt(0).performClick();
		ImageViewDialog viewer = Host.open(d, ImageViewDialog.class);
		awaitDrawable(viewer.findViewById(R.id.image_big));
		// Cleared so the wait below sees only the save's toast.
		ShadowToast.reset();
		viewer.findViewById(R.id.image_save).performClick();
		String name = BaGuaFragment.messageInfo.get(0).getPicList();
		// The saved copy keeps the uploaded name, inside the gallery folder.
		File saved = new File(new AsyncImageSaver(viewer).getSystemImagePath() + name);
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(viewer.getString(R.string.picture_save_to), ShadowToast.getTextOfLatestToast());
		// The saved file is the uploaded JPEG, byte for byte.
		assertArrayEquals(sent, Files.readAllBytes(saved.toPath()));
		viewer.findViewById(R.id.image_big).performClick();
		assertTrue(viewer.isFinishing());
	}

	// ---- helpers

	/** Lets the main thread handle what is queued (adapters post to handlers), then runs the started requests. */
	static void run() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Host.runServices();
	}

	/** Shows the 邻里圈 tab (its list loads the first time) and returns its fragment. */
	static BaGuaFragment openFeed(MainActivity main) throws InterruptedException {
		BaGuaFragment feed = (BaGuaFragment) Host.fragment(main, 2);
		run();
		return feed;
	}

	static BaGuaFragment feed(MainActivity main) {
		ViewPager pager = main.findViewById(R.id.main_pager);
		return (BaGuaFragment) pager.getAdapter().instantiateItem(pager, 2);
	}

	static byte[] publish(MainActivity main, String text, String tag) throws Exception {
		return publish(main, text, tag, false);
	}

	/** Taps 发布 (jia), types the text, adds a tag and a gallery picture if given, submits, hands the result back. */
	static byte[] publish(MainActivity main, String text, String tag, boolean picture) throws Exception {
		BaGuaFabuActivity fabu = open(main, R.id.jia, BaGuaFabuActivity.class);
		((EditText) fabu.findViewById(R.id.fabuedit)).setText(text);
		if (tag != null) addTag(fabu, tag);
		byte[] sent = picture ? pickPicture(fabu) : null;
		fabu.findViewById(R.id.submit).performClick();
		run();
		Host.giveBack(main, fabu);
		return sent;
	}

	static DialogFragment tagDialog(Activity fabu) {
		// The tag dialog is added under the tag loginDialog.
		return (DialogFragment) fabu.getFragmentManager().findFragmentByTag("loginDialog");
	}

	static void addTag(BaGuaFabuActivity fabu, String tag) {
		fabu.findViewById(R.id.fabu).performClick();
		// Commits the dialog now so its views exist before typing.
		fabu.getFragmentManager().executePendingTransactions();
		((EditText) tagDialog(fabu).getDialog().findViewById(R.id.biaoqian_edit)).setText(tag);
		tagDialog(fabu).getDialog().findViewById(R.id.biaoqian_ok).performClick();
		// Lets the dialog close before the next tap.
		fabu.getFragmentManager().executePendingTransactions();
	}

	/** 照片 → 相册: the gallery hands back a photo; returns the JPEG bytes the app sent (as the server decodes them). */
	static byte[] pickPicture(BaGuaFabuActivity fabu) throws Exception {
		// Granted before the tap on 照片.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		fabu.findViewById(R.id.zhaopian).performClick();
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(fabu).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("photo", ".jpg");
		// A real 120x90 JPEG at quality 90, so ratio() has an image to scale.
		Bitmap bm = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.rgb(200, 60, 30));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Gallery.path = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(fabu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Re-encodes the picture as the app does (scaled to fit 800x800, then Base64). The MIME
		// decoder accepts line breaks in the Base64 text.
		String b64 = fabu.bitmaptoString(fabu.ratio(android.graphics.BitmapFactory.decodeFile(photo.getPath()), 800f, 800f));
		return java.util.Base64.getMimeDecoder().decode(b64);
	}

	/** The phone's gallery: one photo at path. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query returns one row with DATA set to path, whatever the URI, projection or
			// selection.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the feed row showing text and opens the details screen it starts. */
	static BaGuaDetailsActivity details(MainActivity main, String text) throws InterruptedException {
		openFeed(main);
		ListView list = feed(main).getView().findViewById(R.id.inspectionList);
		Host.row(list, text).findViewById(R.id.nextlayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Host.open(main, BaGuaDetailsActivity.class);
	}

	static void reply(BaGuaDetailsActivity d, String text) throws InterruptedException {
		EditText box = d.findViewById(R.id.editText111);
		box.setText(text);
		enter(box);
		run();
	}

	/** Presses and releases Enter on a text box. */
	static void enter(TextView box) {
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Pulls a list down by a finger and lets go. */
	static void pull(ListView list) {
		// Lets layout finish before the touch events.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// Moves from y 80 to 500 in steps of 30 (15 moves) over 500 ms, a long and slow enough
		// drag to count as a pull.
		for (int y = 80; y <= 500; y += 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> texts(List<cn.com.melrorio.model.BaGuaListInfoBean> rows) {
		List<String> out = new ArrayList<>();
		for (cn.com.melrorio.model.BaGuaListInfoBean r : rows) out.add(r.getText());
		return out;
	}

	/** Waits until the image (loaded from /upload/ on a thread) is shown. */
	static void awaitDrawable(ImageView v) throws InterruptedException {
		Host.waitFor(() -> v.getDrawable() != null);
		// A nonzero width means an actual bitmap is shown.
		assertTrue(v.getDrawable().getIntrinsicWidth() > 0);
	}

	/** Clicks a view of the feed and opens the activity it starts. */
	static <T extends Activity> T open(MainActivity main, int id, Class<T> cls) throws InterruptedException {
		feed(main).getView().findViewById(id).performClick();
		return Host.open(main, cls);
	}

	/** Another phone against the same backend: a freshly started app; a user (stored if new) logs in when phone is given. */
	static MainActivity otherDevice(String phone, String password, String truename) throws InterruptedException {
		// A truename adds the account on the server; null reuses an account already stored, or
		// none when phone is null.
		if (truename != null) BackendServer.start().store.addUser(phone, password).truename = truename;
		MainActivity main = Host.launch();
		if (phone != null) Host.login(main, phone, password);
		return main;
	}
}
