package cn.com.melrorio.utils.MyDatePicker;

import android.app.Activity;

import cn.com.melrorio.utils.MyDatePicker.picker.DatePicker;

/**
 * 工时/报销页的月份选择框；mode 只有年+月（1）一种。
 */
public class MyDatePicker extends DatePicker {

    /**
     * mode is not used; the picker always shows year and month.
     */
    public MyDatePicker(Activity activity, int mode) {
        super(activity);
    }
}
