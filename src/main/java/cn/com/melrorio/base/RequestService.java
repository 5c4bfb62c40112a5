/*
 * Tracks each request it launches in mRequestList and delivers a result only for requests still in
 * that list. Requests are removed from the list on success or on any error. Errors from the
 * request manager are mapped to ExceptionHandler codes and passed through handleException, which
 * drops them once the service is destroyed. Subclasses override onRequestSucess and onRequestError
 * to act on outcomes.
 */
package cn.com.melrorio.base;

import android.app.Service;
import android.os.Bundle;

import cn.com.melrorio.requestmanager.WooRequestManager;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * A {@link Service} that launches requests through the request manager and
 * reports their results only while it is not destroyed.
 */
public abstract class RequestService extends Service implements RequestBase{

	protected WooRequestManager mRequestManager;
	protected ArrayList<Request> mRequestList;
	protected boolean mContextDestroyed = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Members are created here, so launchRequest works only after onCreate has run.
		initAllMembers(null);
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy, so results that arrive during or after teardown are ignored.
		mContextDestroyed = true;
		super.onDestroy();
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		mContextDestroyed = false;
		mRequestManager = WooRequestManager.from(this);
		mRequestList = new ArrayList<Request>();
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
	}

	@Override
	public void onRequestError(int exceptionType) {
	}

	@Override
	public final void launchRequest(Request request) {
		if (request != null) {
			// With no network the request is not sent, and the error goes straight to
			// handleException as a network failure.
			if (Utils.isNetworkAvailable(this)) {
				mRequestManager.execute(request, this);
				mRequestList.add(request);
			} else {
				handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
			}
		}
	}

	@Override
	public final void onRequestConnectionError(Request request, int statusCode) {
		if (mRequestList.contains(request)) mRequestList.remove(request);
		// A status code of -1 is reported as a network failure, and any other code as no response
		// from the server.
		if (statusCode == -1) {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		}else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_SERVER_NO_RESPONSE);
		}
	}

	@Override
	public final void onRequestCustomError(Request request, Bundle resultData) {
		if (mRequestList.contains(request)) mRequestList.remove(request);
		handleException(ExceptionHandler.EXCEPTION_TYPE_CUSTOM_BASE);
	}

	@Override
	public final void onRequestDataError(Request request) {
		if (mRequestList.contains(request)) mRequestList.remove(request);
		handleException(ExceptionHandler.EXCEPTION_TYPE_DATA);
	}

	@Override
	public final void onRequestFinished(Request request, Bundle data) {
		if (!mContextDestroyed) {
			// Requests not in the list, such as ones never launched through launchRequest here or
			// already removed by an error, get no success callback. onRequestSucess runs before
			// the request is removed.
			if (mRequestList.contains(request)) {
				onRequestSucess(request, data);
				mRequestList.remove(request);
			}
		}
	}

	@Override
	public final void handleException(int exceptionType) {
		if (!mContextDestroyed)
			onRequestError(exceptionType);
	}
}
