/*
 * Lists the user's work-experience entries and lets the user edit, add or delete them, sending
 * each change to the server through launchRequest. Each successful load rebuilds the list with one
 * blank entry at the end and starts again in view mode. The edit/save toggle switches the adapter
 * and the delete button between modes. Values returned by NameActivity update the entry at pos,
 * and a chosen company adds a new entry. On leaving, the screen returns a short summary of the
 * list with result code 104.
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

import cn.com.melrorio.adapter.ProfessionalAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.ProfessionalInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalActivity extends RequestActivity {

	ListView listview;
	List<ProfessionalInfoBean> messageInfo;
	ProfessionalAdapter adapter;
	/**
	 * True means view mode: the button reads "编辑", and the adapter buttons and delete button are
	 * hidden.
	 */
	boolean isbianji = true;
	/**
	 * Index into messageInfo of the entry that result codes 108, 110 and 4 update in
	 * onActivityResult.
	 */
	public int pos = 0;
	TextView del, savedata, addcompany;
	ImageView back;
	/**
	 * Passed to each new adapter. The delete click builds its id list from this list.
	 */
	List<ProfessionalInfoBean> Xuanzhongmessage;
	LinearLayout llayout;
	/**
	 * When set, a successful update reloads the list; when clear, the change is only shown through
	 * notifyDataSetChanged.
	 */
	public boolean isShuaxin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageInfo = new ArrayList<ProfessionalInfoBean>();
		Xuanzhongmessage = new ArrayList<ProfessionalInfoBean>();
		initView();
		// The first load. Each later load comes after a delete, or an add with isShuaxin set.
		launchRequest(WooRequestFactory.getProfessional());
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

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		del = (TextView) findViewById(R.id.del);
		del.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		savedata = (TextView) findViewById(R.id.savedata);
		savedata.setOnClickListener(this);
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (resultData.containsKey("response_professional_data")) {
			// Fresh lists on each load, so entries selected under the old adapter are dropped.
			messageInfo = new ArrayList<ProfessionalInfoBean>();
			Xuanzhongmessage = new ArrayList<ProfessionalInfoBean>();

			List<ProfessionalInfoBean> retList = resultData.getParcelableArrayList("response_professional_data");
			System.out.println("retList长度：" + retList.size());
			if (retList != null) {
				messageInfo = retList;
			}
			System.out.println("messageInfo长度：" + messageInfo.size());
			// A blank entry is added at the end after every load, so messageInfo.size() is always
			// one more than the number of server entries.
			ProfessionalInfoBean pfib = new ProfessionalInfoBean();
			pfib.setComName("");
			pfib.isselected = 0;
			messageInfo.add(pfib);
			System.out.println("长度：" + messageInfo.size());
			adapter = new ProfessionalAdapter(ProfessionalActivity.this,
					messageInfo, Xuanzhongmessage);
			listview.setAdapter(adapter);
			// Each reload falls back to view mode, whatever mode was showing before.
			isbianji = true;
			savedata.setText("编辑");
			if (adapter != null) {
				adapter.hiddenButton();
				del.setVisibility(View.GONE);
			}

		}else if(resultData.containsKey("bundle_extra_UPDATEsuccess")){
			// A value of 1 means success; any other value shows the failure toast.
			if (resultData.getInt("bundle_extra_UPDATEsuccess")==1 ) {//更改成功！
				if(isShuaxin){
					launchRequest(WooRequestFactory.getProfessional());
				}
			}else{
				Toast.makeText(ProfessionalActivity.this, "修改失败!",
						Toast.LENGTH_LONG).show();
			}
		} else if (resultData.containsKey("bundle_extra_delgongsi")) {//删除公司返回
			if (resultData.getInt("bundle_extra_delgongsi") == 1) {
				
				System.out.println("删除成功！");
				launchRequest(WooRequestFactory.getProfessional());
			}
		}
	}

	@Override
	public void onRequestError(int errorCode) {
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
			// Selected ids are joined with commas, so ids "3" and "7" give "3,7". Nothing is sent
			// when no entry is selected.
			if (Xuanzhongmessage.size() > 0) {
				String  deleteUserExpCom = Xuanzhongmessage.get(0).getId();
				for (int i = 1; i < Xuanzhongmessage.size(); i++) {
					deleteUserExpCom = deleteUserExpCom + ","+ Xuanzhongmessage.get(i).getId();
				}
				launchRequest(WooRequestFactory.delProfessional(deleteUserExpCom));
			}
			break;
		case R.id.savedata:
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
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Branches on the result code. Codes 108 and 110 match the type that NameActivity sets as
		// its result.
		switch (resultCode) {

		case 108: {// 入职年限
			String name = data.getStringExtra("name");
			messageInfo.get(pos).setPeriod(name);
			adapter.notifyDataSetChanged();
			isShuaxin = false;
			// The whole entry at pos is sent again with its new field through the add request.
			launchRequest(WooRequestFactory.addProfessional(messageInfo.get(pos)));
			break;
		}
		case 110: {// 职位
			String name = data.getStringExtra("name");
			messageInfo.get(pos).setPosition(name);
			adapter.notifyDataSetChanged();
			isShuaxin = false;
			launchRequest(WooRequestFactory.addProfessional(messageInfo.get(pos)));
			break;
		}
		case 4: {// 职位
			int id = data.getIntExtra("id", 0);
			data.getStringExtra("name");
			messageInfo.get(pos).setPosition(id + "");
			adapter.notifyDataSetChanged();
			isShuaxin = false;
			launchRequest(WooRequestFactory.addProfessional(messageInfo.get(pos)));
			break;
		}
		case 10010: {// 选择公司专业后
			String name = data.getStringExtra("name");
			String nameid = data.getStringExtra("nameid");
			System.out.println("name:" + name + "nameid:" + nameid);
			ProfessionalInfoBean bean = new ProfessionalInfoBean();
			bean.setComName(name);
			isShuaxin =true;
			// An empty nameid means the company has no known id, so the entry is sent with its
			// name only. A non-numeric nameid would make parseInt throw.
			if (!nameid.equals("")) {// 添加已知公司
				bean.setComID(Integer.parseInt(nameid));
				launchRequest(WooRequestFactory.addProfessional(bean));//添加公司
			} else {// 添加未知公司
				launchRequest(WooRequestFactory.addProfessional(bean));//添加公司
			}
			
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back arrow, so the summary is always set before
		// finishing.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			resultStr();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void resultStr() {
		Intent intent = new Intent();
		if (!messageInfo.isEmpty()) {
			System.out.println( messageInfo.size()+"messageInfo.get(0).getSchoolName():"
					+ messageInfo.get(0).getComName());
		}
		// Because of the blank entry, a size of 2 means one real entry, which returns that name
		// alone. A size of 4 returns the first name plus "等3个". A size of 1 or less returns "".
		if (messageInfo.size() == 2) {
			intent.putExtra("name", messageInfo.get(0).getComName());
		} else if (messageInfo.size() > 2) {
			intent.putExtra("name", messageInfo.get(0).getComName()
					+ "等" + (messageInfo.size() - 1) + "个");
		} else {
			intent.putExtra("name", "");
		}

		// The parent screen tells this result apart by code 104.
		setResult(104, intent);
		finish();
	}

}
