/*
 * Shows a list of ProjectGongsiInfoBean entries fetched through launchRequest, and lets the user
 * toggle an edit mode, delete selected entries and add new ones. onCreate fires
 * WooRequestFactory.getProjectGongsi(). onRequestSucess then acts on whichever bundle key the
 * reply carries: it rebuilds the list, re-fetches after an update, or re-fetches and leaves edit
 * mode after a delete. The list and the static Xuanzhongmessage list are both handed to
 * ProjectGongsiNameAdapter, and the del click reads Xuanzhongmessage to build its request. Once a
 * list has loaded, leaving returns result code 105 with a summary name built from the list.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.adapter.ProjectGongsiNameAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.ProjectGongsiInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class ProjectGongsiNameActivity extends RequestActivity{
	
	ProjectGongsiNameAdapter adapter;
	List<ProjectGongsiInfoBean> messageInfo;
	ListView listview;
	ImageView back;
	LinearLayout llayout;
	TextView savedata;
	TextView addcompany;
	TextView del;
	/**
	 * Public and static, and replaced by a new empty list on each create and on each list reply.
	 * The adapter is given this same list object, and the del click reads it.
	 */
	public static List<ProjectGongsiInfoBean> Xuanzhongmessage;

	private boolean isRefresh = false;
	
	/**
	 * True while not in edit mode. The savedata click flips it; a successful delete or a 10010
	 * result sets it back to true.
	 */
	boolean isbianji = true;
	/**
	 * Set once a list reply has been shown. Until then, leaving just finishes without a result,
	 * because backActivity builds its result from messageInfo.
	 */
	boolean xiazaiwanbi = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageInfo=new ArrayList<ProjectGongsiInfoBean>();
        Xuanzhongmessage = new ArrayList<ProjectGongsiInfoBean>();
        initView();
        
        // Fetches the list only after initView, because the reply handler writes to listview.
        launchRequest( WooRequestFactory.getProjectGongsi());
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
 		listview = (ListView)findViewById(R.id.listview);
 		back = (ImageView)findViewById(R.id.back);
 		back.setOnClickListener(this);
 		savedata = (TextView)findViewById(R.id.savedata);
 		savedata.setOnClickListener(this);
 	}
 	
 	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		if (bundle.containsKey("response_projectgongsi_data")) {// 判断返回包中是否含有相应的key值
			
			// Both lists are replaced rather than cleared, so the new adapter starts with no
			// selection.
			messageInfo=new ArrayList<ProjectGongsiInfoBean>();
			Xuanzhongmessage = new ArrayList<ProjectGongsiInfoBean>();
			List<ProjectGongsiInfoBean> retList =bundle.getParcelableArrayList("response_projectgongsi_data");
			if (retList != null) {
				messageInfo = retList;
			}
			System.out.println("messageInfo长度："+messageInfo.size());
			// A blank entry (empty name, count 0, not selected) is appended after the server
			// items, so the list always has one more element than the reply. backActivity's size
			// checks count this element.
			ProjectGongsiInfoBean pfib = new ProjectGongsiInfoBean();
			pfib.setComName("");
			pfib.setProjectCount(0);
			pfib.isselected = 0;
			messageInfo.add(pfib);
			System.out.println("长度："+messageInfo.size());
			adapter=new ProjectGongsiNameAdapter(this,messageInfo,Xuanzhongmessage);
			listview.setAdapter(adapter);
			
			xiazaiwanbi = true;
			
		} else if (bundle.containsKey("bundle_extra_UPDATEsuccess")) {
			// An update reply of 1 re-fetches the whole list rather than patching it; any other
			// value shows a toast.
			if (bundle.getInt ("bundle_extra_UPDATEsuccess")==1) {
				 
				 launchRequest( WooRequestFactory.getProjectGongsi());
			} else {
				Toast.makeText(this, "修改失败!", Toast.LENGTH_LONG).show();
			}
		} else if (bundle.containsKey("bundle_extra_delgongsi")) {// 判断返回包中是否含有相应的key值
			int num = bundle.getInt("bundle_extra_delgongsi");
			if (num == 1) {
				
				
				
				System.out.println("删除成功！");
				
				// After a delete reports 1, the list is fetched again and the screen leaves edit
				// mode: the label reverts, and the adapter hides its buttons along with del.
				launchRequest( WooRequestFactory.getProjectGongsi());
				
				
				isbianji = true;
				
				savedata.setText("编辑");
				if (adapter != null) {
					adapter.hiddenButton();
					del.setVisibility(View.GONE);
				}
			}
		}
	}


	@Override
	public void onRequestError(int exceptionType) {
		
	}


	@Override
	public int getContentViewId() {
		return R.layout.projectgongsiname_layout;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same rule as the back view: finish plainly before loading,
		// otherwise return a result through backActivity. The event is consumed either way.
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
	
	/**
	 * Builds the caller's result from messageInfo, whose last element is the blank entry. With
	 * three or more elements (e.g. two real entries plus the blank), the name is the first entry's
	 * label, then 等, then size-1 = 2. With exactly two it is that label alone; otherwise it is
	 * empty. The label is the t_dictionary name for getComID() when that id is non-empty, else
	 * getComName().
	 */
	private void backActivity(){
		System.out.println("messageInfo.size():"+messageInfo.size());
		Intent intent = new Intent();
		
		String name;
		if (messageInfo.size()>2) {
			if (!messageInfo.get(0).getComID().equals("")) {
				name = selectData_info("t_dictionary", "id = ?", new String[]{messageInfo.get(0).getComID()})+"等"+(messageInfo.size()-1)+"个";
			}else {
				name = messageInfo.get(0).getComName()+"等"+(messageInfo.size()-1)+"个";
			}
			
			intent.putExtra("name", name);
		}else if (messageInfo.size()==2) {
			if (!messageInfo.get(0).getComID().equals("")) {
				name = selectData_info("t_dictionary", "id = ?", new String[]{messageInfo.get(0).getComID()});
			}else {
				name = messageInfo.get(0).getComName();
			}
			
			intent.putExtra("name", name);
		}else {
			intent.putExtra("name", "");
		}
		setResult(105, intent);
		finish();
	}
	
	/**
	 * Queries tabname with the given selection, ordered by the orders column, and returns name_cn
	 * from the first row, or an empty string when nothing matches. The cursor, database and helper
	 * are closed before returning, so each call opens its own helper.
	 */
	private String selectData_info(String tabname,String selection,String[] selectionArgs) {
		// 从数据库获取相应的数据
		String name = "";
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();

		Cursor cursor = db.query(tabname, null, selection, selectionArgs, null,
				null, "orders");

		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("name_cn"));
		}
		cursor.close();
		db.close();
		dh.close();
		return name;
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
		case R.id.del:
			// Nothing is sent when no row is selected. Ids are joined with commas in selection
			// order, e.g. a, b, c becomes "a,b,c", and sent in one delGongsi request.
			if (Xuanzhongmessage.size()>0) {
				String deleteUserExpCom = Xuanzhongmessage.get(0).getId();
	            for (int i = 1; i < Xuanzhongmessage.size(); i++) {
	            	deleteUserExpCom = deleteUserExpCom+","+Xuanzhongmessage.get(i).getId();
	            }
	            
	            launchRequest( WooRequestFactory.delGongsi(deleteUserExpCom));
	            
			}
            
			break;
		case R.id.savedata:
			// Toggles edit mode: entering sets the second label and shows the adapter buttons and
			// del; leaving reverses all three. The adapter steps are skipped until a list has
			// loaded.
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

		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode.
		switch (resultCode) {
		case 110:
			
			// A 110 result, as ProjectXiangmuNameActivity sends it, carries a row position and
			// that screen's list size. The size includes its own blank entry, so the stored count
			// is size-1. Position -1 means none was passed.
			int position = data.getIntExtra("position", -1);
			int size = data.getIntExtra("size", 0);
			if (position!=-1) {
				messageInfo.get(position).setProjectCount(size-1);
				adapter.notifyDataSetChanged();
			}
			
			break;
		case 10010:
			System.out.println("data.getStringExtra():"+data.getStringExtra("name"));
			String name = data.getStringExtra("name");
			String nameid = data.getStringExtra("nameid");
			
			// A non-empty nameid adds by comID; otherwise the plain name is sent as comName. Edit
			// mode is then left.
			if (!nameid.equals("")){
				launchRequest( WooRequestFactory.addGongsi("comID", nameid));
			}else {
				launchRequest( WooRequestFactory.addGongsi("comName", name));
			}
			
			isbianji = true;
			
			savedata.setText("编辑");
			if (adapter != null) {
				adapter.hiddenButton();
				del.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
}
