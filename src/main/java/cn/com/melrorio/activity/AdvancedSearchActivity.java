/*
 * Collects a free-text query and six optional filters, then returns them to the screen that
 * started it. Each filter row opens a chooser screen (RetrieveItemActivity with a type number, or
 * CityActivity), always with request code 0. onActivityResult tells the filters apart only by the
 * result code each chooser returns, then stores the chosen value and shows its label. Pressing
 * sousuo packs the text and all six values into an intent returned with result code 1, while
 * delcontent clears every value and label.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.utils.ActivityStackControlUtil;

import com.foxykeep.datadroid.requestmanager.Request;

public class AdvancedSearchActivity extends RequestActivity {
	ImageView back;
	TextView sousuo;
	TextView zhouqi;
	TextView hangye;
	TextView address;
	TextView xingzhi;
	TextView model;
	TextView gangwei;
	private EditText search_et;
	/**
	 * Set only when sousuo is pressed, from the trimmed text of search_et.
	 */
	private String searchContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		search_et = (EditText) findViewById(R.id.search_et);
		RLayout = (RelativeLayout) findViewById(R.id.RLayout);
		RLayout.setOnClickListener(this);
		RLayout1 = (RelativeLayout) findViewById(R.id.RLayout1);
		RLayout1.setOnClickListener(this);
		RLayout2 = (RelativeLayout) findViewById(R.id.RLayout2);
		RLayout2.setOnClickListener(this);
		RLayout3 = (RelativeLayout) findViewById(R.id.RLayout3);
		RLayout3.setOnClickListener(this);
		RLayout4 = (RelativeLayout) findViewById(R.id.RLayout4);
		RLayout4.setOnClickListener(this);
		RLayout5 = (RelativeLayout) findViewById(R.id.RLayout5);
		RLayout5.setOnClickListener(this);
		zhouqi = (TextView) findViewById(R.id.zhouqi);
		hangye = (TextView) findViewById(R.id.hangye);
		address = (TextView) findViewById(R.id.address);
		xingzhi = (TextView) findViewById(R.id.xingzhi);
		model = (TextView) findViewById(R.id.model);
		gangwei = (TextView) findViewById(R.id.gangwei);
		sousuo = (TextView) findViewById(R.id.sousuo);
		sousuo.setOnClickListener(this);
		delcontent = (TextView) findViewById(R.id.delcontent);
		delcontent.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
	}

	@Override
	public void onRequestError(int exceptionType) {
	}

	@Override
	public int getContentViewId() {
		return R.layout.advancedsearch_layout;
	}

	/**
	 * Filter values start empty, so any filter never picked is sent back as an empty string.
	 * onActivityResult and delcontent are the only methods that change them.
	 */
	String projectCyclestr = "";
	String projectIndustrystr = "";
	String modelstr = "";
	String stationstr = "";
	String projectAddressstr = "";
	String projectNaturestr = "";
	TextView delcontent;
	
	RelativeLayout RLayout, RLayout1, RLayout2, RLayout3, RLayout4, RLayout5;

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		// Rows map to chooser type numbers out of row order: RLayout sends 2, RLayout1 sends 1,
		// RLayout3 sends 5, RLayout4 sends 3 and RLayout5 sends 4, while RLayout2 opens the city
		// chooser with 0.
		case R.id.RLayout:
			it = new Intent(this, RetrieveItemActivity.class);
			it.putExtra("type", 2);
			startActivityForResult(it, 0);
			break;
		case R.id.RLayout1:
			it = new Intent(this, RetrieveItemActivity.class);
			it.putExtra("type", 1);
			startActivityForResult(it, 0);
			break;
		case R.id.RLayout2:
			it = new Intent(this, CityActivity.class);
			it.putExtra("type", 0);
			startActivityForResult(it, 0);
			break;
		case R.id.RLayout3:
			it = new Intent(this, RetrieveItemActivity.class);
			it.putExtra("type", 5);
			startActivityForResult(it, 0);
			break;
		case R.id.RLayout4:
			it = new Intent(this, RetrieveItemActivity.class);
			it.putExtra("type", 3);
			startActivityForResult(it, 0);
			break;
		case R.id.RLayout5:
			it = new Intent(this, RetrieveItemActivity.class);
			it.putExtra("type", 4);
			startActivityForResult(it, 0);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.delcontent:
			// Values and labels are cleared together, so what is shown stays in line with what
			// sousuo will send.
			projectCyclestr = "";
			projectIndustrystr = "";
			modelstr = "";
			stationstr = "";
			projectAddressstr = "";
			projectNaturestr = "";
			zhouqi.setText("全部");
			hangye.setText("全部");
			model.setText("全部");
			gangwei.setText("全部");
			xingzhi.setText("全部");
			address.setText("全部");
			break;
		case R.id.sousuo:
			Intent intent = new Intent();
			searchContent = search_et.getText().toString().trim();
			intent.putExtra("search", searchContent);
			intent.putExtra("projectCycle", projectCyclestr);
			intent.putExtra("projectIndustry", projectIndustrystr);
			intent.putExtra("model", modelstr);
			intent.putExtra("station", stationstr);
			intent.putExtra("projectAddress", projectAddressstr);
			intent.putExtra("projectNature", projectNaturestr);
			// The caller receives the query and filters as string extras under these seven keys,
			// with result code 1.
			setResult(1, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		// A null intent leaves every filter and label unchanged.
		if (it != null) {
			String name = it.getStringExtra("name");
			String num = it.getStringExtra("num");
			String result = it.getStringExtra("result");
			// The result code, not the request code, picks the filter: 6 address, 5 xingzhi, 4
			// gangwei, 3 model, 2 hangye, 1 zhouqi, and other codes are ignored. The label joins
			// name and num, e.g. name "A" and num "(3)" shows "A(3)", while result is the value
			// stored for sending.
			switch (resultCode) {
			case 6:
				address.setText(name + num);
				projectAddressstr = result;
				break;
			case 5:
				xingzhi.setText(name + num);
				projectNaturestr = result;
				break;
			case 4:
				gangwei.setText(name + num);
				stationstr = result;
				break;
			case 3:
				model.setText(name + num);
				modelstr = result;
				break;
			case 2:
				hangye.setText(name + num);
				projectIndustrystr = result;
				break;
			case 1:
				zhouqi.setText(name + num);
				projectCyclestr = result;
				break;
			}
		}
	}
}
