package cn.com.melrorio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 简介页
 */
public class JianJieActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjie_layout);
		// The only action on this static page is closing it.
		findViewById(R.id.jianjie_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
