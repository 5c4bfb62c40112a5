package cn.com.melrorio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.melrorio.model.LoginresultData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide state (login, pending apply/collect values, anonymous nicknames) and small view and
 * date helpers.
 */
public class Utils {

	/** 0 logged out, 1 logged in. */
	public static int isDenglu = 0;
	/** The login result; null while logged out. */
	public static LoginresultData messageInfo;
	/** Push/device id sent with the login. */
	public static String equipID = "";
	/** 0 collect, 1 apply, 2 batch un-collect, 3 cancel application. */
	public static int type;
	public static String money = "";
	public static String beizhu = "";
	/** Nicknames offered for anonymous posts. */
	public static String[] niming = { "路人甲", "路人乙", "无名氏", "神秘人", "吃瓜群众", "隐身侠", "小透明",
			"过路客", "夜行者", "独行侠", "风清扬", "扫地僧", "逍遥子", "白衣客", "青衫客", "听雨人",
			"观潮者", "闲云野鹤", "江湖散人", "山中居士" };

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which gives 5 where a plain cast gives 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// Rounds like dip2px, but scaledDensity also follows the user's font size setting.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/** Returns a copy with rounded corners of the given radius in px; null stays null. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 keeps an alpha channel, so the corners cut off stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rect is drawn first as the mask.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the source only where the mask is already opaque, so this must come after
		// the mask is drawn and before the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Returns the drawable's own bitmap rather than drawing into a new one.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report a value below 1; clamping to 1 keeps
		// createBitmap from throwing on a zero or negative size.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** True when date a ("yyyy.M.d") is later than date b. */
	public static boolean DateCompare(String a, String b) throws ParseException {
		// Single-digit months and days parse without a leading zero. Equal dates give false.
		// Unparseable input throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
		return sdf.parse(a).after(sdf.parse(b));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Null when no network is active, which counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
