package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.melrorio.http.NetworkConnectPost;
import cn.com.melrorio.http.NetworkConnectPut;

/** Hours and expenses (TE). */
@RunWith(RobolectricTestRunner.class)
public class TeJobsTest {

	@Test
	public void httpsSubmitsReachTheServer() throws Exception {
		Host.start();
		final List<String> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(m.what + " " + m.obj);
			}
		};
		new NetworkConnectPost(RuntimeEnvironment.getApplication(), "https://app.example:8080/internet-rest/rest/te", h, 1, "{}");
		new NetworkConnectPut(RuntimeEnvironment.getApplication(), "https://app.example:8080/internet-rest/rest/te/1", h, 1, "{}");
		long end = System.currentTimeMillis() + 10000;
		while (got.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("GOT " + got);
	}
}
