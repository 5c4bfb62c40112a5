/*
 * Shows two totals for a selected year and month, hours and money, as the headers of two tabs. A
 * ViewPager below them holds one TeApplyListFragment page for each tab. requestTESum fetches the
 * totals, and mHandler writes them into the tab headers through initTab. Picking a month in the
 * right-hand title text updates the static TE_YEAR and TE_MONTH, then reloads the totals and both
 * fragments. EventBus events for a successful application clear the matching fragment's data.
 */
package cn.com.melrorio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.config.EventCode;
import cn.com.melrorio.http.NetworkConnectGet;
import cn.com.melrorio.model.EventBean;
import cn.com.melrorio.utils.MyDatePicker.MyDatePicker;
import cn.com.melrorio.utils.MyDatePicker.picker.DatePicker;
import cn.com.melrorio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTEActivity extends RequestActivity {
    /**
     * Type codes passed to TeApplyListFragment.newInstance. The hour list is page 0 and the money
     * list is page 1.
     */
    public static final int TYPE_TE_HOUR = 1;
    public static final int TYPE_TE_MONEY = 2;

    /**
     * Each template holds a single 0, which initTab replaces with the real total before the text
     * is rendered as HTML.
     */
    private static String TE_HOUR_HTML = "<font><big><big> 0 </big></big></font>小时";
    private static String TE_EXP_HTML = "RMB<font><big><big> 0 </big></big></font>元";


    /**
     * The selected year and one-based month, shared statically. requestTESum sends them and the
     * month picker writes them.
     */
    public static int TE_YEAR;
    public static int TE_MONTH;

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right_tv)
    TextView commonRightTv;

    @BindView(R.id.te_tab_hour_tv)
    TextView teTabHourTv;
    @BindView(R.id.te_tab_money_tv)
    TextView teTabMoneyTv;
    @BindView(R.id.te_vp)
    ViewPager teViewPager;
    @BindView(R.id.te_tab_hour_line)
    View teTabHourLine;
    @BindView(R.id.te_tab_money_line)
    View teTabMoneyLine;

    private List<Fragment> fragList;
    private TeApplyListFragment fragHourList;
    private TeApplyListFragment fragExpList;
    private Calendar cal;

    @Override
    public int getContentViewId() {
        return R.layout.act_my_te;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        EventBus.getDefault().register(this);

        commonTitle.setText(getString(R.string.te_title));
        findViewById(R.id.common_right_img).setVisibility(View.GONE);
        commonRightTv.setVisibility(View.VISIBLE);

        // Shows zero totals and sizes the underlines before the request answers.
        initTab(0, 0);
        cal = Calendar.getInstance();
        TE_YEAR = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        TE_MONTH = cal.get(Calendar.MONTH) + 1;
        commonRightTv.setText(TE_YEAR + "年" + TE_MONTH + "月");

        // initViewPager creates fragHourList and fragExpList, which notifyDate and onEvent call
        // into. It must therefore run before either of them can fire.
        initViewPager();
        requestTESum();
    }

    private void initTab(int hourT, double expenseT) {
        // Size 0 with mode 0 is MeasureSpec.UNSPECIFIED, so measure gives the text's natural
        // width. That width is then copied to the underline.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        // For example, hourT 12 turns the template into 12 followed by 小时. expenseT is a double,
        // so 350.5 gives RMB 350.5 元 and zero shows as 0.0.
        teTabHourTv.setText(Html.fromHtml(TE_HOUR_HTML.replace("0", hourT + "")));
        teTabHourTv.measure(widthMeasureSpec, widthMeasureSpec);

        ViewGroup.LayoutParams lp = teTabHourLine.getLayoutParams();
        lp.width = teTabHourTv.getMeasuredWidth();
        teTabHourLine.setLayoutParams(lp);

        teTabMoneyTv.setText(Html.fromHtml(TE_EXP_HTML.replace("0", expenseT + "")));
        teTabMoneyTv.measure(widthMeasureSpec, widthMeasureSpec);

        lp = teTabMoneyLine.getLayoutParams();
        lp.width = teTabMoneyTv.getMeasuredWidth();
        teTabMoneyLine.setLayoutParams(lp);
    }

    private void initViewPager() {
        fragList = new ArrayList<>();
        fragList.add(fragHourList = TeApplyListFragment.newInstance(TYPE_TE_HOUR));
        fragList.add(fragExpList = TeApplyListFragment.newInstance(TYPE_TE_MONEY));
        // Swiping the pager and tapping a tab both end in onPageSelected, which recolours the
        // tabs.
        teViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectFrag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        teViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragList.get(position);
            }

            @Override
            public int getCount() {
                return fragList.size();
            }
        });
    }

    /**
     * Index 0 highlights the hour tab and index 1 the money tab. The other tab's underline becomes
     * INVISIBLE, which keeps its layout space.
     */
    private void selectFrag(int index) {
        teTabHourTv.setTextColor(index == 0 ?
                getResources().getColor(R.color.app_main) :
                getResources().getColor(R.color.project_content));
        teTabHourLine.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

        teTabMoneyTv.setTextColor(index == 1 ?
                getResources().getColor(R.color.app_main) :
                getResources().getColor(R.color.project_content));
        teTabMoneyLine.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs after a new month is picked. It shows the loading dialog, updates the title text and
     * reloads the totals and both lists for TE_YEAR and TE_MONTH. The dialog is dismissed in
     * mHandler.
     */
    public void notifyDate() {
        showLoadPd();
        commonRightTv.setText(TE_YEAR + "年" + TE_MONTH + "月");
        requestTESum();
        fragHourList.requestData();
        fragExpList.requestData();
    }

    /**
     * Fetches the totals for the selected year and month. The answer reaches mHandler with message
     * code 1.
     */
    private void requestTESum() {
        new NetworkConnectGet(this, "http://app.example:8080/internet-rest/rest/projectInfo/total?year="
                + TE_YEAR + "&month=" + TE_MONTH, mHandler,
                1);
    }

    @OnClick({R.id.common_back, R.id.common_right_tv, R.id.te_tab_hour, R.id.te_tab_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.common_right_tv:
                showDatePick();
                break;
            case R.id.te_tab_hour:
                teViewPager.setCurrentItem(0);
                break;
            case R.id.te_tab_money:
                teViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 月份选择框
     */
    private void showDatePick() {
        MyDatePicker picker = new MyDatePicker(this, 1);
        // The selectable range ends at the month captured in cal when the screen opened. The
        // current TE_YEAR and TE_MONTH are preselected.
        picker.setRangeEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);///结束时间
        picker.setRangeStart(2016, 1);///最小时间
        picker.setSelectedItem(TE_YEAR, TE_MONTH);//目标时间
        // The picker hands back year and month as strings, which are parsed here before the
        // reload.
        picker.setOnDatePickListener((DatePicker.OnYearMonthPickListener) (year, month) -> {
            TE_YEAR = Integer.parseInt(year);
            TE_MONTH = Integer.parseInt(month);
            notifyDate();
        });
        picker.show();
    }

    /**
     * Runs on the main thread. A successful hour or expense application clears the matching list.
     * Other event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.eventCode == EventCode.APPLY_HOUR_SUCC) {
            fragHourList.onClearData();
        } else if (bean.eventCode == EventCode.APPLY_EXPENSE_SUCC) {
            fragExpList.onClearData();
        }
    }

    /**
     * Holds the parsed response, and afterwards its result object. It is null for code 99.
     */
    private JSONObject jb;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // 在此方法里面接收到信息，根据约定的规则，处理信息，并且更新UI
            super.handleMessage(msg);
            try {
                // The dialog is dismissed for every message, so the one opened by notifyDate also
                // closes on errors.
                dismissLoadPd();
                // Parsing is skipped for 99, because msg.obj is then plain toast text.
                jb = msg.what == 99 ? null : new JSONObject((String) msg.obj);
                switch (msg.what) {
                    case 1:
                        // Expects a result object with an integer teTotal and a numeric
                        // reimburseTotal. A missing key throws JSONException, which is caught
                        // below and leaves the tabs unchanged.
                        jb = jb.getJSONObject("result");

                        initTab(jb.getInt("teTotal"), jb.getDouble("reimburseTotal"));

                        break;
                    case 99:

                        ToastUtil.show(MyTEActivity.this, (String) msg.obj);
                        break;
                    // Other codes are still parsed as JSON but are otherwise ignored.
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initAllMembers, so the bus stops delivering events to
        // this activity.
        EventBus.getDefault().unregister(this);
    }
}
