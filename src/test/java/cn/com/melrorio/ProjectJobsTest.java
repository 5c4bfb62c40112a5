package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.ProjectRoutes;
import cn.com.melrorio.activity.AdvancedSearchActivity;
import cn.com.melrorio.activity.CityActivity;
import cn.com.melrorio.activity.DialogActivity;
import cn.com.melrorio.activity.JobsDetailsActivity;
import cn.com.melrorio.activity.ListJobsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RetrieveActivity;
import cn.com.melrorio.activity.RetrieveItemActivity;
import cn.com.melrorio.activity.ShareDialogActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.fragment.JobsOpportunityFragment;

/** Project opportunities (首页): browse, search, preferences, details, favourite, apply, cancel, share, my lists. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {
	static final String PHONE = "13900000005";

	static View page(MainActivity main, int i) {
		ViewPager pager = main.findViewById(R.id.main_pager);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Taps the view whose text is exactly text: the tap goes to it or its nearest clickable parent. */
	static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		idle();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The activity that from started last, created and shown. */
	static <T extends Activity> T opened(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).peekNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
		idle();
		return a;
	}

	/** Hands child's result back to parent, as the system does when child finishes. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	static List<String> shown(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static JobsDetailsActivity details(MainActivity main, String name) throws Exception {
		click(page(main, 0), name);
		JobsDetailsActivity d = opened(main, JobsDetailsActivity.class);
		Host.runServices();
		return d;
	}

	@Test
	public void browsesPagesAndPullsToRefresh() throws Exception {
		MainActivity main = Host.start();
		idle();
		View home = page(main, 0);
		ListView list = home.findViewById(R.id.jobs_list);
		assertEquals(10, JobsOpportunityFragment.messageInfo.size());
		assertTrue(shown(main).contains("某汽车集团S/4HANA财务升级项目"));
		assertEquals(0, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getHeight()); // refresh header folded away
		list.setSelection(list.getCount() - 2); // scrolled to the last row
		idle();
		click(home, "查看更多");
		Host.runServices();
		assertEquals(12, JobsOpportunityFragment.messageInfo.size());
		assertEquals("零售集团ABAP开发支持", JobsOpportunityFragment.messageInfo.get(11).projectName);
		list.setSelection(list.getCount() - 2);
		idle();
		assertTrue(Host.texts(list).contains("零售集团ABAP开发支持"));
		assertFalse(Host.texts(list).contains("查看更多")); // the last page turns paging off
		list.setSelection(0);
		idle();
		// pull down past the header and let go: it refreshes, then folds the header again
		Object root = main.getWindow().getDecorView().getParent(); // a finger on the screen: touch mode
		root.getClass().getMethod("touchModeChanged", boolean.class).invoke(root, true);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 460; y += 50) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
		assertNotNull(find(list, "正在刷新..."));
		assertEquals(1, Host.runServices());
		idle();
		assertEquals(10, JobsOpportunityFragment.messageInfo.size());
		assertNotNull(find(list, "下拉刷新"));
		assertEquals(0, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getHeight());
	}
}
