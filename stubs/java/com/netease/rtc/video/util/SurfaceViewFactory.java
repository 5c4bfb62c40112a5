// Stand-in for the RTC engine's render view factory.
package com.netease.rtc.video.util;

import android.content.Context;
import android.view.SurfaceView;

public final class SurfaceViewFactory {
    public static SurfaceView create(Context context) {
        return new SurfaceView(context);
    }
}
