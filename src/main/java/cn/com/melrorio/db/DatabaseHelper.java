package cn.com.melrorio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the bundled dictionary database "sapdb" (tables t_dictionary and t_areas), which
 * DBUtils.copyDB puts in place from the raw resource; nothing is created or migrated here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "sapdb";
	/**
	 * onUpgrade is empty. Raising VERSION would leave the copied schema untouched.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * onCreate is empty. If the file has not been copied first, the database is opened with no
	 * tables at all.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
