/*
 * Downloads a named image from a fixed upload server into a "melrorio" folder on public external
 * storage, registers it with the media store and shows a toast. loadDrawable runs savePicture on a
 * new thread, then posts an empty message to a Handler made on the calling thread, so the callback
 * fires there once the download attempt ends.
 */
package cn.com.melrorio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.melrorio.activity.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class AsyncImageSaver {
	public Context context;

	public AsyncImageSaver(Context context) {
		this.context = context;
	}

	public Drawable loadDrawable(final String filename, final AsyncImageLoader.ImageCallback imageCallback) {
		// The no-argument Handler binds to the calling thread's Looper, so loadDrawable must be
		// called from a thread that has one, such as the main thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, filename);
			}
		};
		new Thread() {
			@Override
			public void run() {
				savePicture(filename);
				// The message object is null, so the callback receives a null Drawable with the
				// file name, and loadDrawable itself returns null at once.
				Message message = handler.obtainMessage(0, null);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	public void savePicture(String filename) {

		if (TextUtils.isEmpty(filename)) {
			return;
		}
		String path = "http://files.example:8080/upload/" + filename;
		// 存储路径
		String picPath = getSystemImagePath();
		// 要存储的文件名
		String dstPath = picPath + filename;
		try {
			URL httpurl = new URL(path);
			File f1 = new File(picPath);
			if (!f1.exists()) {
				f1.mkdirs();
			}
			File f = new File(dstPath);
			// Canonical paths resolve ".." segments, so a name such as "../a.jpg" lands beside the
			// melrorio folder, fails this check and ends in the catch below.
			if (!isInsideDirectory(f1, f)) {
				throw new IOException("Invalid file name: " + filename);
			}
			f.createNewFile();
			FileUtils.copyURLToFile(httpurl, f);

			// The row is always recorded as JPEG and points at the absolute saved path.
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.DATA, dstPath);
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Toast.makeText(context, context.getString(R.string.picture_save_to), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any failure, whether a bad name or a network error, is only logged, so no toast
			// appears and the caller is not told.
			Log.i("ImageAdapter", "Cann't save image " + e.getMessage());
		}

	}

	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		// The trailing separator stops a sibling like "melrorio2" from matching the "melrorio"
		// prefix.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 获得系统的图片存储路径
	 * 
	 * @return path
	 */
	public String getSystemImagePath() {
		String path = null;
		// Both branches yield the same public storage root with an "melrorio" subfolder and a
		// trailing slash, so callers can append a file name.
		if (Build.VERSION.SDK_INT > 7) {
			// API levels above 7 use the Pictures directory; older ones use DCIM.
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/melrorio/";
		} else {
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/melrorio/";
		}

		return path;
	}

}
