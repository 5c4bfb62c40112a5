/*
 * Shows a paged, pull-to-refresh list of posts and appends each page's results to a shared static
 * list that backs the adapter. Loading starts once the fragment is visible. Refresh, load-more,
 * search results and returns from child screens each reset or advance the page counter and
 * relaunch the same list request with the current key. The success callback uses the size of the
 * returned list to decide whether more pages exist. A Handler given to the adapter takes row
 * messages and either sends a like request or opens the detail screen.
 */
package cn.com.melrorio.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.BaGuaDetailsActivity;
import cn.com.melrorio.activity.BaGuaFabuActivity;
import cn.com.melrorio.activity.BaGuaSearchActivity;
import cn.com.melrorio.activity.BaGuaSheZhiActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.adapter.BaGuaAdapter;
import cn.com.melrorio.base.RequestFragment;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.entity.WooVillageConstants;
import cn.com.melrorio.model.BaGuaListInfoBean;
import cn.com.melrorio.pulltorefresh.widget.XListView;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaGuaFragment extends RequestFragment implements XListView.IXListViewListener,View.OnClickListener{
	/**
	 * Static reference set to the most recently initialized instance; nothing shown clears it.
	 */
	public static BaGuaFragment mf = null;
	private XListView mMessagesList;
	private BaGuaAdapter adapter = null;
	private boolean isRefresh = false;
	ImageView sousuo,imgsave,jia;
	TextView title,shezhi;
	/**
	 * Static list holding every loaded page in order. The adapter is built on this same list
	 * object, so clearing or appending here and then calling notifyDataSetChanged updates the
	 * rows.
	 */
	public static List<BaGuaListInfoBean> messageInfo;
	/**
	 * Page number sent with each request; it starts at 1 and each load-more raises it by one.
	 */
	int  page=1; 
	boolean  shuaxinflag=true;
	/**
	 * Search key sent with each list request; it stays empty until the search screen returns
	 * result code 3.
	 */
	String key="";
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			mHasLoadedOnce  = true;
		}else {
			mHasLoadedOnce = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		System.out.println("第3页"+mHasLoadedOnce);
		mf = this;
		
		sousuo = (ImageView)mRootView.findViewById(R.id.sousuo);
		sousuo.setOnClickListener(this);
		jia=(ImageView)mRootView.findViewById(R.id.jia);
		jia.setOnClickListener(this);
		ImageView jia=(ImageView)mRootView.findViewById(R.id.jia);
		jia.setOnClickListener(this);
		title=(TextView)mRootView.findViewById(com.netease.nim.uikit.R.id.title);
		shezhi=(TextView)mRootView.findViewById(R.id.shezhi);
		shezhi.setOnClickListener(this);
		imgsave=(ImageView)mRootView.findViewById(R.id.imgsave);
		imgsave.setOnClickListener(this);
		mMessagesList = (XListView) mRootView.findViewById(R.id.inspectionList);
		mMessagesList.setPullRefreshEnable(true);
		mMessagesList.setPullLoadEnable(true);
		mMessagesList.setXListViewListener(this);
		mMessagesList.setRefreshTime(getTime());
		mMessagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Toast.makeText(getActivity(), "用户名已经存在！", Toast.LENGTH_LONG)
				.show();
			}
		});

		// Data is fetched only while the fragment is visible; otherwise the list stays empty until
		// initView is called.
		if (mHasLoadedOnce)
		{
			initView();
		}
	}
	public void initView(){

		getInfo();
	
	}
	public void getInfo(){
		// Clearing the adapter makes the next success response build a new one on the fresh list
		// below. The list must exist before the request goes out, because the success handler
		// appends into it.
		adapter=null;

		messageInfo = new ArrayList<BaGuaListInfoBean>();
		launchRequest(WooRequestFactory.getBagualist(key,page+"",""));

		}
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart!!!!!");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume!!!!!");
	}

	/**
	 * Formats the current time as month-day hour:minute for the list's last-refresh label.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}
	@SuppressWarnings("static-access")
	@Override
	public int getContentViewId() {
		return R.layout.bagua_frament;
	}



	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if (resultData.containsKey("response_bagualist_data")) {
			List<BaGuaListInfoBean> retList = resultData
					.getParcelableArrayList(

							"response_bagualist_data");

						// A null list counts as past the last page: the refresh indicators stop, a
						// last-page toast shows, and load-more is turned off, all only when
						// isRefresh is set.
						if (retList==null) {
							if (isRefresh) {
								mMessagesList.stopRefresh();
								mMessagesList.stopLoadMore();
								mMessagesList.setRefreshTime(getTime());
								Toast.makeText(getActivity(),"当前是最后一页！", Toast.LENGTH_LONG).show();
								mMessagesList.setPullLoadEnable(false);
							}
						}
						else {
							if(retList.size()>0){
								// A short page means no more data: with PAGESIZE 10, a reply of 7
								// items turns load-more off, while a reply of 10 leaves it on.
								if(retList.size()<WooVillageConstants.PAGESIZE){
									mMessagesList.setPullLoadEnable(false);
								}
							if (isRefresh) {
								mMessagesList.stopRefresh();
								mMessagesList.stopLoadMore();
								mMessagesList.setRefreshTime(getTime());
							}
							messageInfo.addAll(retList);
							System.out.println("长度："+messageInfo.size());
							// The first reply after getInfo creates the adapter on messageInfo and
							// the Handler below, so rows can post like and open events.
							if (adapter==null) {
								adapter = new BaGuaAdapter(getActivity(), messageInfo, handler, false);
								mMessagesList.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
							else {
								adapter.notifyDataSetChanged();
							}
								}		else{
									mMessagesList.setPullLoadEnable(false);
									
									if (isRefresh) {
										mMessagesList.stopRefresh();
										mMessagesList.stopLoadMore();
										mMessagesList.setRefreshTime(getTime());
									}
									if (adapter!=null) {
										adapter.notifyDataSetChanged();
							}
						}
		
			
			
		}
	}}


	/**
	 * Receives row messages. A message with what 1 carries an id under "id" and sends a like
	 * request for that id. A message with what 2 carries a position and opens the detail screen
	 * for a result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				String id=msg.getData().get("id").toString();
				launchRequest(WooRequestFactory.zanJiekou("",id));
				adapter.notifyDataSetChanged();
				break;
			case 2:
				int postions = (Integer) msg.getData().get("position");
				Intent intent = new Intent(getActivity(), BaGuaDetailsActivity.class);
				intent.putExtra("position", postions);
				startActivityForResult(intent, 0);
				break;


			default:
				break;
			}
		}

	};

	/**
	 * Runs an update on the given table with the given values and where clause through a new
	 * DatabaseHelper, then closes both the database and the helper.
	 */
	public void charu(String biao, ContentValues cv, String where) {
		DatabaseHelper dh = new DatabaseHelper(getActivity());
		SQLiteDatabase db = dh.getWritableDatabase();
		db.update(biao, cv, where, null);
		db.close();
		dh.close();

	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		mMessagesList.setPullLoadEnable(true);
			messageInfo.clear();
			page = 1;
			launchRequest(WooRequestFactory.getBagualist(key,page+"",""));
	}

	@Override
	public void onLoadMore() {
		 mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				page=page+1;
				launchRequest(WooRequestFactory.getBagualist(key,page+"",""));
			}
		}, 2000);

	
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			mMessagesList.stopRefresh();
			mMessagesList.stopLoadMore();
			mMessagesList.setRefreshTime(getTime());
			return false;
		}
	});
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When Utils.isDenglu is 0, the post and search buttons switch MainActivity to page 3
		// instead of opening their screens.
		case R.id.jia:
			if (Utils.isDenglu == 0) {
				MainActivity result = (MainActivity) getActivity();
				result.setPageView(3);
			}else {
				Intent intent=new Intent(getActivity(),BaGuaFabuActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.shezhi:
			Intent intent=new Intent(getActivity(),BaGuaSheZhiActivity.class);
			startActivity(intent);
			break;
		case R.id.sousuo:
			if (Utils.isDenglu == 0) {
				MainActivity result = (MainActivity) getActivity();
				result.setPageView(3);
			}else {
				Intent intent1=new Intent(getActivity(),BaGuaSearchActivity.class);
				startActivityForResult(intent1, 0);
			}
			
			break;


		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			adapter.notifyDataSetChanged();
			break;
		case 2:
			mMessagesList.setPullLoadEnable(true);
			messageInfo.clear();
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
			page = 1;
			launchRequest(WooRequestFactory.getBagualist(key,page+"",""));
			
			break;
		case 3:
			key = data.getStringExtra("key");
			title.setText(key);
			mMessagesList.setPullLoadEnable(true);
			messageInfo.clear();
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
			page = 1;
			launchRequest(WooRequestFactory.getBagualist(key,page+"",""));
			break;

		default:
			break;
		}
		
	}
}
