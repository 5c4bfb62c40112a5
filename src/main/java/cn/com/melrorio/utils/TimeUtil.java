package cn.com.melrorio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the TE screens. A day label is "yyyy-MM-dd 星期X": zero padding keeps labels in
 * date order when compared as strings, and getDate reads the date part back.
 */
public class TimeUtil {

	/**
	 * No zero padding, e.g. 2016.3.5.
	 */
	public static SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Refresh time label, "MM-dd HH:mm". */
	public static String getCurrTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** "yyyy-MM-dd"; "" for null. */
	public static String getDay(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** Appends the weekday to a "yyyy-MM-dd" day; an unreadable day is returned as it is. */
	public static String getWeek(String day) {
		Date date = parse(day, "yyyy-MM-dd");
		if (date == null) {
			return day;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so minus 1 indexes WEEK.
		return day + " " + WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** "yyyy-M-d" to the day label used by getWeek(getDay(date)). */
	public static String getDateStr(String datStr) {
		Date date = parse(datStr, "yyyy-M-d");
		// "2016-3-5" becomes "2016-03-05 星期六"; unreadable input is returned unchanged.
		return date == null ? datStr : getWeek(getDay(date));
	}

	/** Reads the date part of a day label; null if it has none. */
	public static Date getDate(String datStr) {
		// Only the part before the first space is parsed, so a bare "yyyy-MM-dd" works too.
		return datStr == null ? null : parse(datStr.split(" ")[0], "yyyy-MM-dd");
	}

	private static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
