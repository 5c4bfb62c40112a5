/*
 * Keeps a static application Context and copies a database bundled as a raw resource into the
 * app's databases directory under the name sapdb. The copy happens only when that file is not
 * there yet.
 */
package cn.com.melrorio.db;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBUtils {
	/**
	 * Shared process-wide; it stays null until setContext is called.
	 */
	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		DBUtils.context = context;
	}

	// Copies the bundled raw database into the app's databases directory if the file is missing there.
	public static void copyDB(Context context, int resID) {
		// Uses the directory that would hold sapdb and creates it first, so the output file can be
		// opened there.
		File file = context.getDatabasePath("sapdb").getParentFile();
		if (!new File(file, "sapdb").exists()) {
			file.mkdirs();
			InputStream is = null;
			try {
				is = context.getResources().openRawResource(resID);
				// Sizes the buffer from the stream's count of available bytes.
				byte[] reader = new byte[is.available()];
				while ((is.read(reader)) != -1) {
					writefile(reader, file + "/sapdb");
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Creates the file at path or truncates it, then writes the whole buffer; I/O errors are
	 * printed and not rethrown.
	 */
	private static void writefile(byte[] buffer, String path) {
		try {
			File file = new File(path);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
