package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import cn.com.melrorio.activity.BaGuaFabuActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.fragment.BaGuaFragment;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

import org.apache.http.impl.client.DefaultHttpClient;

/** The gossip feed (邻里圈 tab): browse, search, publish, details, reply, like, delete, report, my moments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GossipJobsTest {

	@Test
	public void publishedPostIsSeenByAnotherUserLater() throws Exception {
		MainActivity a = Host.startLoggedIn("13800000001", "pw1", "张三");
		BaGuaFragment feed = openFeed(a);
		publish(a, "今天食堂的饭真好吃");
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
		MainActivity b = otherDevice("13800000002", "pw2", "李四");
		List<String> shown = Host.texts(openFeed(b).getView());
		System.out.println(shown);
		assertTrue(shown.contains("今天食堂的饭真好吃"));
	}

	// ---- helpers

	/** Shows the 邻里圈 tab (its list loads the first time) and returns its fragment. */
	static BaGuaFragment openFeed(MainActivity main) throws InterruptedException {
		main.setPageView(2);
		shadowOf(Looper.getMainLooper()).idle();
		Host.runServices();
		return BaGuaFragment.mf;
	}

	/** Taps 发布 (jia), types the text and submits; hands the screen's result back to the feed. */
	static BaGuaFabuActivity publish(MainActivity main, String text) throws InterruptedException {
		BaGuaFabuActivity fabu = open(main, R.id.jia, BaGuaFabuActivity.class);
		((EditText) fabu.findViewById(R.id.fabuedit)).setText(text);
		fabu.findViewById(R.id.submit).performClick();
		Host.runServices();
		back(main, fabu);
		return fabu;
	}

	/** Clicks a view of the feed and opens the activity it starts. */
	static <T extends Activity> T open(MainActivity main, int id, Class<T> cls) {
		BaGuaFragment.mf.getView().findViewById(id).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		lastStarted = started;
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	static Intent lastStarted;

	/** Hands a finished screen's result back to the main activity, as the system does. */
	static void back(MainActivity main, Activity done) throws InterruptedException {
		assertTrue(done.isFinishing());
		shadowOf(main).receiveResult(lastStarted, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Host.runServices();
	}

	/** Another phone: a stored user logs in on a freshly started app, against the same backend. */
	static MainActivity otherDevice(String phone, String password, String truename) throws InterruptedException {
		BackendServer.start().store.addUser(phone, password).truename = truename;
		Utils.isDenglu = 0;
		Utils.messageInfo = null;
		((DefaultHttpClient) NetworkConnect.httpclient).getCookieStore().clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.runServices();
		Host.login(main, phone, password);
		return main;
	}
}
