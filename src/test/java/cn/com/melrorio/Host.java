package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RegisteredActivity;
import cn.com.melrorio.datarequest.WooRequestService;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

import org.apache.http.impl.client.DefaultHttpClient;

/** The test host: the app on a fresh backend, the request services Robolectric leaves out, and the steps the tests share. */
public final class Host {
	private Host() {
	}

	/** A fresh backend and a logged-out app, as after a first start; returns the launched MainActivity. */
	public static MainActivity start() throws InterruptedException {
		BackendServer.start().stop();
		BackendServer.start();
		return launch();
	}

	/** The app started afresh (as on another phone) against the running backend: logged out, no session cookie. */
	public static MainActivity launch() throws InterruptedException {
		Utils.isDenglu = 0;
		Utils.messageInfo = null;
		((DefaultHttpClient) NetworkConnect.httpclient).getCookieStore().clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runServices();
		return main;
	}

	/** Shows a tab of MainActivity and returns its fragment. */
	public static Fragment fragment(MainActivity main, int tab) {
		main.setPageView(tab);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = main.findViewById(R.id.main_pager);
		return (Fragment) pager.getAdapter().instantiateItem(pager, tab);
	}

	/** Shows a tab of MainActivity and returns its view. */
	public static View page(MainActivity main, int tab) {
		return fragment(main, tab).getView();
	}

	/** Logs in through the 我的 tab's form, as a person would. */
	public static void login(MainActivity main, String phone, String password) throws InterruptedException {
		View root = page(main, 3);
		((EditText) root.findViewById(R.id.zhanghao)).setText(phone);
		((EditText) root.findViewById(R.id.mima)).setText(password);
		root.findViewById(R.id.submit).performClick();
		runServices();
	}

	/** Registers through 我的 → 注册 with the code the server sent; the app is then logged in. */
	public static void register(MainActivity main, String phone, String password, String name) throws InterruptedException {
		page(main, 3).findViewById(R.id.registered).performClick();
		Activity reg = open(main, RegisteredActivity.class);
		((EditText) reg.findViewById(R.id.username)).setText(phone);
		reg.findViewById(R.id.huoqu).performClick();
		runServices();
		((EditText) reg.findViewById(R.id.yanzhengma)).setText(BackendServer.start().lastSmsCode(phone));
		((EditText) reg.findViewById(R.id.mima)).setText(password);
		((EditText) reg.findViewById(R.id.querenmima)).setText(password);
		((EditText) reg.findViewById(R.id.truename)).setText(name);
		((EditText) reg.findViewById(R.id.email)).setText(phone + "@mail.example");
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		reg.findViewById(R.id.submit).performClick();
		runServices();
		giveBack(main, reg);
	}

	/** Logs out through 我的 → 退出登录. */
	public static void logout(MainActivity main) throws InterruptedException {
		page(main, 3).findViewById(R.id.llayout01).performClick();
		runServices();
		assertEquals(0, Utils.isDenglu);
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

	/** Screens started without asking for a result: as on a device, their results reach no one. */
	private static final Set<Activity> noResult = Collections.newSetFromMap(new WeakHashMap<>());

	/** Starts the screen that from asked for last (it must be cls) and runs the requests it made. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		boolean forResult = shadowOf(from).getNextStartedActivityForResult().requestCode >= 0;
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		if (!forResult) noResult.add(a);
		runServices();
		return a;
	}

	/** Hands the finished child's result back to the screen that started it for one, as the system does. */
	public static void giveBack(Activity parent, Activity child) throws InterruptedException {
		assertTrue(child.isFinishing());
		runServices();
		if (!noResult.contains(child)) {
			shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		}
		runServices();
	}

	/** Runs the main looper until done holds (other threads answer meanwhile); fails after 20 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Another device's session: logs in over HTTPS and returns the session cookie. */
	public static String session(String phone, String password) throws Exception {
		HttpResponse<String> r = HttpClient.newHttpClient().send(request(null, "login/userInfo",
				"{\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}"), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, r.statusCode());
		return r.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
	}

	/** A POST of json to the backend's path (below /internet-rest/rest/) with a session cookie, or none; the reply. */
	public static JsonObject post(String cookie, String path, String json) throws Exception {
		return JsonParser.parseString(HttpClient.newHttpClient().send(request(cookie, path, json), HttpResponse.BodyHandlers.ofString()).body())
				.getAsJsonObject();
	}

	private static HttpRequest request(String cookie, String path, String json) {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("https://api.example:8080/internet-rest/rest/" + path))
				.POST(HttpRequest.BodyPublishers.ofString(json));
		return (cookie == null ? b : b.header("Cookie", cookie)).build();
	}

	/** The first shown TextView under v whose text is exactly text, or null. */
	public static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** Taps the shown text under root: the tap goes to it or its nearest clickable parent, a list row's to its list. */
	public static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		while (!v.isClickable() && !(v.getParent() instanceof AbsListView) && v.getParent() instanceof View) v = (View) v.getParent();
		if (!v.isClickable() && v.getParent() instanceof AbsListView) {
			AbsListView list = (AbsListView) v.getParent();
			list.performItemClick(v, list.getPositionForView(v), 0);
		} else {
			v.performClick();
		}
	}

	/** The shown row of a list whose texts include text, scrolling down to it as a person would. */
	public static View row(ListView list, String text) {
		for (int p = 0; p <= list.getCount(); p++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
			}
			list.setSelection(p);
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** The first view of type c under v. */
	public static <T extends View> T first(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = first(((ViewGroup) v).getChildAt(i), c);
			if (f != null) return f;
		}
		return null;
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
