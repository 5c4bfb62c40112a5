package cn.com.melrorio.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from URLs on a background thread. Loaded images are kept in a process-wide cache
 * that the system may clear under memory pressure.
 */
public class AsyncImageLoader {
	/**
	 * Keyed by URL and locked on itself, because download threads write to it.
	 */
	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/** The callers' context is not needed. */
	public AsyncImageLoader(Context context) {
	}

	/**
	 * Returns the cached image at once, or null; in the second case the callback later receives
	 * the image (null on failure) on the main thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// A reference the system has cleared counts as a miss and the image is fetched again.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Bound to the main looper, so the callback runs on the UI thread whichever thread calls.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		// Each uncached call starts its own thread, so two calls for the same URL download it
		// twice.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	/** Downloads the image on the calling thread and caches it; null on any failure. */
	public Drawable loadImageFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				Drawable drawable = Drawable.createFromStream(is, "src");
				// Failures are not cached, so the next call tries again.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(url, new SoftReference<Drawable>(drawable));
					}
				}
				return drawable;
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.i("AsyncImageLoader", "Cann't load image " + e.getMessage());
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
