/*
 * Lists the user's education entries from the server and lets the user edit, delete and add them.
 * onCreate starts the fetch, and onRequestSucess routes each response by the key found in the
 * result bundle. A fetch rebuilds the list and the adapter, and delete or add successes fetch
 * again. Results from child screens change the row at pos and send it to the server. Back and the
 * back key return a summary of the entries to the caller with result code 103.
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

import cn.com.melrorio.adapter.EducationAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.EducationInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class EducationActivity extends RequestActivity {
	ImageView back;
	TextView title;
	TextView addcompany;
	TextView savedata, del;
	ListView listview;
	EducationAdapter adapter;
	/**
	 * Row index used by results 7 and 109. It is public and is not assigned in this class.
	 */
	public int pos = 0;
	LinearLayout llayout;
	/**
	 * The button shows the edit label when this is true and the save label when it is false. The
	 * flag is reset to true after every load.
	 */
	boolean isbianji = true; // true 代表编辑 false 代表保存
	boolean backInfo = false;

	List<EducationInfoBean> messageInfo;
	List<EducationInfoBean> Xuanzhongmessage;
/**
 * Decides whether an update success triggers a refetch. It is set true after a new school is added
 * (result 10010) and false after a field of an existing row is edited (7, 109), so those edits
 * keep the local list.
 */
public boolean isShuaxin=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are created before any response arrives, so onClick and resultStr can run on
		// empty lists.
		messageInfo = new ArrayList<EducationInfoBean>();
		Xuanzhongmessage = new ArrayList<EducationInfoBean>();
		initView();

		// getInitialRequest returns null, so the first fetch is launched explicitly here.
		launchRequest(WooRequestFactory.getEducation());

	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		del = (TextView) findViewById(R.id.del);
		del.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("教育背景详情信息");
		listview = (ListView) findViewById(R.id.listview);

		savedata = (TextView) findViewById(R.id.savedata);
		savedata.setOnClickListener(this);

	}

	@Override
	public Request getInitialRequest() {

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if(resultData.containsKey("response_education_data")){
			messageInfo = new ArrayList<EducationInfoBean>();
			// A fresh selection list is made on each load, so rows selected before a refetch are
			// dropped along with the old adapter.
			Xuanzhongmessage=new ArrayList<EducationInfoBean>();
			List<EducationInfoBean> retList = resultData.getParcelableArrayList("response_education_data");
		
			Utils.messageInfo.userInfo.setUserEducation(retList);
			messageInfo = retList;
			System.out.println("messageInfo长度："+messageInfo.size());
			// A blank entry with education id 0 is always appended after the server rows. For
			// example, 3 fetched entries give a size of 4, which is why resultStr counts size
			// minus one.
			EducationInfoBean pfib = new EducationInfoBean();
			pfib.setSchoolName("");
			pfib.setProfessional("");
			pfib.setEducationID(0);
			messageInfo.add(pfib);
			System.out.println("长度："+messageInfo.size());
			adapter = new EducationAdapter(EducationActivity.this, messageInfo, Xuanzhongmessage);
			listview.setAdapter(adapter);
			isbianji = true;
			savedata.setText("编辑");
			if (adapter != null) {
				adapter.hiddenButton();
				del.setVisibility(View.GONE);
			}
		}else if(resultData.containsKey("bundle_extra_UPDATEsuccess")){
			// Only an update result of 1 counts as success, and even then the list is refetched
			// only when isShuaxin is set.
			if (resultData.getInt("bundle_extra_UPDATEsuccess") == 1) {
				if (isShuaxin) {
				launchRequest(WooRequestFactory.getEducation());
				}
				
					
				} else {
					
					Toast.makeText(EducationActivity.this, "修改失败!", Toast.LENGTH_LONG).show();
				}
			
			
		} else if (resultData.containsKey("bundle_extra_delgongsi")) {
			// A delete result of 1 triggers a refetch; any other value is ignored without a
			// message.
			if (resultData.getInt("bundle_extra_delgongsi") == 1) {
				System.out.println("删除成功！");
				launchRequest(WooRequestFactory.getEducation());
			}
		}
	}

	@Override
	public void onRequestError(int resultCode) {

	}

	@Override
	public int getContentViewId() {

		return R.layout.professional_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			resultStr();
			break;
		case R.id.del:
			// Joins the selected ids with commas, for example ids "3" and "7" become "3,7".
			// Nothing is sent when no row is selected.
			if (Xuanzhongmessage.size() > 0) {
				String deleteUserExpCom = Xuanzhongmessage.get(0).getId();
				for (int i = 1; i < Xuanzhongmessage.size(); i++) {
					deleteUserExpCom += "," + Xuanzhongmessage.get(i).getId();
				}
				launchRequest(WooRequestFactory.delEducation(deleteUserExpCom));
			}

			break;
		case R.id.savedata:
			// Toggles between edit and non-edit mode. The adapter check matters because no adapter
			// exists until the first fetch succeeds.
			if (isbianji) {
				isbianji = false;
				savedata.setText("保存");
				if (adapter != null) {
					adapter.showButton();
					del.setVisibility(View.VISIBLE);
				}
			} else {
				isbianji = true;
				savedata.setText("编辑");

				if (adapter != null) {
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

		// Dispatches on resultCode, not requestCode.
		switch (resultCode) {
		case 10010: 
			String name = data.getStringExtra("name");
			String nameid = data.getStringExtra("nameid");
			System.out.println("name:" + name + "nameid:" + nameid);
			EducationInfoBean bean = new EducationInfoBean();
			bean.setSchoolName(name);
			isShuaxin=true;
			// An empty nameid sends the school by name only, without setting a school id.
			if (!nameid.equals("")) {
				bean.setSchoolID(Integer.parseInt(nameid));
				launchRequest(WooRequestFactory.addEducation(bean));
			} else {
				launchRequest(WooRequestFactory.addEducation(bean));
			}

			break;

		case 7:

			int id = data.getIntExtra("id", 0);
			
			name = data.getStringExtra("name");
			// Stores the returned id on the row at pos, redraws the list, and sends that row
			// without a refetch afterwards.
			messageInfo.get(pos).setEducationID(id);
			adapter.notifyDataSetChanged();
			isShuaxin=false;
			launchRequest(WooRequestFactory.addEducation(messageInfo.get(pos)));

			break;
		case 109:

			name = data.getStringExtra("name");
			messageInfo.get(pos).setProfessional(name);
			adapter.notifyDataSetChanged();
			isShuaxin=false;
			launchRequest(WooRequestFactory.addEducation(messageInfo.get(pos)));

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the back key through resultStr makes sure the caller still receives the summary.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			resultStr();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds the summary from the list including the blank row. Size 2 gives the first school
	 * name, and size 4 gives the first name followed by "等3个". Sizes 0 or 1 give an empty string.
	 */
	public void resultStr() {
		Intent intent = new Intent();
		System.out.println(messageInfo.size()+"messageInfo.get(0).getSchoolName():"+(messageInfo.isEmpty() ? "" : messageInfo.get(0).getSchoolName()));
		if(messageInfo.size()==2){
			intent.putExtra("name", messageInfo.get(0).getSchoolName());
		}else if(messageInfo.size()>2){
			intent.putExtra("name", messageInfo.get(0).getSchoolName()+"等"+(messageInfo.size()-1)+"个");
		}else{
			intent.putExtra("name","");
		}
		setResult(103, intent);
		finish();
	}

}
