/*
 * Provides one shared datadroid RequestManager bound to WooRequestService, so every caller sends
 * Requests through the same manager.
 */
package cn.com.melrorio.requestmanager;

import android.content.Context;

import cn.com.melrorio.datarequest.WooRequestService;

import com.foxykeep.datadroid.requestmanager.RequestManager;

public final class WooRequestManager extends RequestManager {

  private static WooRequestManager sInstance;

  /**
   * Creation is synchronized and lazy. The first caller's Context builds the instance, and
   * Contexts passed later are ignored.
   */
  public synchronized static WooRequestManager from(Context context) {
      if (sInstance == null) {
          sInstance = new WooRequestManager(context);
      }
      return sInstance;
  }

  private WooRequestManager(Context context) {
      super(context, WooRequestService.class);
  }
}
