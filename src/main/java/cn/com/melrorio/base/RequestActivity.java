package cn.com.melrorio.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.melrorio.entity.StatusEnum;
import cn.com.melrorio.requestmanager.WooRequestManager;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * Base screen: sets the layout, binds views, then runs initAllMembers and the initial request.
 * Results are delivered only while the screen is alive and for requests it launched itself.
 */
public abstract class RequestActivity extends FragmentActivity implements RequestBaseUi, View.OnClickListener {

	protected WooRequestManager mRequestManager;
	protected ArrayList<Request> mRequestList;
	protected boolean mContextDestroyed = false;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		// Order matters: the layout comes before binding, and initAllMembers must create the
		// request manager and list before the first launchRequest.
		setContentView(getContentViewId());
		ButterKnife.bind(this);
		initAllMembers(savedInstanceState);
		launchRequest(getInitialRequest());
	}

	@Override
	protected void onDestroy() {
		// Set before teardown, so results that arrive during or after destruction are dropped.
		mContextDestroyed = true;
		dismissLoadPd();
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	@Override
	public abstract int getContentViewId();

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		// Subclasses that override this must call super first, or launchRequest finds no manager
		// or list.
		mContextDestroyed = false;
		mRequestManager = WooRequestManager.from(this);
		mRequestList = new ArrayList<Request>();
	}

	@Override
	public void onClick(View v) {
	}

	public void showLoadPd() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		// Not shown while finishing, so no dialog is attached to a closing window.
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissLoadPd() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void initLoader() {
	}

	@Override
	public boolean needShowLoadingIndicator() {
		return false;
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum status) {
	}

	@Override
	public View getLoadingIndicatorView() {
		return null;
	}

	@Override
	public void onLoadingIndicatorHide() {
	}

	@Override
	public View getErrorIndicatorLayout() {
		return null;
	}

	@Override
	public TextView getErrorMsgTextView() {
		return null;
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
			// Offline, the request is neither executed nor recorded; the screen gets a network
			// error instead.
			if (Utils.isNetworkAvailable(this)) {
				mRequestManager.execute(request, this);
				// Recorded, so that onRequestFinished delivers only requests this screen launched.
				mRequestList.add(request);
			} else {
				handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
			}
		}
	}

	@Override
	public final void onRequestConnectionError(Request request, int statusCode) {
		mRequestList.remove(request);
		// A status of -1 is treated as a network failure, and any other status as no response from
		// the server.
		if (statusCode == -1) {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		} else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_SERVER_NO_RESPONSE);
		}
	}

	@Override
	public final void onRequestCustomError(Request request, Bundle resultData) {
		mRequestList.remove(request);
		handleException(ExceptionHandler.EXCEPTION_TYPE_CUSTOM_BASE);
	}

	@Override
	public final void onRequestDataError(Request request) {
		mRequestList.remove(request);
		handleException(ExceptionHandler.EXCEPTION_TYPE_DATA);
	}

	@Override
	public final void onRequestFinished(Request request, Bundle data) {
		// Results for a destroyed screen or an unknown request are dropped; removing the request
		// first means each one is delivered at most once.
		if (!mContextDestroyed && mRequestList.contains(request)) {
			mRequestList.remove(request);
			onRequestSucess(request, data);
		}
	}

	@Override
	public final void handleException(int exceptionType) {
		// Errors are also suppressed once the screen is destroyed.
		if (!mContextDestroyed)
			onRequestError(exceptionType);
	}
}
