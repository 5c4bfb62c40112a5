package cn.com.melrorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.datarequest.WooRequestService;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

import org.apache.http.impl.client.DefaultHttpClient;

/** The host's part that Robolectric leaves out: runs the request services the app started. */
public final class Host {
	private Host() {
	}

	/** A fresh backend and a logged-out app, as after a first start; returns the launched MainActivity. */
	public static MainActivity start() throws InterruptedException {
		BackendServer.start().stop();
		BackendServer.start();
		Utils.isDenglu = 0;
		Utils.messageInfo = null;
		((DefaultHttpClient) NetworkConnect.httpclient).getCookieStore().clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runServices();
		return main;
	}

	/** Logs in through the 我的 tab's form, as a person would. */
	public static void login(MainActivity main, String phone, String password) throws InterruptedException {
		main.setPageView(3);
		shadowOf(Looper.getMainLooper()).idle();
		View root = main.getWindow().getDecorView();
		((EditText) root.findViewById(R.id.zhanghao)).setText(phone);
		((EditText) root.findViewById(R.id.mima)).setText(password);
		root.findViewById(R.id.submit).performClick();
		runServices();
	}

	/** A user stored on the backend (as if registered earlier), logged in through the app. */
	public static MainActivity startLoggedIn(String phone, String password, String truename)
			throws InterruptedException {
		MainActivity main = start();
		BackendServer.start().store.addUser(phone, password).truename = truename;
		login(main, phone, password);
		return main;
	}

	/** Runs every started WooRequestService until its listener has been called; returns how many ran. */
	public static int runServices() throws InterruptedException {
		int n = 0;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			ServiceController<WooRequestService> c = Robolectric.buildService(WooRequestService.class, intent)
					.create().startCommand(0, 1);
			ShadowService s = shadowOf(c.get());
			long end = System.currentTimeMillis() + 20_000;
			while (!s.isStoppedBySelf() && System.currentTimeMillis() < end) {
				Thread.sleep(5);
				shadowOf(Looper.getMainLooper()).idle();
			}
			c.destroy();
			n++;
		}
		shadowOf(Looper.getMainLooper()).idle();
		return n;
	}

	/** Writes what the activity's window shows to a PNG file. */
	public static void screenshot(Activity a, String file) throws IOException {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The texts of the shown TextViews under a view, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
