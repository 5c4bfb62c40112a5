/*
 * Holds a year, a 0-based month and a day of month, starting at today's date from the default
 * Calendar; updateDate replaces all three in one call.
 */
package cn.com.melrorio.model;

import java.util.Calendar;

public class DatePicjerInfo {
    public int year = 1985;
    public int month = 7; //0~11
    public int dayofmonth = 23;

    public DatePicjerInfo() {

        // Replaces the field defaults at once, so a new instance holds today: for a fifth of
        // March, month is 2 and dayofmonth is 5.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        year = cal.get(java.util.Calendar.YEAR);
        month = cal.get(java.util.Calendar.MONTH);
        dayofmonth = cal.get(java.util.Calendar.DATE);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayofmonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayofmonth() {
        return dayofmonth;
    }
}
