/*
 * Lists ProjectXiangmuInfoBean entries for one comid taken from the launching intent, with the
 * same edit, delete and add flow as ProjectGongsiNameActivity. The intent also supplies the title
 * text and a position. When the user leaves after loading, that position is sent back with the
 * list size under result code 110. onRequestSucess acts on the reply's bundle key: a list reply
 * rebuilds the adapter, and an update reply re-fetches. A delete reply removes the selected beans
 * from the local list instead of re-fetching.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.adapter.ProjectXiangmuNameAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.ProjectXiangmuInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class ProjectXiangmuNameActivity extends RequestActivity{
	
	ProjectXiangmuNameAdapter adapter;
	List<ProjectXiangmuInfoBean> messageInfo;
	List<ProjectXiangmuInfoBean> Xuanzhongmessage;
	public static ProjectXiangmuInfoBean bean;
	ListView listview;
	/**
	 * Read from the intent in onCreate; every fetch and each added bean uses it.
	 */
	public String comid = "";
	String titlename = "";
	ImageView back;
	LinearLayout llayout;
	TextView savedata;
	TextView addcompany;
	TextView del;
	TextView titletext;
	
	/**
	 * The caller's row index, or -1 if the intent lacked it. It is only read back in backActivity.
	 */
	int position = 0;
	
	boolean isbianji = true;
	/**
	 * Set once a list reply has been shown. Until then, leaving finishes without a result.
	 */
	boolean xiazaiwanbi = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageInfo=new ArrayList<ProjectXiangmuInfoBean>();
        Xuanzhongmessage=new ArrayList<ProjectXiangmuInfoBean>();
        comid = getIntent().getStringExtra("comid");
        titlename = getIntent().getStringExtra("titlename");
        position = getIntent().getIntExtra("position", -1);
        initView();
        
        launchRequest( WooRequestFactory.getProjectXiangmu(comid));
    }
	
	@Override
     protected void onResume() {
        super.onResume();

    }
 
	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}
 	
 	private void initView(){
 		del = (TextView)findViewById(R.id.del);
 		del.setOnClickListener(this);
 		titletext = (TextView)findViewById(R.id.titletext);
 		titletext.setText(titlename);
 		back = (ImageView)findViewById(R.id.back);
 		back.setOnClickListener(this);
 		listview = (ListView)findViewById(R.id.listview);
 		savedata = (TextView)findViewById(R.id.savedata);
 		savedata.setOnClickListener(this);
 	}
 	
 	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		if (bundle.containsKey("response_projectxiangmu_data")) {// 判断返回包中是否含有相应的key值
			// Fresh lists, so the new adapter starts with no selection.
			messageInfo=new ArrayList<ProjectXiangmuInfoBean>();
			Xuanzhongmessage=new ArrayList<ProjectXiangmuInfoBean>();
			List<ProjectXiangmuInfoBean> retList =bundle.getParcelableArrayList("response_projectxiangmu_data");
			System.out.println("retList长度："+(retList == null ? 0 : retList.size()));
			if (retList != null) {
				messageInfo = retList;
			}
			System.out.println("messageInfo长度："+messageInfo.size());
			//为的是添加按钮添加位置
			ProjectXiangmuInfoBean pfib = new ProjectXiangmuInfoBean();
			pfib.setProjectName("");
			pfib.setIsselected(0);
			// The blank bean goes last, so messageInfo.size() is one more than the server's count.
			// backActivity sends that size, and ProjectGongsiNameActivity subtracts one.
			messageInfo.add(pfib);
			System.out.println("长度："+messageInfo.size());
			adapter=new ProjectXiangmuNameAdapter(this,messageInfo,Xuanzhongmessage);
			listview.setAdapter(adapter);
			xiazaiwanbi = true;
			
		} else if (bundle.containsKey("bundle_extra_UPDATEsuccess")) {
			// An update reply of 1 re-fetches for the same comid; any other value shows a toast.
			if (bundle.getInt ("bundle_extra_UPDATEsuccess")==1) {
				 
				 launchRequest( WooRequestFactory.getProjectXiangmu(comid));
			} else {
				Toast.makeText(this, "修改失败!", Toast.LENGTH_LONG).show();
			}
		} else if (bundle.containsKey("bundle_extra_delxiangmu")) {// 判断返回包中是否含有相应的key值
			int num = bundle.getInt("bundle_extra_delxiangmu");
			if (num == 1) {
				
				
				
				System.out.println("删除成功！");
				
				
				// Each selected bean is removed from messageInfo through contains and remove,
				// which go by the bean's equals. The adapter is then told the data changed. Edit
				// mode is left as it was.
				for (int i = 0; i < Xuanzhongmessage.size(); i++) {
					if (messageInfo.contains(Xuanzhongmessage.get(i))) {
						messageInfo.remove(Xuanzhongmessage.get(i));
					}
				}
				
				adapter.notifyDataSetChanged();
				
			}
		}
	}


	@Override
	public void onRequestError(int exceptionType) {
		
	}


	@Override
	public int getContentViewId() {
		return R.layout.projectxiangmuname_layout;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (!xiazaiwanbi) {
				finish();
			}else {
				//加载大公司名称中有无内容
				backActivity();
			}
			
			break;
		case R.id.savedata:
			// Same edit toggle as the other screen: labels, adapter buttons and del visibility
			// move together, and the adapter steps are skipped before loading.
			if (isbianji) {
				isbianji = false;
				
				savedata.setText("保存");
				if (adapter!=null) {
					adapter.showButton();
					del.setVisibility(View.VISIBLE);
				}
				
			}else {
				isbianji = true;
				
				savedata.setText("编辑");
				if (adapter!=null) {
					adapter.hiddenButton();
					del.setVisibility(View.GONE);
				}
				
			}
			break;
		case R.id.del:
			// Nothing is sent without a selection. Selected ids are comma-joined in order, e.g.
			// "a,b", for one delXiangmu request.
			if (Xuanzhongmessage.size()>0) {
				String deleteUserExpCom = Xuanzhongmessage.get(0).getId();
	            for (int i = 1; i < Xuanzhongmessage.size(); i++) {
	            	deleteUserExpCom = deleteUserExpCom+","+Xuanzhongmessage.get(i).getId();
	            }
	            
	            launchRequest( WooRequestFactory.delXiangmu(deleteUserExpCom));
	            
			}
            
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns the position unchanged plus messageInfo.size(), which includes the blank bean. For
	 * example, two projects give size 3, and the caller stores 2. The result code is 110.
	 */
	private void backActivity(){
		Intent intent = new Intent();
		
		intent.putExtra("position", position);
		intent.putExtra("size", messageInfo.size());
		setResult(110, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed: it finishes plainly before loading, otherwise it goes through
		// backActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//全部完成，加载大公司名称
			if (!xiazaiwanbi) {
				finish();
			}else {
				//加载大公司名称中有无内容
				backActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 99 re-fetches for comid and leaves edit mode.
		switch (resultCode) {
		case 99:
			
			launchRequest( WooRequestFactory.getProjectXiangmu(comid));
			isbianji = true;
			
			savedata.setText("编辑");
			if (adapter != null) {
				adapter.hiddenButton();
				del.setVisibility(View.GONE);
			}
			break;
		case 10010:
			// Result 10010 builds a bean from the returned name and the current comid and sends it
			// with addXiangmu, leaving edit mode unchanged.
			String name = data.getStringExtra("name");
			
			ProjectXiangmuInfoBean bean = new ProjectXiangmuInfoBean();
			bean.setProjectName(name);
			bean.setProjectExpComID(comid);
			launchRequest( WooRequestFactory.addXiangmu(bean));
			break;

		default:
			break;
		}
	}
	
}
