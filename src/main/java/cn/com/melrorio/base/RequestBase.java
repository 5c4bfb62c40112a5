/*
 * Combines the request manager's result callbacks with exception handling into one contract: set
 * up members, launch a request, then receive either success data or an error code.
 */
package cn.com.melrorio.base;

import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

public interface RequestBase extends RequestManager.RequestListener, ExceptionHandler {

	public void initAllMembers(Bundle savedInstanceState);

	public void onRequestSucess(Request request, Bundle data);

	public void onRequestError(int exceptionType);

	public void launchRequest(Request request);

}
