package cn.com.melrorio.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; a newer message replaces the one still showing. */
public class ToastUtil {

	private static Toast toast;

	public static void show(Context context, String msg) {
		// Cancelling first makes a new message show at once instead of queueing behind the old
		// one.
		if (toast != null) {
			toast.cancel();
		}
		// The application context keeps this static toast from holding on to an activity.
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
