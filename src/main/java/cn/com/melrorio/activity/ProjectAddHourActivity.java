/*
 * Screen for picking several dates at once and adding them to the list of hour entries passed in
 * by the caller. initAllMembers reads that list and sets up a multi-select calendar that allows
 * dates from one year back to ten days ahead. On confirm, each selected date becomes an 8-hour
 * item appended to the list. The list is then reduced to one item per date label, sorted by that
 * label, and returned as "choice_hour" with RESULT_OK.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.HourApplyBean;
import cn.com.melrorio.utils.MySelectorDecorator;
import cn.com.melrorio.utils.TimeUtil;
import cn.com.melrorio.utils.ToastUtil;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 工时选择日期页面
 */
public class ProjectAddHourActivity extends RequestActivity {

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.calendarView)
    MaterialCalendarView widget;


    private Intent mIntent;
    /**
     * The entries received from the caller; new dates are appended to it, and it is then replaced
     * by the merged list.
     */
    private ArrayList<HourApplyBean.HourItemBean> timeList;

    private String[] weekStrs;

    @Override
    public int getContentViewId() {
        return R.layout.act_hour_choice_date;
    }

    @Override
    public void initAllMembers(Bundle mSavedInstanceState) {
        super.initAllMembers(mSavedInstanceState);
        mIntent = getIntent();
        // The caller must pass "hour_list"; the confirm step adds to this list directly.
        timeList = mIntent.getParcelableArrayListExtra("hour_list");
        weekStrs = getResources().getStringArray(R.array.hour_date_week);
        commonTitle.setText("选择日期");
        findViewById(R.id.common_right_img).setVisibility(View.GONE);

        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        widget.setWeekDayLabels(weekStrs);
        // Multiple selection lets one confirm add many days at once.
        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        widget.addDecorator(new MySelectorDecorator(this));

        Calendar calendar = Calendar.getInstance();
        // 最早可选一年前
        calendar.add(Calendar.YEAR, -1);
        widget.state().edit()
                .setMinimumDate(calendar)
                .commit();

        // 最晚可选十天后
        calendar.add(Calendar.YEAR, 1);
        // Adding the year back returns the calendar to today, so the maximum becomes today plus
        // ten days.
        calendar.add(Calendar.DATE, 10);
        widget.state().edit()
                .setMaximumDate(calendar)
                .commit();

        // The title shows the year and a one-based month; for example, CalendarDay month 0 is
        // shown as 1月.
        widget.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay calendarDay) {
                return calendarDay.getYear() + "年" + (calendarDay.getMonth() + 1) + "月";
            }
        });

        // 通过反射将顶部栏背景设为白色
        try {
            // This reads a private field of the calendar library by name. Any failure, such as the
            // field being absent or not a LinearLayout, is caught, and the top bar keeps its
            // default background.
            Field field = MaterialCalendarView.class.getDeclaredField("topbar");
            field.setAccessible(true);
            LinearLayout topbar = (LinearLayout) field.get(widget);
            topbar.setBackground(new ColorDrawable(Color.WHITE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.common_back, R.id.sure_addHour_btn})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;

            case R.id.sure_addHour_btn:
                // Nothing is selected, so no result is set and the screen stays open.
                if (widget.getSelectedDates().size() == 0) {
                    ToastUtil.show(this, "您未选择日期");
                    return;
                }

                // The comparator treats items with the same datStr as equal, so the set keeps one
                // item per date label and orders them by the label's string order.
                Set<HourApplyBean.HourItemBean> set = new TreeSet<HourApplyBean.HourItemBean>(new Comparator<HourApplyBean.HourItemBean>() {
                    @Override
                    public int compare(HourApplyBean.HourItemBean s1, HourApplyBean.HourItemBean s2) {
                        return s1.datStr.compareTo(s2.datStr);
                    }
                });

                HourApplyBean.HourItemBean bean;
                // The list is serialized once before the loop, so the duplicate warning compares
                // only against the entries that were passed in.
                String hourList = new Gson().toJson(timeList);
                for (CalendarDay day : widget.getSelectedDates()) {
                    // The check searches the JSON text of the existing list. It only warns and
                    // still adds the date, because the real removal of duplicates happens in the
                    // TreeSet below.
                    // CalendarDay months are zero-based; the list holds each day's label (datStr).
                    if (hourList.contains(TimeUtil.getDateStr(day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay()))) {
                        ToastUtil.show(this, "日期选择重复,已过滤");
                    }

                    bean = new HourApplyBean.HourItemBean();
                    bean.id = "";
                    bean.datStr = TimeUtil.getDateStr(day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay());
                    // Each newly added day starts at 8 hours.
                    bean.hours = 8;
                    // The Date value is derived from the same label, so the two always describe
                    // the same day.
                    bean.dat = TimeUtil.getDate(bean.datStr);
                    timeList.add(bean);
                }

                // addAll follows list order, and a TreeSet keeps the first of two equal items. For
                // example, if an existing entry for a day has 4 hours and that day is selected
                // again, the existing 4-hour entry stays and the new 8-hour one is dropped.
                set.addAll(timeList);
                timeList = new ArrayList<>(set);
                // The reused incoming intent returns the merged list; it still carries "hour_list"
                // as it was passed in.
                mIntent.putParcelableArrayListExtra("choice_hour", timeList);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }
}
