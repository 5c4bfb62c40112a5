package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.pulltorefresh.widget.XListView;

/** Project opportunities on the 首页 tab: browse, search, preferences, details, favourite, apply, share, my lists. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

	static View page(MainActivity main, int i) {
		ViewPager pager = main.findViewById(R.id.main_pager);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void browsesTheListPageByPage() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		MainActivity main = Host.start();
		idle();
		XListView list = page(main, 0).findViewById(R.id.jobs_list);
		System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount() + " info " + cn.com.melrorio.fragment.JobsOpportunityFragment.messageInfo.size());
		List<String> shown = Host.texts(list);
		System.out.println(shown);
	}
}
