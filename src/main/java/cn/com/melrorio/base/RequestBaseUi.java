/*
 * Extends the request contract with the hooks a screen needs: its layout ID, an initial request to
 * run, and views and callbacks for showing loading and error indicators.
 */
package cn.com.melrorio.base;

import android.view.View;
import android.widget.TextView;

import cn.com.melrorio.entity.StatusEnum;

import com.foxykeep.datadroid.requestmanager.Request;

public interface RequestBaseUi extends RequestBase{

	public int getContentViewId();

	public void initLoader();

	public boolean needShowLoadingIndicator();

	public void onLoadingIndicatorShow(StatusEnum status);

	public View getLoadingIndicatorView();

	public void onLoadingIndicatorHide();

	public View getErrorIndicatorLayout();

	public TextView getErrorMsgTextView();

	public Request getInitialRequest();

}
