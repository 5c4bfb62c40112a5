package cn.com.melrorio.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 绑定的标签栏：每页一个标签，文字取 adapter 的 getPageTitle，
 * 点标签切页，翻页时选中对应标签。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** adapter 可实现此接口为每个标签指定 view id，便于按 id 找到标签。 */
    public interface AdapterWithTabId {
        int getTabId(int position);
    }

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;

    /**
     * The tag holds the tab's position, set when the tabs are built.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport plus zero-width, weight-1 tabs share the width equally when the tabs fit
        // on screen.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again is a no-op, so this listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        // Detaching stops the old pager from moving these tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** 按 adapter 重新生成全部标签。 */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        // Requires a bound pager that has an adapter; either being null throws.
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // State lists match in order. The empty state set matches everything, so it must stay
        // after the selected entry.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{0xFF1A9BE6, 0xFF666666});
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(colors);
            tab.setTag(i);
            if (adapter instanceof AdapterWithTabId) {
                tab.setId(((AdapterWithTabId) adapter).getTabId(i));
            }
            tab.setOnClickListener(mTabClickListener);
            // Width 0 with weight 1 gives each tab an equal share: four tabs each get a quarter.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection in range when pages are removed: index 4 with 3 pages becomes 2.
        if (mSelectedTabIndex >= adapter.getCount()) {
            mSelectedTabIndex = adapter.getCount() - 1;
        }
        setCurrentItem(mSelectedTabIndex);
    }

    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        // The pager reports the change back through onPageSelected into this method. That second
        // pass sets the same item, which the pager does not report again.
        mViewPager.setCurrentItem(item);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            final View child = mTabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // Posted so the tab has been laid out before its position is read. The scroll
                // centres the tab: a tab at left 300, width 100, in a 400-wide view scrolls to 300
                // - (400 - 100) / 2 = 150.
                post(new Runnable() {
                    public void run() {
                        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    /**
     * Only one listener is kept, and a new one replaces the old. It receives every page event the
     * indicator gets.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are updated before the forwarded listener runs.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
