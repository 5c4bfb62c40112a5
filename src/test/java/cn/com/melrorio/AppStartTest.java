package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;

/** The app's start: MainActivity opens on its four tabs, and each tab shows its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void opensOnFourTabsAndSwitchesThroughThem() throws Exception {
		MainActivity main = Host.start();
		ViewPager pager = main.findViewById(R.id.main_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(Arrays.asList("首页", "便民", "邻里圈", "我的"), Host.texts(main.findViewById(R.id.main_tabs)));
		String[] screens = { "项目机会", "我的好友", "八卦", "登录" };
		for (int i = 0; i < 4; i++) {
			main.setPageView(i);
			// Lets delayed main-thread work from the page switch run before the page is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Host.runServices();
			assertEquals(i, pager.getCurrentItem());
			Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
			List<String> shown = Host.texts(page.getView());
			System.out.println("[start] " + pager.getAdapter().getPageTitle(i) + ": " + shown);
			// Each tab must show its own screen, e.g. 我的 shows 登录 while logged out.
			assertTrue(shown.contains(screens[i]));
			// NATIVE graphics mode on the class makes views render real pixels for these
			// screenshots.
			Host.screenshot(main, "target/start-tab" + i + ".png");
		}
	}
}
