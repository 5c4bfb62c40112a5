/*
 * Shows one project posting, fetched in onCreate by the "id" extra, and lets a logged-in user
 * collect it, email its publisher, share it, or apply for it and cancel that application. The
 * collect, apply and cancel actions all build their request with
 * WooRequestFactory.getApplyCollect(bean). Just before each call the shared Utils.type is set to a
 * different value: 0 for collect, 1 for apply, 3 for cancel. onRequestSucess then acts on
 * whichever key the result bundle holds, updating bean and the views in place. bean stays null
 * until the first non-empty response, so every click path checks it first. Applying opens
 * EditNameDialogFragment, whose input returns through onLoginInputComplete.
 */
package cn.com.melrorio.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.QueryProjectInfoBean;
import cn.com.melrorio.model.QueryProjectOpportunityInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;
import cn.com.melrorio.utils.view.EditNameDialogFragment;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation ties startShare to JobsDetailsActivityPermissionsDispatcher for the storage
 * check. The LoginInputListener interface is how the apply dialog hands back its salary and
 * remark.
 */
@RuntimePermissions
public class JobsDetailsActivity extends RequestActivity implements
		EditNameDialogFragment.LoginInputListener {
	TextView shenqing;
	/**
	 * Holds the first item of the detail response. Every later action reads and mutates this one
	 * object, so the status, collect and applyNum fields track what the screen shows.
	 */
	QueryProjectInfoBean bean = null;
	/**
	 * Used both as the query's projectID and as the "id" extra passed to the share screen.
	 */
	String id;
	/**
	 * Kept so that onLoginInputComplete can dismiss the apply dialog after a valid entry.
	 */
	EditNameDialogFragment dialog = null;
	ImageView back, shaerall;
	RelativeLayout collection;
	LinearLayout releasepeople, applyjob;
	TextView projectName,requireNo,startDate,projectCycle,projectAddress,payMethod,impMethod,applyNum,
			friendNum,projectIndustry,projectNature,modelRequire,position,require,stationDuty,projectComment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		System.out.println("id:" + id);
		initView();
		QueryProjectOpportunityInfoBean querybean = new QueryProjectOpportunityInfoBean();
		querybean.projectID = id;
		System.out.println("querybean.projectID:" + querybean.projectID);
		// Launched here, after initView, so the views exist by the time setInfo fills them. The
		// response comes back to onRequestSucess.
		launchRequest(WooRequestFactory.getJobsOpportunityDataRequest(querybean));
	}

	/**
	 * The same id is passed to showDialog and matched in onCreateDialog.
	 */
	final int COMMON_DIALOG = 1;

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	/**
	 * Registers this activity as the click listener for every clickable view. onClick's switch
	 * then routes each tap by view id; friendNum has no case there and falls to default.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		shaerall = (ImageView) findViewById(R.id.shaerall);
		shaerall.setOnClickListener(this);
		collection = (RelativeLayout) findViewById(R.id.collection);
		collection.setOnClickListener(this);
		releasepeople = (LinearLayout) findViewById(R.id.releasepeople);
		releasepeople.setOnClickListener(this);
		applyjob = (LinearLayout) findViewById(R.id.applyjob);
		applyjob.setOnClickListener(this);
		projectName = (TextView) findViewById(R.id.projectName);
		requireNo = (TextView) findViewById(R.id.requireNo);
		startDate = (TextView) findViewById(R.id.startDate);
		projectCycle = (TextView) findViewById(R.id.projectCycle);
		projectAddress = (TextView) findViewById(R.id.projectAddress);
		payMethod = (TextView) findViewById(R.id.payMethod);
		impMethod = (TextView) findViewById(R.id.impMethod);
		applyNum = (TextView) findViewById(R.id.applyNum);
		friendNum = (TextView) findViewById(R.id.friendNum);
		friendNum.setOnClickListener(this);
		projectIndustry = (TextView) findViewById(R.id.projectIndustry);
		projectNature = (TextView) findViewById(R.id.projectNature);
		modelRequire = (TextView) findViewById(R.id.modelRequire);
		position = (TextView) findViewById(R.id.position);
		require = (TextView) findViewById(R.id.require);
		stationDuty = (TextView) findViewById(R.id.stationDuty);
		projectComment = (TextView) findViewById(R.id.projectComment);
		shenqing = (TextView) findViewById(R.id.shenqing);

	}

	@Override
	public Request getInitialRequest() {
		// Returns no initial request; the detail request is launched explicitly in onCreate
		// instead.
		return null;
	}

	/**
	 * Copies bean into the views with fixed label prefixes. Status "10991" and "10992" each
	 * replace the shenqing text; any other status leaves the layout's default text.
	 */
	public void setInfo() {
		if (bean != null) {
			projectName.setText(bean.projectName);
			requireNo.setText("需求号 " + bean.requireNo);
			startDate.setText(bean.startDate + " 开始");
			// "-99" is shown as "入职" instead of a month count; the raw value in bean stays "-99".
			projectCycle.setText(bean.projectCycle.equals("-99") ? "入职" : bean.projectCycle + "个月");
			projectAddress.setText(bean.projectAddress);
			payMethod.setText("付款方式： " + bean.payMethod);
			impMethod.setText("实施方式： " + bean.impMethod);
			applyNum.setText(bean.applyNum);
			friendNum.setText(bean.friendNum);
			projectIndustry.setText("行业： " + bean.projectIndustry);
			projectNature.setText("项目性质：" + bean.projectNature);
			modelRequire.setText("模块需求：" + bean.modelRequire);
			position.setText("职位：" + bean.station);
			require.setText("要求：" + bean.projectRequire);
			stationDuty.setText("岗位职责：" + bean.stationDuty);
			projectComment.setText(bean.projectComment);
			if (bean.status.equals("10991")) {
				shenqing.setText("取消申请该职位");
			} else if (bean.status.equals("10992")) {
				shenqing.setText("已加入该项目");
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		System.out.println("-----------0---------------");
		// Only element 0 of the returned list is used. An empty list leaves bean null and the
		// views untouched.
		if (resultData.containsKey("bundle_jobsopportunity_list")) {
			List<QueryProjectInfoBean> retList = resultData
					.getParcelableArrayList("response_jobsopportunity_data");
			if (retList.size() > 0) {
				bean = retList.get(0);
				setInfo();
			}
		} else if (resultData
				.containsKey("bundle_extra_applysuccess")) {
			System.out.println("-----------1---------------");
			Toast.makeText(this, "收藏成功！", Toast.LENGTH_LONG).show();
			// Marking collect as "10994" makes the next collection tap show the already-collected
			// toast without sending another request.
			bean.collect = "10994";
		} else if (resultData
				.containsKey("bundle_extra_applyfailure")) {

		} else if (resultData
				.containsKey("bundle_extra_applyquxiao")) {
			Toast.makeText(this, "取消收藏！", Toast.LENGTH_LONG).show();
		} else if (resultData
				.containsKey("bundle_extra_positionsuccess")) {
			Toast.makeText(this, "申请成功！", Toast.LENGTH_LONG).show();
			// The count is stored as text, so it is parsed, incremented and stored back: "5"
			// becomes "6".
			bean.applyNum = (Integer.parseInt(bean.applyNum) + 1) + "";
			applyNum.setText(bean.applyNum);
			// Status "10991" matches setInfo, so the next applyjob tap opens the cancel
			// confirmation instead of the apply dialog.
			bean.status = "10991";
			shenqing.setText("取消申请该职位");
		} else if (resultData
				.containsKey("bundle_extra_positionquxiao")) {
			Toast.makeText(this, "取消申请！", Toast.LENGTH_LONG).show();
			bean.applyNum = (Integer.parseInt(bean.applyNum) - 1) + "";
			applyNum.setText(bean.applyNum);
			// "-1" matches neither known status, so the next applyjob tap opens the apply dialog
			// again.
			bean.status = "-1";
			shenqing.setText("申请该职位");
		}
	}

	@Override
	public void onRequestError(int errorCode) {

	}

	@Override
	public int getContentViewId() {
		return R.layout.jobsdetails_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Result code 99 is returned to the caller, the same as onKeyDown returns for the
			// hardware back key.
			setResult(99);
			finish();
			break;
		case R.id.shaerall:
			// The dispatcher calls startShare at once if storage permission is held; otherwise it
			// asks, and startShare runs later from onRequestPermissionsResult.
			JobsDetailsActivityPermissionsDispatcher.startShareWithCheck(this);
			break;
		case R.id.collection:
			if (bean != null) {
				// When Utils.isDenglu is 0, only a log-in toast is shown and no request is sent.
				// The same gate guards releasepeople and applyjob.
				if(Utils.isDenglu==0){
					Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
				}else{
				System.out.println("bean.collect:" + bean.collect);
				if (bean.collect.equals("10994")) {
					Toast.makeText(this, "已经收藏了！", Toast.LENGTH_LONG).show();
				} else {
					Utils.type = 0;
					launchRequest(WooRequestFactory.getApplyCollect(bean));
				}
				}
			}
			break;
		case R.id.releasepeople:
			if (bean != null) {
				if(Utils.isDenglu==0){
					Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
				}else{
				// EXTRA_EMAIL takes a String array, so the single publisher address is wrapped in
				// a one-element array.
				String[] email = { "" };
				email[0] = bean.publishMail;
				System.out.println("email[0]:" + email[0]);
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle email.
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, email);
				intent.putExtra(Intent.EXTRA_SUBJECT, "关于项目需求"
						+ bean.requireNo + bean.projectName + "的疑问");
				// The body is parsed as HTML. It opens with six line breaks, followed by the
				// current user's username, real name and email from Utils.messageInfo.
				intent.putExtra(
						Intent.EXTRA_TEXT,
						Html.fromHtml("<br/><br/><br/><br/><br/><br/>来自用户："
								+ Utils.messageInfo.userInfo.getUsername() + ","
								+ Utils.messageInfo.userInfo.getTruename()
								+ "<br/>邮件地址："
								+ Utils.messageInfo.userInfo.getEmail()));
				startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
			}
			}
			break;
		case R.id.applyjob:
			if (bean != null) {
				if(Utils.isDenglu==0){
					Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
				}else{
					// Status "10991" asks to confirm cancelling, "10992" does nothing, and any
					// other value opens the apply dialog.
					if (bean.status.equals("10991")) {
						showDialog(COMMON_DIALOG);
					} else if (bean.status.equals("10992")) {

					} else {
						int type=0;
						if(bean.projectCycle.equals("-99")){
							type=1;
						}
						// type 1 is passed only for a full-time ("-99", shown as "入职") posting.
						dialog = new EditNameDialogFragment(type);
						dialog.show(getFragmentManager(), "loginDialog");
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs only once the permission is granted, through the dispatcher. It does nothing while bean
	 * is still null.
	 */
	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public void startShare() {
		if(bean!=null){
			Intent intent=new Intent(this,ShareDialogActivity.class);
			intent.putExtra("name", bean.projectName);
			intent.putExtra("id", id);
			intent.putExtra("startDate", bean.startDate);
			intent.putExtra("projectCycle", bean.projectCycle);
			intent.putExtra("projectAddress", bean.projectAddress);
			startActivity(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the outcome to the dispatcher, which calls startShare only if the grant
		// succeeded.
		JobsDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dl = null;
		AlertDialog.Builder builder;
		switch (id) {
		case COMMON_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tishi);
			builder.setPositiveButton(R.string.Ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Utils.type = 3;
							launchRequest(WooRequestFactory
									.getApplyCollect(bean));
						}
					});
			builder.setNegativeButton(R.string.Cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dl = builder.create();
			break;
		default:
			break;
		}
		return (dl);
	}

	@Override
	public void onLoginInputComplete(String letfResult, String rightResult) {
		if (!letfResult.equals("")) {
			System.out.println("申请职位!");
			Utils.type = 1;
				bean.salary = letfResult;
				bean.remark = rightResult;
				Utils.money = letfResult;
				Utils.beizhu = rightResult;
				System.out.println(bean.salary + bean.remark);
				launchRequest(WooRequestFactory.getApplyCollect(bean));
				System.out.println(bean.salary + bean.remark);
				System.out.println(bean.salary + bean.remark);

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} else {
			Toast.makeText(this, "薪资不为空！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and behaves like the back button: result 99, then finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(99);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
