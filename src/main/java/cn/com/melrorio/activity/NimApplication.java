package cn.com.melrorio.activity;

import android.app.Application;
import android.os.Build;

import com.netease.nimlib.sdk.NIMClient;

import cn.com.melrorio.db.DBUtils;

/**
 * 应用入口：首次启动时拷贝字典数据库。
 */
public class NimApplication extends Application {
	public static String MANUFACTURER = Build.MANUFACTURER;// 手机厂商，拍照裁剪时区分机型

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any screen, so the dictionary database that InputActivity queries is in
		// place.
		DBUtils.copyDB(this, R.raw.sapdb);
		NIMClient.init(this, null, null); // 云聊SDK：未登录启动
	}
}
