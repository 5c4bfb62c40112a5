/*
 * Holds the developer-mode flag, the app's folder on external storage, and the list page size of
 * 10.
 */
package cn.com.melrorio.entity;

import android.os.Environment;

public class WooVillageConstants {
	
	public static final boolean DEVELOPER_MODE = true;
	public static final String DIR_PATH = Environment
	.getExternalStorageDirectory() + "/WooVillage/";
	public static final int PAGESIZE=10;
}
