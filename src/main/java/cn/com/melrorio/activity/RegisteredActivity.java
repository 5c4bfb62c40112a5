/*
 * Runs one screen for two flows, chosen by the launching intent's "type" extra: account
 * registration (0) and password change (1). The code button sends an SMS code request and disables
 * itself. onRequestSucess checks which result key is present and then does one of three things:
 * finishes, shows an error toast and re-enables the button, or starts a 60-second MyCount
 * countdown that re-enables the button when it ends. Submit checks the agreement box (registration
 * only), the required fields and the password confirmation before it launches the registration or
 * password-change request.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;

import com.foxykeep.datadroid.requestmanager.Request;

public class RegisteredActivity extends RequestActivity {
	TextView xieyishu;
	CheckBox checkbox;
	ImageView back;
	EditText username, mima, querenmima, yanzhengma, truename, email,
			promocode;
	TextView huoqu, submit, title, login;
	/**
	 * Screen mode, read in initView from the "type" intent extra and 0 when the extra is absent; 1
	 * means password change and 0 means registration.
	 */
	int type = 0;
	LinearLayout checklayout;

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
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		xieyishu = (TextView) findViewById(R.id.xieyishu);
		xieyishu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the user agreement page in whichever app handles a view intent for that
				// address.
				Uri uri = Uri.parse("http://www.vendor.example/agreement.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				RegisteredActivity.this.startActivity(intent);
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Must be read before the mode check below, which hides views based on it.
		type = getIntent().getIntExtra("type", 0);
		title = (TextView) findViewById(R.id.title);
		mima = (EditText) findViewById(R.id.mima);
		querenmima = (EditText) findViewById(R.id.querenmima);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		username = (EditText) findViewById(R.id.username);
		promocode = (EditText) findViewById(R.id.promocode);
		truename = (EditText) findViewById(R.id.truename);
		email = (EditText) findViewById(R.id.email);
		huoqu = (TextView) findViewById(R.id.huoqu);
		huoqu.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(this);
		checklayout = (LinearLayout) findViewById(R.id.checklayout);
		// In password-change mode the agreement, real name, email and promo code are not used, so
		// those views are hidden and the title, button and hint texts switch to password-change
		// wording.
		if (type == 1) {
			title.setText("修改密码");
			submit.setText("确认修改密码");
			login.setVisibility(View.GONE);
			checklayout.setVisibility(View.GONE);
			mima.setHint("修改密码");
			querenmima.setHint("确认修改密码");
			truename.setVisibility(View.GONE);
			email.setVisibility(View.GONE);
			promocode.setVisibility(View.GONE);
		}

	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// 获取返回数据 根据数据标签 取相应数据
		if (resultData.containsKey("bundle_extra_wangjimima")) {
			// Password-change result: 1 shows a success toast and closes; 5, 6 and 9 re-enable the
			// code button with an error toast; any other value changes nothing on screen.
			int error_flag = resultData.getInt("bundle_extra_wangjimima");
			if (error_flag == 1) {
				Toast.makeText(RegisteredActivity.this, "修改成功!",
						Toast.LENGTH_LONG).show();
				finish();
			} else if (error_flag == 5) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "验证码错误!",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 6) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户名密码错误！",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 9) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户不存在！",
						Toast.LENGTH_LONG).show();
			}
		} else if (resultData.containsKey("bundle_extra_registered")) {
			// Registration result: 1 returns result code 999 to the caller and closes; 3 only
			// shows a format toast and leaves the code button as it is; 4, 5, 6 and 13 re-enable
			// the code button with an error toast.
			int error_flag = resultData.getInt("bundle_extra_registered");
			if (error_flag == 1) {
				setResult(999);
				finish();
			} else if (error_flag == 3) {
				Toast.makeText(RegisteredActivity.this, "用户名格式错误！",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 4) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户已存在!",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 5) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "验证码错误!",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 6) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户名密码错误！",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 13) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "该邀请人不存在！",
						Toast.LENGTH_LONG).show();
			} else if (resultData.getInt("bundle_extra_login") == 9) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户不存在！",
						Toast.LENGTH_LONG).show();
			}
		} else if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {
			// Result of the SMS code request: 1 means the code was sent, so the button stays
			// disabled, gets the grey background and counts down; each listed error re-enables it
			// for another try.
			final int error_flag = resultData
					.getInt("bundle_extra_UPDATEsuccess");
			if (error_flag == 1) {
				huoqu.setBackgroundResource(R.drawable.yanzhengmahui);
				// 60000 ms with a 1000 ms interval gives about one tick per second for a minute,
				// after which onFinish restores the button.
				mc = new MyCount(60000, 1000);
				mc.start();
			} else if (error_flag == 4) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户名已经存在！",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 3) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户名格式错误！",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 5) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "验证码错误！",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 6) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户名密码错误！",
						Toast.LENGTH_LONG).show();
			}else if (error_flag == 7){
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "短信验证码获取错误！",
						Toast.LENGTH_LONG).show();
			} else if (error_flag == 9) {
				huoqu.setEnabled(true);
				Toast.makeText(RegisteredActivity.this, "用户不存在！",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onRequestError(int operationId) {
		// A failed request re-enables the code button, because huoqu is disabled on tap and
		// otherwise only a response or the countdown would bring it back.
		huoqu.setEnabled(true);
	}

	@Override
	public int getContentViewId() {
		return R.layout.registered_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huoqu:
			if (type == 1) {
				// The last argument selects the code purpose: "4" in password-change mode, "1"
				// otherwise.
				launchRequest(WooRequestFactory.Yanzhengma("phone",
						username.getText().toString(), "4"));
			} else {
				launchRequest(WooRequestFactory.Yanzhengma("phone",
						username.getText().toString(), "1"));
			}

			// Disabled straight after sending so repeated taps do not send more requests until a
			// response, an error or the countdown restores it.
			huoqu.setEnabled(false);
			break;
		case R.id.submit:
			// 修改密码时无需勾选用户协议
			if (checkbox.isChecked() || type == 1)
			{
				// Password change requires only username, new password and code.
				if (type == 1) {
					if (username.getText().toString().equals("")
							|| mima.getText().toString().equals("")
							|| yanzhengma.getText().toString().equals("")) {
						Toast.makeText(RegisteredActivity.this, "全部内容不能为空!",
								Toast.LENGTH_LONG).show();
					} else {
						// The new password must equal the confirmation exactly; String.equals is
						// case-sensitive and does not trim spaces.
						if (mima.getText().toString()
								.equals(querenmima.getText().toString())) {
							if (type == 0) {
								launchRequest(WooRequestFactory.getRegistered(
										username.getText().toString(), mima
												.getText().toString(),
										truename.getText().toString(), email
												.getText().toString(), yanzhengma.getText()
												.toString(), promocode
												.getText()
												.toString()));
							}else if(type == 1){
								launchRequest(WooRequestFactory.getwangjimima(
										username.getText().toString(), mima
										.getText().toString(),yanzhengma.getText()
										.toString()));
							}
						} else {
							Toast.makeText(RegisteredActivity.this, "密码不一致!",
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// Registration also requires real name and email; the promo code may be empty
					// and is sent as typed.
					if (username.getText().toString().equals("")
							|| mima.getText().toString().equals("")
							|| yanzhengma.getText().toString().equals("")
							|| truename.getText().toString().equals("")
							|| email.getText().toString().equals("")) {
						Toast.makeText(RegisteredActivity.this, "全部内容不能为空!",
								Toast.LENGTH_LONG).show();
					} else {
						if (mima.getText().toString()
								.equals(querenmima.getText().toString())) {
							if (type == 0) {
								launchRequest(WooRequestFactory.getRegistered(
										username.getText().toString(), mima
												.getText().toString(),
										truename.getText().toString(), email
												.getText().toString(), yanzhengma.getText()
												.toString(), promocode
												.getText()
												.toString()));
							}else if(type == 1){
								launchRequest(WooRequestFactory.getwangjimima(
										username.getText().toString(), mima
										.getText().toString(),yanzhengma.getText()
										.toString()));
							}
						} else {
							Toast.makeText(RegisteredActivity.this, "密码不一致!",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			}else{
				// Reached only in registration mode when the agreement box is unchecked.
				Toast.makeText(RegisteredActivity.this, "请勾选同意用户使用协议",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.login:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Countdown for the code button; a new instance replaces the reference on each successful code
	 * request.
	 */
	private MyCount mc;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// When a child activity returns result code 1, this screen returns 1 to its own caller and
		// closes.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Counts down on the code button's label and, when time runs out, restores its original
	 * background, white text and label and enables it again.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			huoqu.setBackgroundResource(R.drawable.yanzhengmahuang);
			huoqu.setTextColor(Color.WHITE);
			huoqu.setText("获取验证码");
			huoqu.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 42500 ms left shows as 42 seconds.
			huoqu.setText("短信已发送" + "(" + millisUntilFinished / 1000 + "秒)");
		}
	}
}
