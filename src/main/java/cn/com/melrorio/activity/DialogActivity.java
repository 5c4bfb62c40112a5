/*
 * Two-option menu screen whose labels and actions depend on the integer extra "type". Option taps
 * either return a result code to the caller or open the job list, and every path ends with
 * finish(). The status bar is made translucent on newer devices and tinted with the app's main
 * colour.
 */
package cn.com.melrorio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrorio.systembartint.SystemBarTintManager;

public class DialogActivity extends Activity{
	
	LinearLayout llayout01;
	LinearLayout llayout02;
	RelativeLayout rlbut;
	/**
	 * Mode from the starting intent: 0, which is also the default, or 1; the click handlers behave
	 * differently for each.
	 */
	int type=0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The translucent-status window flag exists only from API 19, so older devices get the
		// tint manager without it.
		if (Build.VERSION.SDK_INT >= 19) {
			this.setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintColor(getResources().getColor(R.color.app_main));

		setContentView(R.layout.activity_dialog);
		
	
		type=this.getIntent().getIntExtra("type", 0);
		
		TextView text1=(TextView) findViewById(R.id.text1);
		TextView text2=(TextView) findViewById(R.id.text2);
		
		// Only mode 1 replaces the labels; mode 0 keeps the text from the layout.
		switch (type) {
		case 1:
	    text1.setText("编辑项目");
	    text2.setText("清除已失效项目");
			break;

		default:
			break;
		}
		
		llayout01=(LinearLayout) findViewById(R.id.llayout01);
		llayout01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Mode 0 returns 10 and mode 1 returns 1; any other mode ignores the tap and the
				// screen stays open.
				if(type==0){
				setResult(10);
				finish();
				}else if(type==1){
					setResult(1);
					finish();
				}
			}
		});
		
		llayout02=(LinearLayout) findViewById(R.id.llayout02);
		llayout02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The meaning of result 10 depends on the mode. Mode 0 sends it from the first
				// option, while mode 1 sends it from this second option; mode 0 instead opens the
				// job list here.
				if(type==0){
					Intent intent=new Intent(DialogActivity.this, ListJobsActivity.class);
					startActivity(intent);
					finish();
					}else if(type==1){
						setResult(10);
						finish();
					}
			}
		});
		

		rlbut=(RelativeLayout) findViewById(R.id.rlbut);
		// Closes without calling setResult, so the caller receives the default cancelled result.
		rlbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.println("222222222222222222");
				finish();
			}
		});
	}

	
	/**
	 * Sets or clears the single flag bit without touching the other flags. The changed params only
	 * take effect once they are written back with setAttributes.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
