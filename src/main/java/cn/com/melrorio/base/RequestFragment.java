package cn.com.melrorio.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.melrorio.entity.StatusEnum;
import cn.com.melrorio.requestmanager.WooRequestManager;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * Base page: inflates the layout into mRootView, binds views, then runs initAllMembers and the
 * initial request. Results are delivered only while the view is alive and for requests it
 * launched itself.
 */
public abstract class RequestFragment extends Fragment implements RequestBaseUi {

	protected WooRequestManager mRequestManager;
	protected ArrayList<Request> mRequestList;
	protected boolean mContextDestroyed = false;
	protected View mRootView;
	/**
	 * Kept by subclasses from setUserVisibleHint: true while the page is the visible one.
	 */
	protected boolean mHasLoadedOnce = false;
	protected ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		// mRootView must be set before initAllMembers runs, because subclasses look up their views
		// through it.
		mRootView = inflater.inflate(getContentViewId(), container, false);
		ButterKnife.bind(this, mRootView);
		// This must run before the initial request. It creates mRequestManager and mRequestList,
		// and launchRequest does nothing while the manager is null.
		initAllMembers(savedInstanceState);
		launchRequest(getInitialRequest());
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		// The flag is set before super so that results arriving after the view is gone are dropped
		// by onRequestFinished and handleException.
		mContextDestroyed = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public abstract int getContentViewId();

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		// The flag is cleared here because the same fragment instance can be given a new view
		// after onDestroyView.
		mContextDestroyed = false;
		mRequestManager = WooRequestManager.from(getActivity());
		mRequestList = new ArrayList<Request>();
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
		if (request != null && mRequestManager != null && getActivity() != null) {
			if (Utils.isNetworkAvailable(getActivity())) {
				mRequestManager.execute(request, this);
				// Only requests recorded here are passed on by onRequestFinished. A request
				// finishing that was not launched through this method is ignored.
				mRequestList.add(request);
			} else {
				handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
			}
		}
	}

	@Override
	public final void onRequestConnectionError(Request request, int statusCode) {
		// Every error path removes the request, so failed requests do not stay in mRequestList.
		mRequestList.remove(request);
		// A status of -1 is reported as a network failure. Any other code counts as the server not
		// responding.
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
		// The request is removed before onRequestSucess runs, so a second delivery of the same
		// request is ignored.
		if (!mContextDestroyed && mRequestList.contains(request)) {
			mRequestList.remove(request);
			onRequestSucess(request, data);
		}
	}

	@Override
	public final void handleException(int exceptionType) {
		if (!mContextDestroyed)
			onRequestError(exceptionType);
	}
}
