package cn.com.melrorio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.AdvancedSearchActivity;
import cn.com.melrorio.activity.JobsDetailsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RetrieveActivity;
import cn.com.melrorio.adapter.ListJobsItemAdapter;
import cn.com.melrorio.base.RequestFragment;
import cn.com.melrorio.entity.WooVillageConstants;
import cn.com.melrorio.model.QueryProjectInfoBean;
import cn.com.melrorio.model.QueryProjectOpportunityInfoBean;
import cn.com.melrorio.model.RetrieveInfoBean;
import cn.com.melrorio.operation.JobsOpportunityOperation;
import cn.com.melrorio.pulltorefresh.widget.XListView;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.TimeUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：项目机会列表（下拉刷新、上拉分页），可按高级搜索条件筛选，登录后可设置职位偏好。
 */
public class JobsOpportunityFragment extends RequestFragment implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * The list is static, so it outlives the fragment and is shared by every instance. The adapter
	 * holds this same list, so it is only cleared and refilled in place, never reassigned.
	 */
	public static List<QueryProjectInfoBean> messageInfo = new ArrayList<QueryProjectInfoBean>();
	public static QueryProjectInfoBean qpib;// 最近点开的项目
	public static RetrieveInfoBean rib;// 登录时取到的职位偏好
	private XListView list;
	private JobsAdapter adapter;
	private Bundle filters = new Bundle();// 高级搜索条件
	/**
	 * This is the page number of the last page that arrived, not the last one requested. A failed
	 * load-more therefore does not move it forward.
	 */
	private int page = 1;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_jobs;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mRootView.findViewById(R.id.jobs_pref).setOnClickListener(this);
		mRootView.findViewById(R.id.jobs_search).setOnClickListener(this);
		list = (XListView) mRootView.findViewById(R.id.jobs_list);
		list.setPullRefreshEnable(true);
		// Load-more stays off until a response comes back with a full page.
		list.setPullLoadEnable(false);
		list.setXListViewListener(this);
		list.setRefreshTime(TimeUtil.getCurrTime());
		adapter = new JobsAdapter(getActivity());
		list.setAdapter(adapter);
		onRefresh();
	}

	private void load(int pageNum) {
		QueryProjectOpportunityInfoBean q = new QueryProjectOpportunityInfoBean();
		q.pageNum = pageNum;
		// A key missing from filters leaves that field null. An empty Bundle means no filtering at
		// all.
		q.search = filters.getString("search");
		q.projectCycle = filters.getString("projectCycle");
		q.projectIndustry = filters.getString("projectIndustry");
		q.model = filters.getString("model");
		q.station = filters.getString("station");
		q.projectAddress = filters.getString("projectAddress");
		q.projectNature = filters.getString("projectNature");
		launchRequest(WooRequestFactory.getJobsOpportunityDataRequest(q));
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		// After page 2 has arrived, this requests page 3.
		load(page + 1);
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if (resultData.containsKey(WooRequestFactory.BUNDLE_JOBSOPPORTUNITY_LIST)) {
			List<QueryProjectInfoBean> retList = resultData
					.getParcelableArrayList(WooRequestFactory.RESPONSE_JOBSOPPORTUNITY_DATA);
			// The page is read from the request that produced this response. That is why page 1
			// replaces the list and any other page is appended.
			page = ((QueryProjectOpportunityInfoBean) request
					.getParcelable(JobsOpportunityOperation.MESSAGE_OPERATION_JOBSBEAN)).pageNum;
			if (page == 1) {
				messageInfo.clear();
			}
			messageInfo.addAll(retList);
			// A full page may have more after it, and a shorter page is the last. If the last page
			// is exactly full, one more load-more returns an empty page.
			list.setPullLoadEnable(retList.size() >= WooVillageConstants.PAGESIZE);
			stopLoading();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestError(int errorCode) {
		stopLoading();
		// Every error type shows the same message.
		Toast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_LONG).show();
	}

	private void stopLoading() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(TimeUtil.getCurrTime());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jobs_search:// 高级搜索
			startActivityForResult(new Intent(getActivity(), AdvancedSearchActivity.class), 0);
			break;
		case R.id.jobs_pref:// 职位偏好
			if (Utils.isDenglu == 0) {
				Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
				((MainActivity) getActivity()).setPageView(3);
			} else {
				startActivityForResult(new Intent(getActivity(), RetrieveActivity.class), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result codes restart the list from page 1.
		if (resultCode == 1 && data != null) {// 高级搜索条件
			filters = data.getExtras();
			onRefresh();
		} else if (resultCode == 99) {// 偏好已保存，按偏好重新列出
			filters = new Bundle();
			onRefresh();
		}
	}

	/**
	 * 沿用职位列表的行，另显示发布日期，点击打开项目详情
	 */
	private class JobsAdapter extends ListJobsItemAdapter {
		JobsAdapter(Context context) {
			// The shared messageInfo list is passed here, so notifyDataSetChanged shows the
			// changes made in place by onRequestSucess.
			super(context, messageInfo, 2, new ArrayList<QueryProjectInfoBean>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final QueryProjectInfoBean bean = getItem(position);
			TextView releasedate = (TextView) view.findViewById(R.id.releasedate);
			releasedate.setText(bean.releaseDate);
			releasedate.setVisibility(View.VISIBLE);
			// The listener is set again on every getView because rows are recycled. Each call
			// captures the bean for its own position.
			view.findViewById(R.id.llayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// qpib is set before the details screen starts, so it holds the bean that was
					// clicked.
					qpib = bean;
					Intent intent = new Intent(getActivity(), JobsDetailsActivity.class);
					intent.putExtra("id", bean.id);
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
