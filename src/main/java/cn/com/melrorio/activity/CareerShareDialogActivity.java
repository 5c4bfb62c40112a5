package cn.com.melrorio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享顾问生涯页：微信（一键分享）或邮件，内容为 "name" 与页面地址 "url"。
 */
public class CareerShareDialogActivity extends Activity {
	/**
	 * Both extras come straight from the launching intent and may be null; both share paths use
	 * them as given.
	 */
	String name, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareactivity_dialog);
		name = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		findViewById(R.id.shareweixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSDK.initSDK(CareerShareDialogActivity.this);
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				oks.setTitle(name);
				oks.setTitleUrl(url);
				// The text holds both the name and the link, so the address still reaches targets
				// that show only the text.
				oks.setText(name + "\n" + url);
				oks.setUrl(url);
				oks.setSite(getString(R.string.app_name));
				oks.show(CareerShareDialogActivity.this);
			}
		});
		findViewById(R.id.sharemail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The "message/rfc822" type narrows the chooser to apps that handle mail messages.
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
				intent.putExtra(Intent.EXTRA_SUBJECT, name);
				intent.putExtra(Intent.EXTRA_TEXT, name + ": " + url);
				startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
