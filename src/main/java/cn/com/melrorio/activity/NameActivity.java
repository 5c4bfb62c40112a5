/*
 * Lets the user edit one text value, such as a nickname, real name, email, work or joining years,
 * major, position, bank account or project name, and hands it back to the calling screen. The
 * "type" extra picks the title and input kind when the screen opens, then picks the validation and
 * the server field when the user confirms. Some types also send an update request through
 * launchRequest before returning; others only return the text. The typed text goes back in the
 * "name" extra, with the type itself as the result code.
 */
package cn.com.melrorio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.ToastUtil;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 修改昵称、真实姓名、邮箱、职位、专业
 * 
 */
public class NameActivity extends RequestActivity {

	EditText edittext;
	TextView titlename, addtext;
	ImageView back;
	/**
	 * Read once from the intent in initView and never changed. The same value is handed back as
	 * the result code, so the caller can tell which field was returned.
	 */
	int type = 0;// 100修改昵称101修改真实姓名102修改邮箱 106工作年限107咨询从业年限108入职年限109专业110职位111银行账号200项目名称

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
		type = getIntent().getIntExtra("type", 0);
		titlename = (TextView) findViewById(R.id.titlename);
		edittext = (EditText) findViewById(R.id.edittext);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Any type without a case here, including the default 0, keeps the layout's own title and
		// input kind.
		switch (type) {
		case 100:
			titlename.setText("修改昵称");
			break;
		case 101:
			titlename.setText("修改真实姓名");
			break;
		case 102:
			titlename.setText("修改邮箱");
			break;
		case 106:
			titlename.setText("工作年限");
			// Number input keeps the keyboard to digits, so the year checks and the Luhn check
			// below are fed digit strings.
			edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 107:
			titlename.setText("咨询从业年限");
			edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;

		case 108:
			titlename.setText("入职年限");
			edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 109:
			titlename.setText("专业");
			break;
		case 110:
			titlename.setText("职位");
			break;
		case 111: // 客户银行卡号
			titlename.setText("银行账号");
			edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 200:
			titlename.setText("项目名称");
			break;
		}

		addtext = (TextView) findViewById(R.id.addtext);
		addtext.setOnClickListener(this);

		// 获得焦点
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		// The keyboard is requested 600 ms later from the Timer's thread rather than at once,
		// while the view may not yet be attached to a focused window.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 打开键盘
				InputMethodManager inputManager = (InputMethodManager) edittext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edittext, 0);
			}
		}, 600);
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
	}

	@Override
	public void onRequestError(int errorCode) {
	}

	@Override
	public int getContentViewId() {
		return R.layout.name_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addtext:
			// Only non-empty text reaches the type cases, so matchLuhn and parseInt never get an
			// empty string.
			if (edittext.getText().toString().length() > 0) {
				Intent intent = new Intent();
				// Types 100 to 102, 106, 107 and a valid 111 send the field to the server and also
				// return it. Types 109, 110 and 200 only return the text. A type with no case
				// returns an intent with no "name" extra.
				switch (type) {
				case 100:
					// 昵称
					launchRequest(WooRequestFactory.updatePersonal("nickname",
							edittext.getText().toString()));
					intent.putExtra("name", edittext.getText().toString());
					break;
				case 101:
					// 真实姓名
					launchRequest(WooRequestFactory.updatePersonal("truename",
							edittext.getText().toString()));
					intent.putExtra("name", edittext.getText().toString());
					break;
				case 102:
					// 邮箱
					if(isEmail(edittext.getText().toString())){
						launchRequest(WooRequestFactory.updatePersonal("email",
								edittext.getText().toString()));
						intent.putExtra("name", edittext.getText().toString());
					}else{
						Toast.makeText(NameActivity.this, "邮箱格式有误!",Toast.LENGTH_LONG).show();
						return;
					}
					
					break;
				case 106: // 工作年限
					launchRequest(WooRequestFactory.updatePersonal("workYear",
							edittext.getText().toString()));
					intent.putExtra("name", edittext.getText().toString());
					break;
				case 107: // 咨询从业年限
					launchRequest(WooRequestFactory.updatePersonal("sapYear",
							edittext.getText().toString()));
					intent.putExtra("name", edittext.getText().toString());
					break;

				case 108: // 入职年限
					// Input is numeric-only for this type, so parseInt sees digits; a digit string
					// too long for int is refused as too large. Values of 100 or more are
					// refused; nothing is sent to the server here, the caller stores the value and
					// sends it.
					try {
						if(Integer.parseInt(edittext.getText().toString())>=100){
							Toast.makeText(NameActivity.this, "太大了!", Toast.LENGTH_LONG).show();
							return;
						}
					} catch (NumberFormatException e) {
						Toast.makeText(NameActivity.this, "太大了!", Toast.LENGTH_LONG).show();
						return;
					}
					// The value goes back with a unit suffix, so "5" comes back as "5年".
					intent.putExtra("name", edittext.getText().toString() + "年");
					break;
				case 110: // 职位
					intent.putExtra("name", edittext.getText().toString());
					break;
				case 109: // 专业
					intent.putExtra("name", edittext.getText().toString());
					break;
				case 111: // 客户银行卡号
					// A card number that fails the checksum toasts and returns, so no request is
					// sent and the screen stays open.
					if(matchLuhn(edittext.getText().toString()))
					{
					launchRequest(WooRequestFactory.updatePersonal("bankAccount",
							edittext.getText().toString()));
					intent.putExtra("name", edittext.getText().toString());
					}else
					{
						ToastUtil.show(NameActivity.this,"请填写正确的银行卡卡号");
						return;
					}
					break;
				case 200: // 项目名称
					System.out.println("edittext.getText().toString():"+edittext.getText().toString());
					intent.putExtra("name", edittext.getText().toString());
					break;

				}

				// The result code equals the type, for example 108, which is the code
				// ProfessionalActivity.onActivityResult switches on.
				setResult(type, intent);
				finish();
			} else {
				Toast.makeText(NameActivity.this, "不能为空！", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Accepts a local part of letters, digits, "_", "-" or ".", then "@". The domain is either "["
	 * followed by three dotted numbers of one to three digits, or one or more labels each ending
	 * in a dot. It must end in a suffix of two to four letters or one to three digits, with an
	 * optional "]".
	 */
	public boolean isEmail(String email) {
	    String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\." +
	        "[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\" +
	        ".)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	    Pattern p = Pattern.compile(str);
	    Matcher m = p.matcher(email);
	    return m.matches();
	}
	
	/** 
	 * 
	 * 商户平台卡号校验 
	 *  
	 *简单描述下：从卡号最后一位数字开始，逆向将奇数位(1、3、5等等)相加，再从卡号最后一位数字开始，逆向将偶数位数字，先乘以2（如果乘积为两位数，将个位十位数字相加，即将其减去9），再求和。然后将奇数位数字相加的和与偶数位数字相加的和相加，结果除以10,如果能整除则卡号有效，否则无效。
     * 校验卡号的正确性
     * @param cardNo
     * @return true 为正确 false 为错误
     */ 
    public boolean matchLuhn(String cardNo) { 
    	// Each character becomes one int digit. A non-digit character would make Integer.valueOf
    	// throw, which is why the caller restricts input to numbers.
    	int[]cardNoArr = new int[cardNo.length()];
    	for(int i=0;i<cardNo.length();i++){
    		cardNoArr[i] = Integer.valueOf(String.valueOf(cardNo.charAt(i)));  
    	}
		// Starts at the second-to-last digit and steps back by two, doubling each of those digits.
		// A two-digit product is replaced by the sum of its digits, so 7 becomes 14, then 1+4=5.
		for ( int i = cardNoArr.length - 2; i >= 0; i -= 2) { 
             cardNoArr[i] <<= 1; 
             cardNoArr[i] = cardNoArr[i] / 10 + cardNoArr[i] % 10; 
        }   
		int sum = 0;
		for (int i=0;i<cardNoArr.length;i++) { 
             sum += cardNoArr[i]; 
        }   
		// Example: for "59", the 5 doubles to 10, which becomes 1. The sum is 1+9=10, which
		// divides by 10, so the number passes.
		return sum % 10 == 0; 
   } 
}
