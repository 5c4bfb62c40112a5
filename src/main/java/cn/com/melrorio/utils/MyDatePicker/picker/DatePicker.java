package cn.com.melrorio.utils.MyDatePicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 年月选择对话框：年、月两个滚轮，可选范围由 setRangeStart/setRangeEnd 限定（月份 1-12）。
 */
public class DatePicker {
    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity activity;
    /**
     * By default the range runs from 2010-1 to 2030-12.
     */
    private int startYear = 2010, startMonth = 1, endYear = 2030, endMonth = 12;
    /**
     * Stay 0 until setSelectedItem is called; set them within the range before show.
     */
    private int selectedYear, selectedMonth;
    private OnYearMonthPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setRangeStart(int year, int month) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        onDatePickListener = listener;
    }

    // 起止年份限制当年可选的月份
    private void updateMonthRange(NumberPicker monthPicker, int year) {
        // With the range starting at 2015-3, year 2015 offers months 3–12, while any year between
        // the start and end years offers 1–12.
        monthPicker.setMinValue(year == startYear ? startMonth : 1);
        monthPicker.setMaxValue(year == endYear ? endMonth : 12);
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker yearPicker = new NumberPicker(activity);
        final NumberPicker monthPicker = new NumberPicker(activity);
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        // Without wrapping, scrolling past endYear does not jump back to startYear.
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(selectedYear);
        // Month bounds come from the year before the month value is set, so the value is checked
        // against the right bounds.
        updateMonthRange(monthPicker, yearPicker.getValue());
        monthPicker.setValue(selectedMonth);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Moving onto the start or end year narrows the month bounds; the picker keeps its
                // value inside them.
                updateMonthRange(monthPicker, newVal);
            }
        });
        layout.addView(yearPicker);
        layout.addView(label("年"));
        layout.addView(monthPicker);
        layout.addView(label("月"));
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDatePickListener != null) {
                            // Values are passed unpadded, e.g. "2016" and "3".
                            onDatePickListener.onDatePicked(
                                    String.valueOf(yearPicker.getValue()), String.valueOf(monthPicker.getValue()));
                        }
                    }
                })
                .show();
    }

    private TextView label(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setPadding(8, 0, 16, 0);
        return tv;
    }
}
