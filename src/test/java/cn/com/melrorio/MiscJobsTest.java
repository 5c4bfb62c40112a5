package cn.com.melrorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import cn.com.melrorio.activity.CareerShareDialogActivity;
import cn.com.melrorio.activity.JianJieActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.WebviewActivity;
import cn.com.melrorio.config.WSConfig;
import cn.com.melrorio.fragment.JobsOpportunityFragment;
import cn.com.melrorio.model.QueryProjectInfoBean;

/** Career page and its share, feedback, about, intro, version check at start, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
	private static final String PHONE = "13900000010", PW = "pw2468";

	/** On the 我的 tab, clicks the shown views ids in turn (更多 opens the settings panel). */
	private static void meTab(MainActivity main, int... ids) {
		Host.page(main, 3);
		for (int id : ids) {
			// Looked up in the whole window. isShown() stops a tap on a view that is hidden, so
			// the order of ids matters.
			View v = main.getWindow().getDecorView().findViewById(id);
			assertTrue(v.isShown());
			v.performClick();
		}
	}

	private static JsonObject skill(int id, int level, String isPa) {
		JsonObject k = new JsonObject();
		k.addProperty("skillID", id);
		k.addProperty("level", level);
		k.addProperty("isPa", isPa);
		return k;
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void careerPageShowsTheUsersDataAndSharesItByMail() throws Exception {
		MainActivity main = Host.start();
		Store.User u = BackendServer.start().store.addUser(PHONE, PW);
		u.truename = "李明";
		u.sapYear = "6";
		u.userSkill.add(skill(12601, 13219, "1"));
		u.userSkill.add(skill(12604, 13217, "0"));
		JsonObject edu = new JsonObject();
		edu.addProperty("professional", "会计学");
		u.userEducation.add(edu);
		Host.login(main, PHONE, PW);

		meTab(main, R.id.guwenshengya);
		WebviewActivity page = Host.open(main, WebviewActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://careerapp.example/SapCareer/html5/index.html?piaData={\"errorFlag\":1"));
		// Only the skill with isPa 1 is in listPiaData, and without its isPa field.
		assertTrue(url, url.contains("\"sapYear\":\"6\"") && url.contains("\"listPiaData\":[{\"skillID\":12601,\"level\":13219}]"));
		assertTrue(url, url.contains("&name=" + Uri.encode("李明") + "&userId=" + u.id + "&"));
		// skills= keeps a literal space before the encoded names.
		assertTrue(url, url.endsWith("&major=" + Uri.encode("会计学") + "&sapYear=6&skills= " + Uri.encode("FI财务会计,SD销售分销")));

		page.findViewById(R.id.shaerall).performClick();
		CareerShareDialogActivity dialog = Host.open(page, CareerShareDialogActivity.class);
		assertEquals("【李明】的咨询职业生涯", dialog.getIntent().getStringExtra("name"));
		dialog.findViewById(R.id.sharemail).performClick();
		Intent mail = chosen(shadowOf(dialog).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail body is the title, a colon, then the page URL.
		assertEquals("【李明】的咨询职业生涯: " + url, mail.getStringExtra(Intent.EXTRA_TEXT));
		dialog.findViewById(R.id.shareweixin).performClick();
		// The other share shows the link in a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("链接：" + url));
	}

	@Test
	public void careerDataNeedsAKnownUser() throws Exception {
		Host.startLoggedIn(PHONE, PW, "李明");
		// 9 is the answer for a user id the server does not know.
		assertEquals(9, Host.post(Host.session(PHONE, PW), "userInfo/listPiaData", "{\"userID\":\"999\"}")
				.get("errorFlag").getAsInt());
	}

	@Test
	public void feedbackNeedsLoginThenWritesAMail() throws Exception {
		MainActivity main = Host.start();
		meTab(main, R.id.more, R.id.llayout05);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());

		BackendServer.start().store.addUser(PHONE, PW).truename = "王芳";
		Host.login(main, PHONE, PW);
		meTab(main, R.id.llayout05); // the panel stays open
		Intent mail = chosen(shadowOf(main).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("来自用户：【" + PHONE + "】 【王芳】"));
	}

	@Test
	public void aboutShowsTheInstalledVersion() throws Exception {
		MainActivity main = Host.start();
		meTab(main, R.id.more, R.id.llayout09);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本：v1.0", shadowOf(about).getMessage().toString());
	}

	@Test
	public void introOpensAndGoesBack() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, PW, "李明");
		meTab(main, R.id.jianjie);
		JianJieActivity intro = Host.open(main, JianJieActivity.class);
		assertTrue(Host.texts(intro.getWindow().getDecorView()).get(2).startsWith("智仁是为SAP顾问打造的"));
		intro.findViewById(R.id.jianjie_back).performClick();
		assertTrue(intro.isFinishing());
	}

	@Test
	public void startOffersANewerVersionOnly() throws Exception {
		Host.start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the server has 1.0, as installed

		// 0.9 is older and 1.0.0 counts as equal to the installed 1.0, so neither offers an
		// update.
		for (String v : new String[] { "0.9", "1.0.0" }) {
			BackendServer.start().store.appVersion = v;
			// The check runs at start, so each version needs a new MainActivity.
			Robolectric.buildActivity(MainActivity.class).setup();
			Host.runServices();
			assertNull(v, ShadowAlertDialog.getLatestAlertDialog());
		}
		// 1.10 is newer than the installed 1.0.
		BackendServer.start().store.appVersion = "1.10";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.runServices();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最新版本：v1.10，是否现在更新？", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(WSConfig.DOWNLOAD_APK, view.getDataString());
	}

	@Test
	public void pushOpensMainAndCustomMessageCountsUp() throws Exception {
		MainActivity main = Host.startLoggedIn(PHONE, PW, "李明");
		TextView num = main.findViewById(R.id.main_num);
		assertEquals(View.GONE, num.getVisibility());

		// One receiver takes the custom message: it is toasted and counted as 1 on main_num.
		assertEquals(1, push("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "您有一条新的好友申请"));
		assertEquals("您有一条新的好友申请", ShadowToast.getTextOfLatestToast());
		assertEquals("1", num.getText().toString());
		assertEquals(View.VISIBLE, num.getVisibility());

		// A stale item, to show that opening a notification clears the jobs list.
		JobsOpportunityFragment.messageInfo.add(new QueryProjectInfoBean());
		main.setPageView(2);
		Host.runServices();
		assertEquals(1, push("NOTIFICATION_OPENED", "cn.jpush.android.NOTIFICATION_ID", 7));
		assertTrue(JobsOpportunityFragment.messageInfo.isEmpty());
		Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(7, open.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
		new Instrumentation().callActivityOnNewIntent(main, open); // singleTask: the running MainActivity
		assertEquals(1, Host.runServices());
		// Opening a notification returns the pager to page 0.
		assertEquals(0, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
	}

	/**
	 * Sends what the push service sends for one of its actions, delivered as the system would to the receivers
	 * the manifest declares (Robolectric leaves manifest receivers out); returns how many took it.
	 */
	private static int push(String action, String key, Object value) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The category and package the manifest filter expects. setPackage limits the query to
		// this app.
		Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory("cn.com.melrorio.activity")
				.setPackage(app.getPackageName());
		if (value instanceof Integer) {
			intent.putExtra(key, (Integer) value);
		} else {
			intent.putExtra(key, (String) value);
		}
		List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo r : found) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app, intent);
		}
		// Lets what the receivers posted run before counting.
		shadowOf(Looper.getMainLooper()).idle();
		return found.size();
	}
}
