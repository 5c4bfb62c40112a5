package cn.com.melrorio.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens, so the app can close all of them at once. */
public class ActivityStackControlUtil {

	private static final List<Activity> activityList = new ArrayList<Activity>();

	public static void add(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public static void remove(Activity activity) {
		activityList.remove(activity);
	}

	/** Finishes every open screen, newest first. */
	public static void finishProgram() {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			activityList.get(i).finish();
		}
		activityList.clear();
	}
}
