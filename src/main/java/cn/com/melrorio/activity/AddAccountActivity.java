/*
 * Shows a phone-and-password form that either registers an account (type extra 0, the default) or
 * changes the logged-in user's password (type 1), and initView picks which fields to show. Clicks
 * go through onClick, which builds a request with WooRequestFactory and passes it to
 * launchRequest. Replies arrive in onRequestSucess, which picks a branch by the key the result
 * bundle carries. The code button huoqu is disabled when its request is sent. It is enabled again
 * by an error reply, by onRequestError, or when the 60-second MyCount timer ends.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

public class AddAccountActivity extends RequestActivity {
	ImageView back;
	TextView addtext;
	EditText phone;
	EditText yanzhengma;
	TextView huoqu;
	EditText mima;
	EditText newmima;// 新密码
	EditText querennewmima; // 修改 上面用来放置旧密码
	TextView xieyishu;
	TextView title;
	CheckBox checkbox;
	/**
	 * Mode read from the launching intent in onCreate. Any value other than 0 or 1 leaves the
	 * layout as inflated, and onClick then sends nothing for addtext or huoqu.
	 */
	int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before initView, because initView switches on type to decide which views to
		// show.
		type = getIntent().getIntExtra("type", 0);
		initView();
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		addtext = (TextView) findViewById(R.id.addtext);
		addtext.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.phone);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		huoqu = (TextView) findViewById(R.id.huoqu);
		huoqu.setOnClickListener(this);
		mima = (EditText) findViewById(R.id.mima);
		newmima = (EditText) findViewById(R.id.newmima);
		querennewmima = (EditText) findViewById(R.id.querennewmima);
		xieyishu = (TextView) findViewById(R.id.xieyishu);
		xieyishu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.company.example/agreement.html");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		title = (TextView) findViewById(R.id.title);
		// In password-change mode the phone field is filled with the current username and locked.
		// The two new-password fields and their separators are shown, and the agreement checkbox
		// row and line2 are hidden. Registration keeps the layout as inflated.
		switch (type) {
		case 1:// 修改
			title.setText("修改密码");
			// Requires Utils.messageInfo.userInfo to be set before this screen opens in mode 1,
			// since it is dereferenced here without a check.
			phone.setText(Utils.messageInfo.userInfo.getUsername());
			phone.setEnabled(false);
			newmima.setVisibility(View.VISIBLE);
			querennewmima.setVisibility(View.VISIBLE);
			LinearLayout checklayout = (LinearLayout) findViewById(R.id.checklayout);
			checklayout.setVisibility(View.GONE);
			RelativeLayout line2 = (RelativeLayout) findViewById(R.id.line2);
			LinearLayout line2xian = (LinearLayout) findViewById(R.id.line2xian);
			LinearLayout line3xian = (LinearLayout) findViewById(R.id.line3xian);
			LinearLayout line4xian = (LinearLayout) findViewById(R.id.line4xian);
			line2.setVisibility(View.GONE);
			line2xian.setVisibility(View.GONE);
			line3xian.setVisibility(View.VISIBLE);
			line4xian.setVisibility(View.VISIBLE);
			break;
		case 0:// 注册
			break;

		}
	}

	@Override
	public Request getInitialRequest() {
		// No request is sent when the screen opens; requests here start only from clicks in
		// onClick.
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// The branch is chosen by the first of the three keys found, in this order. An error code
		// not listed in a branch shows nothing.
		if (resultData.containsKey("bundle_extra_UPDATEsuccesszhanghao")) {
			int errorFlag = resultData.getInt("bundle_extra_UPDATEsuccesszhanghao");
			if (errorFlag == 1) {
				Toast.makeText(this, "修改成功!", Toast.LENGTH_LONG).show();
				Intent it = new Intent();
				// The phone text is returned under name with result code 99, so the caller can
				// read which account was changed.
				it.putExtra("name", phone.getText().toString());
				setResult(99, it);
				finish();
			} else if (errorFlag == 6) {
				Toast.makeText(this, "用户名密码错误！", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(this, "修改失败!", Toast.LENGTH_LONG).show();
			}
		} else if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {
			int errorFlag = resultData.getInt("bundle_extra_UPDATEsuccess");
			if (errorFlag == 1) {
				huoqu.setBackgroundResource(R.drawable.yanzhengmahui);
				// Counts down 60,000 ms in 1,000 ms ticks. huoqu stays disabled until onFinish
				// enables it again, so no second code can be requested during that minute.
				mc = new MyCount(60 * 1000, 1000);
				mc.start();
			} else if (errorFlag == 4) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "用户名已经存在！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 3) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "用户名格式错误！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 5) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "验证码错误！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 6) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "用户名密码错误！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 7) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "短信验证码获取错误！", Toast.LENGTH_LONG).show();
			}

		} else if (resultData.containsKey("bundle_extra_mimasuccess")) {
			// Uses the same error codes as the branch above, but success shows a toast and closes
			// without setting a result.
			int errorFlag = resultData.getInt("bundle_extra_mimasuccess");
			if (errorFlag == 1) {
				Toast.makeText(this, "修改成功!", Toast.LENGTH_LONG).show();
				finish();
			} else if (errorFlag == 4) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "用户名已经存在！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 3) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "用户名格式错误！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 5) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "验证码错误！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 6) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "用户名密码错误！", Toast.LENGTH_LONG).show();
			} else if (errorFlag == 7) {
				huoqu.setEnabled(true);
				Toast.makeText(this, "短信验证码获取错误！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onRequestError(int exceptionType) {
		// Any failed request, whichever one it was, enables the code button again so the user can
		// retry.
		huoqu.setEnabled(true);
	}

	@Override
	public int getContentViewId() {
		return R.layout.addaccount_layout;
	}

	private MyCount mc;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.huoqu:
			if (type == 0) {
				// Code requests are sent only in registration mode. The button is disabled right
				// after sending, so repeated taps send nothing more until a reply or an error
				// enables it again.
				launchRequest(WooRequestFactory.Yanzhengma("phone", phone.getText().toString(), "2"));
				huoqu.setEnabled(false);
			}
			break;
		case R.id.addtext:
			if (type == 0) {
				if (!checkbox.isChecked()) {
					Toast.makeText(AddAccountActivity.this, "请勾选同意用户使用协议", Toast.LENGTH_LONG).show();
					return;
				}
				// An empty phone field sends nothing and shows no message. The last argument is
				// always passed as an empty string.
				if (phone.getText().toString().length() > 0)
					launchRequest(WooRequestFactory.updatezhanghao(phone.getText().toString(), yanzhengma.getText().toString(), mima.getText().toString(), ""));
			} else if (type == 1) {// 修改密码
				// String.equals compares exactly, so two empty fields pass this check. mima is
				// then sent as the first argument of updatamina, beside the new password.
				if (!newmima.getText().toString().equals(querennewmima.getText().toString())) {
					Toast.makeText(this, "2次新密码不一致!", Toast.LENGTH_LONG).show();
					return;
				}
				launchRequest(WooRequestFactory.updatamina(mima.getText().toString(), newmima.getText().toString()));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from a started child is handled: it is passed on to this screen's
		// caller, and this screen closes. requestCode is not checked.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
			break;
		}
	}

	/**
	 * Inner class so its callbacks can reach huoqu. It must be created after initView has set that
	 * field.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button's background, colour and text, and enables it again for the next
			// request.
			huoqu.setBackgroundResource(R.drawable.yanzhengmahuang);
			huoqu.setTextColor(Color.WHITE);
			huoqu.setText("获取验证码");
			huoqu.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, e.g. 45,300 ms left shows 45 seconds.
			huoqu.setText("短信已发送(" + (millisUntilFinished / 1000) + "秒)");
		}
	}
}
