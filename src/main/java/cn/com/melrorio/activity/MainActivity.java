/*
 * Hosts the app's four tab fragments in a ViewPager that a TabPageIndicator drives, and on setup
 * asks the server for the newest package version, whose answer in onRequestSucess may open an
 * update dialog. A receiver registered in initAllMembers and unregistered in onDestroy takes the
 * pushed-message broadcast and bumps the system-message count held in Utils.messageInfo. Tabs are
 * reached through the adapter by position and through static fragment instances such as
 * BaGuaFragment.mf and PersonalCenterFragment.center, which may still be null. doLogin relies on
 * initAllMembers having built the pager and adapter, and also logs into the IM service.
 */
package cn.com.melrorio.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.adapter.BottomTabTitleAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.config.WSConfig;
import cn.com.melrorio.fragment.BaGuaFragment;
import cn.com.melrorio.fragment.JobsOpportunityFragment;
import cn.com.melrorio.fragment.MyFriendsFragment;
import cn.com.melrorio.fragment.PersonalCenterFragment;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.operation.PackageVersionOperation;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.PackageUtil;
import cn.com.melrorio.utils.Utils;
import cn.com.melrorio.viewpagerindicator.TabPageIndicator;

import com.foxykeep.datadroid.requestmanager.Request;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;


/**
 * 主界面：底部四个标签（首页、好友、八卦、我的），检查新版本，接收推送的自定义消息。
 */
public class MainActivity extends RequestActivity {
	/**
	 * Static, so it keeps the width written by the most recent initAllMembers, even after this
	 * activity is gone.
	 */
	public static int widthPixels;// 屏幕宽度，标签换行时用
	ViewPager viewPager;
	TabPageIndicator indicator;
	BottomTabTitleAdapter adapter;
	TextView num;// 系统消息数量
	/**
	 * Becomes true on the first selection of tab 2 that finds the fragment built; doLogin
	 * refreshes that tab only after this, so an unvisited tab is never loaded early.
	 */
	boolean baguaLoaded = false;

	// 推送的自定义消息：提示内容，系统消息数加一
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent.getStringExtra("str");
			// The toast is shown only for non-empty text, but the count below is raised for every
			// broadcast while a user's info is present.
			if (str != null && !str.equals("")) {
				Toast.makeText(context, str, Toast.LENGTH_LONG).show();
			}
			if (Utils.messageInfo != null) {
				UserInfo ui = Utils.messageInfo.userInfo;
				// The count is kept as a string, so it is parsed, raised by one and written back:
				// "3" becomes "4", which updatenNum then shows on the badge and, with center true,
				// on the personal page.
				ui.setMessageNum((Integer.parseInt(ui.getMessageNum()) + 1) + "");
				updatenNum(ui.getMessageNum(), true);
			}
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.activity_main;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		widthPixels = getResources().getDisplayMetrics().widthPixels;
		// ANDROID_ID can be null, so an empty string is stored instead and Utils.equipID is never
		// null.
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Utils.equipID = androidId == null ? "" : androidId;

		num = (TextView) findViewById(R.id.main_num);
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		// A limit of 3 beside the current page keeps all four fragments alive, so page(n) in
		// doLogin and onNewIntent reaches fragments that already have views.
		viewPager.setOffscreenPageLimit(3);// 四页常驻，登录后可逐页刷新
		adapter = new BottomTabTitleAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.main_tabs);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				guanbijianpan();
				// 八卦页不可见时不加载，第一次切到时才加载
				if (position == 2 && !baguaLoaded && BaGuaFragment.mf != null) {
					baguaLoaded = true;
					BaGuaFragment.mf.initView();
				}
				// The personal page count is refreshed only while a user is logged in and that
				// fragment exists.
				if (position == 3 && Utils.messageInfo != null && PersonalCenterFragment.center != null) {
					PersonalCenterFragment.center.updateNum();
				}
			}
		});

		IntentFilter filter = new IntentFilter("cn.com.melrorio.activity.MESSAGE_RECEIVED_ACTION");
		// The export flag exists from API 33 on; it keeps broadcasts from other apps away from
		// this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, filter);
		}
		// The answer comes back through onRequestSucess.
		launchRequest(WooRequestFactory.getPackageVersion());
	}

	// 从通知打开时回到首页并重新加载
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, later getIntent calls would still return the intent that first
		// created the activity.
		setIntent(intent);
		setPageView(0);
		((JobsOpportunityFragment) page(0)).onRefresh();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initAllMembers; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	private Fragment page(int position) {
		// Looks the fragment up by position through the adapter instead of keeping references;
		// callers cast it to the type that tab holds (0 jobs, 1 friends).
		return (Fragment) adapter.instantiateItem(viewPager, position);
	}

	public void setPageView(int position) {
		indicator.setCurrentItem(position);
	}

	/**
	 * 登录或切换账号后，按新身份刷新各页，并登录云聊：账号是用户id（好友详情页以此发起聊天），
	 * 凭证是服务器随登录发给的云聊凭证（与应用服务器的会话不外传）
	 */
	public void doLogin() {
		if (Utils.messageInfo != null) {
			// The IM account is the user id turned into a string; without user info, only the
			// pages are refreshed.
			NIMClient.getService(AuthService.class).login(new LoginInfo("" + Utils.messageInfo.userInfo.getId(), Utils.messageInfo.imToken));
		}
		((JobsOpportunityFragment) page(0)).onRefresh();
		((MyFriendsFragment) page(1)).load();
		// Tab 2 is refreshed only if it was loaded before, matching the lazy load in the page
		// listener.
		if (baguaLoaded && BaGuaFragment.mf != null) {
			BaGuaFragment.mf.onRefresh();
		}
	}

	/**
	 * 关闭软键盘
	 */
	public void guanbijianpan() {
		// With no focused view there is no window token and nothing to hide.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 更新底部“我的”上的系统消息数量；center为true时同时更新个人页
	 */
	public void updatenNum(String messageNum, boolean center) {
		// n stays 0 when the text is not a number, so the badge hides but still holds the raw
		// text; "5" shows it, while "0" and "abc" hide it.
		int n = 0;
		try {
			n = Integer.parseInt(messageNum);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		num.setText(messageNum);
		num.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
		if (center && PersonalCenterFragment.center != null) {
			PersonalCenterFragment.center.updateNum();
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		String version = resultData.getString(PackageVersionOperation.PACKAGE_VERSION_OPERATION_STR);
		// A missing version string never opens the dialog; the server value is compared with the
		// installed versionName.
		if (version != null && isNewer(version, PackageUtil.getVersionName(this))) {
			new AlertDialog.Builder(this).setTitle("发现新版本")
					.setMessage("最新版本：v" + version + "，是否现在更新？")
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WSConfig.DOWNLOAD_APK)));
						}
					}).setNegativeButton("以后再说", null).show();
		}
	}

	// 按点分的各段数字比较版本号
	private static boolean isNewer(String server, String local) {
		// Splits on literal dots; a missing trailing part counts as 0, so "1.2" against "1.2.0" is
		// equal and gives false.
		String[] a = server.split("\\."), b = local.split("\\.");
		try {
			// Parts are compared as numbers, not text: "1.2.10" against "1.2.9" finds 10 > 9 in
			// the third part and returns true.
			for (int i = 0; i < Math.max(a.length, b.length); i++) {
				int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
				int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
				if (x != y) {
					return x > y;
				}
			}
		} catch (NumberFormatException e) {
			// Any part that is not a number, on either side, means no update prompt.
			return false;
		}
		// All parts equal: same version, so not newer.
		return false;
	}
}
