/*
 * Gives a ViewPager four fragments, one per bottom tab, with titles taken from a static list of
 * string resource ids. The list order sets both the page order and which fragment each page gets,
 * because getItem picks the fragment by the id at that position.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.melrorio.activity.R;
import cn.com.melrorio.fragment.BaGuaFragment;
import cn.com.melrorio.fragment.JobsOpportunityFragment;
import cn.com.melrorio.fragment.MyFriendsFragment;
import cn.com.melrorio.fragment.PersonalCenterFragment;
import cn.com.melrorio.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BottomTabTitleAdapter extends FragmentStatePagerAdapter implements TabPageIndicator.AdapterWithTabId {
	private Context mContext;
	/**
	 * Filled once in the static block below; it is public and mutable, and its size is the page
	 * count.
	 */
	public static final List<Integer> TAB_TITLE_STR_ID_LIST_PHONE = new ArrayList<Integer>();

	static {
		TAB_TITLE_STR_ID_LIST_PHONE.add(R.string.global_shouye);
		TAB_TITLE_STR_ID_LIST_PHONE.add(R.string.global_bianmin);
		TAB_TITLE_STR_ID_LIST_PHONE.add(R.string.global_linliquan);
		TAB_TITLE_STR_ID_LIST_PHONE.add(R.string.global_wode);
	}

	public BottomTabTitleAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
	}

	public CharSequence getPageTitle(int position) {
		// Resolves the string resource id at this position through the stored context.
		return mContext.getString(TAB_TITLE_STR_ID_LIST_PHONE.get(position));
	}

	public Fragment getItem(int position) {
		Fragment rf = null;
		// Switches on the resource id rather than the position, so reordering the list reorders
		// pages. For example, position 2 holds global_linliquan and yields BaGuaFragment.
		switch (TAB_TITLE_STR_ID_LIST_PHONE.get(position)) {
			case R.string.global_shouye:
				rf = new JobsOpportunityFragment();
				break;
			case R.string.global_bianmin:
				rf = new MyFriendsFragment();
				break;
			case R.string.global_linliquan:
				rf = new BaGuaFragment();
				break;		
			case R.string.global_wode:
				rf = new PersonalCenterFragment();
				break;
			// An id with no matching case leaves rf null, and null is returned for that page.
			default:
				break;
		}
		return rf;
	}

	public int getCount() {
		return TAB_TITLE_STR_ID_LIST_PHONE.size();
	}

	/**
	 * The tab id is the page position itself, not the string resource id.
	 */
	public int getTabId(int position) {
		return position;
	}

}
