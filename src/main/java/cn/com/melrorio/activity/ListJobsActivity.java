package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.adapter.ListJobsItemAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.QueryProjectInfoBean;
import cn.com.melrorio.model.QueryProjectOpportunityInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的职位："type" 0 为收藏的职位（可批量取消收藏、清除已失效项目），1 为申请的职位。
 */
public class ListJobsActivity extends RequestActivity {
	/**
	 * Public and static, so it outlives this screen; it is cleared on every reload before the new
	 * adapter gets it.
	 */
	public static List<QueryProjectInfoBean> Xuanzhongmessage = new ArrayList<QueryProjectInfoBean>();// 勾选的收藏
	int type = 0;
	ListView listView;
	TextView empty, more;
	View editLayout;
	ListJobsItemAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.list_jobs_title)).setText(type == 1 ? "申请的职位" : "收藏的职位");
		findViewById(R.id.list_jobs_back).setOnClickListener(this);
		more = (TextView) findViewById(R.id.list_jobs_more);
		more.setOnClickListener(this);
		// The menu exists only for favourites.
		more.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
		editLayout = findViewById(R.id.list_jobs_edit);
		findViewById(R.id.list_jobs_cancel).setOnClickListener(this);
		findViewById(R.id.list_jobs_delete).setOnClickListener(this);
		empty = (TextView) findViewById(R.id.list_jobs_empty);
		listView = (ListView) findViewById(R.id.list_jobs_list);
		listView.setEmptyView(empty);
		load();
	}

	@Override
	public int getContentViewId() {
		return R.layout.list_jobs_layout;
	}

	// 查询类型 1 为申请的职位，2 为收藏的职位
	private void load() {
		QueryProjectOpportunityInfoBean query = new QueryProjectOpportunityInfoBean();
		// Only the first page is requested.
		query.pageNum = 1;
		// Maps the screen type to the query type: 1 gives 1 (applied); 0 or any other value gives
		// 2 (favourites).
		query.type = type == 1 ? 1 : 2;
		launchRequest(WooRequestFactory.getJobsOpportunityDataRequest(query));
	}

	private void setEditing(boolean editing) {
		editLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
		// The adapter is null until the first list arrives; before then only the panel is toggled.
		if (adapter != null) {
			if (editing) {
				adapter.showButton();
			} else {
				adapter.hiddenButton();
			}
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (resultData.containsKey(WooRequestFactory.BUNDLE_JOBSOPPORTUNITY_LIST)) {
			List<QueryProjectInfoBean> list = resultData
					.getParcelableArrayList(WooRequestFactory.RESPONSE_JOBSOPPORTUNITY_DATA);
			// Cleared before the new adapter is built, since old selections no longer match the
			// fresh list.
			Xuanzhongmessage.clear();
			adapter = new ListJobsItemAdapter(this, list, type, Xuanzhongmessage);
			listView.setAdapter(adapter);
			// Every reload leaves edit mode.
			setEditing(false);
		} else if (resultData.containsKey(WooRequestFactory.BUNDLE_EXTRA_APPLYQUXIAO)) {
			Toast.makeText(this, "取消收藏！", Toast.LENGTH_LONG).show();
			// Reloading also resets the selection and leaves edit mode.
			load();
		} else if (resultData.containsKey("updateNum")) {
			Toast.makeText(this, "已清除" + resultData.getInt("updateNum") + "个失效项目", Toast.LENGTH_LONG).show();
			load();
		} else if (resultData.containsKey(WooRequestFactory.BUNDLE_EXTRA_APPLYFAILURE)) {
			Toast.makeText(this, "操作失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_jobs_back:
			finish();
			break;
		case R.id.list_jobs_more:// 编辑项目 / 清除已失效项目
			Intent intent = new Intent(this, DialogActivity.class);
			intent.putExtra("type", 1);
			// DialogActivity with type 1 shows the menu; the choice comes back as the result code.
			startActivityForResult(intent, 0);
			break;
		case R.id.list_jobs_cancel:
			setEditing(false);
			break;
		case R.id.list_jobs_delete:// 取消收藏勾选的项目
			if (Xuanzhongmessage.size() == 0) {
				Toast.makeText(this, "请选择项目", Toast.LENGTH_LONG).show();
			} else {
				Utils.type = 2;
				launchRequest(WooRequestFactory.getApplyCollect());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. Only 1, 10 and 99 act; a cancel or any other
		// code does nothing.
		switch (resultCode) {
		case 1:// 编辑项目
			setEditing(true);
			break;
		case 10:// 清除已失效项目
			launchRequest(WooRequestFactory.xiaochu());
			break;
		case 99:// 从详情返回，状态可能已变
			load();
			break;
		default:
			break;
		}
	}
}
