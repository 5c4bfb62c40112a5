/*
 * A report form for the item named by the "gossipID" extra. Five checkboxes act as a single-choice
 * group; each one writes its own type code into reportType, and clearing a box resets it to empty.
 * Submit sends WooRequestFactory.jubao with the id, the chosen code and the typed text, but only
 * when a code is chosen. A success value of 1 in the response shows a toast and closes the screen.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;

import com.foxykeep.datadroid.requestmanager.Request;

public class JuBaoActivity extends RequestActivity {
	ImageView back;
	CheckBox cb_guanggao,cb_seqing,cb_weifa,cb_shenfen,cb_qita;
	TextView submit;
	EditText edittext;
	/**
	 * An empty string means no reason is chosen; onClick checks this before submitting.
	 */
	String reportType="";
	String gossipID="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gossipID=getIntent().getStringExtra("gossipID");
		initView();
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		submit=(TextView)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		edittext=(EditText)findViewById(R.id.edittext);
		cb_guanggao=(CheckBox)findViewById(R.id.cb_guanggao);
		// The other checkboxes are looked up after this listener is set. That is fine because the
		// listener only runs on later taps, when every field is already assigned.
		cb_guanggao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The order matters. Unchecking the other boxes fires their listeners with false,
				// and each of those sets reportType to "". The code is therefore assigned after
				// the clears. For example, with cb_weifa checked, tapping this box clears cb_weifa
				// (reportType becomes ""), then sets "13232". Assigning first would be wiped out.
				if(isChecked){
					cb_seqing.setChecked(false);
					cb_weifa.setChecked(false);
					cb_shenfen.setChecked(false);
					cb_qita.setChecked(false);
					reportType="13232";
				}else{
					// Unchecking the selected box returns to no selection, so submit is refused.
					reportType="";
				}
			}
		});
		
		cb_seqing=(CheckBox)findViewById(R.id.cb_seqing);
		cb_seqing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_guanggao.setChecked(false);
					cb_weifa.setChecked(false);
					cb_shenfen.setChecked(false);
					cb_qita.setChecked(false);
					reportType="13233";
				}else{
					reportType="";
				}
			}
		});
		cb_weifa=(CheckBox)findViewById(R.id.cb_weifa);
		cb_weifa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_guanggao.setChecked(false);
					cb_seqing.setChecked(false);
					cb_shenfen.setChecked(false);
					cb_qita.setChecked(false);
					reportType="13234";
				}else{
					reportType="";
				}
			}
		});
		cb_shenfen=(CheckBox)findViewById(R.id.cb_shenfen);
		cb_shenfen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_guanggao.setChecked(false);
					cb_seqing.setChecked(false);
					cb_weifa.setChecked(false);
					cb_qita.setChecked(false);
					reportType="13235";
				}else{
					reportType="";
				}
			}
		});
		cb_qita=(CheckBox)findViewById(R.id.cb_qita);
		cb_qita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_guanggao.setChecked(false);
					cb_seqing.setChecked(false);
					cb_weifa.setChecked(false);
					cb_shenfen.setChecked(false);
					reportType="13236";
				}else{
					reportType="";
				}
			}
		});
		
	}
	/**
	 * Clears every box. Each cleared box's listener resets reportType, so reportType ends up "".
	 */
	public void checkclose(){
		cb_guanggao.setChecked(false);
		cb_seqing.setChecked(false);
		cb_weifa.setChecked(false);
		cb_shenfen.setChecked(false);
		cb_qita.setChecked(false);
	}
	@Override
	public Request getInitialRequest() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
			// A value of 1 means success, and the screen finishes. Any other value shows the
			// failure toast and keeps the form open for another try.
			if(resultData.containsKey("bundle_extra_UPDATEsuccess")){
				if(resultData.getInt("bundle_extra_UPDATEsuccess")==1){
					Toast.makeText(this, "举报成功！", Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(this, "举报失败！", Toast.LENGTH_LONG).show();
				}
			}	
	}

	@Override
	public void onRequestError(int errorCode) {

	}

	@Override
	public int getContentViewId() {
		return R.layout.jubao_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: 
			finish();
			break;
		case R.id.submit: 
			if(!reportType.equals("")){
				// Sends the text as typed; an empty description is allowed.
				launchRequest(WooRequestFactory.jubao(gossipID,reportType,edittext.getText().toString()));
			}else{
				Toast.makeText(this,"必须选择一个！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode: a child result of 1 is passed up as 1 and
		// this screen finishes, and other codes are ignored.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
			break;

		default:
			break;
		}
	}
}
