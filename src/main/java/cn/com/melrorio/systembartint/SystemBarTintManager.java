package cn.com.melrorio.systembartint;

import android.app.Activity;

/**
 * 状态栏着色，直接沿用 systembartint 库的实现。
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    /**
     * Only passes the activity to the library class.
     */
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
