/*
 * A dialog-style screen where the user picks one of three levels and toggles a PA flag, then
 * confirms. Each level row stores its code in level, and updateimagebg highlights the matching
 * icon; the pa image toggles ispa. wancheng returns result 1 with "level" and "ispa" extras, or
 * shows a toast and stays open while level is still 0. The back key is swallowed, so this code
 * finishes only through wancheng.
 */
package cn.com.melrorio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.R;

public class ModelDialogActivity extends Activity implements View.OnClickListener{
	LinearLayout llayout,mlayout;
	boolean ispa=false;
	ImageView pa;
	TextView wancheng;
	LinearLayout level1,level2,level3;
	ImageView mlevel1,mlevel2,mlevel3;
	//默认等级为0，表示未选择
	int level=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_dialog);
		initview();
	}


	private void initview() {
		llayout=(LinearLayout) findViewById(R.id.llayout);
		// llayout and mlayout register this listener, but onClick has no case for them, so tapping
		// them changes nothing.
		llayout.setOnClickListener(this);
		mlayout=(LinearLayout) findViewById(R.id.mlayout);
		mlayout.setOnClickListener(this);
		//等级 
		level1=(LinearLayout) findViewById(R.id.level1);
		level1.setOnClickListener(this);
        level2=(LinearLayout) findViewById(R.id.level2);
        level2.setOnClickListener(this);
        level3=(LinearLayout) findViewById(R.id.level3);
        level3.setOnClickListener(this);
        mlevel1=(ImageView) findViewById(R.id.mlevel1);
        mlevel2=(ImageView) findViewById(R.id.mlevel2);
        mlevel3=(ImageView) findViewById(R.id.mlevel3);
        //pa认证
        pa=(ImageView) findViewById(R.id.pa);
        pa.setOnClickListener(this);
        //完成
        wancheng=(TextView) findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View view) {
		// Only the wancheng case fills and uses this intent.
		Intent intent=new Intent();
		switch (view.getId()) {
		
		case R.id.level1:
			level=13217;
			updateimagebg(level);
			break;
			
		case R.id.level2:
			level=13218;
			updateimagebg(level);
			break;
			
		case R.id.level3:
			level=13219;
			updateimagebg(level);
			break;
			
		case R.id.pa:
			// Each tap flips ispa and swaps the icon between the pa and mpa drawables.
			if(!ispa){
				ispa=true;
				pa.setBackgroundResource(R.drawable.pa);
			}else{
				ispa=false;
				pa.setBackgroundResource(R.drawable.mpa);
			}
			break;
			
		case R.id.wancheng:
			//判断等级是否为空，如果是，就提示类别为空
			if(level==0){
				Toast.makeText(this, "等级不能为空!",Toast.LENGTH_LONG).show();
			}else{
				intent.putExtra("level", level);
				intent.putExtra("ispa", ispa);
				setResult(1,intent);
				finish();
			}
			break;
		}
	}
	//根据模型等级动态调整背景图颜色
	private void updateimagebg(int type){
		// All three icons are reset to their unselected drawables first, so exactly one is
		// highlighted for a known code; any other code leaves all three reset.
		mlevel1.setBackgroundResource(R.drawable.level11);
		mlevel2.setBackgroundResource(R.drawable.level21);
		mlevel3.setBackgroundResource(R.drawable.level31);
		switch (type) {
		case 13217:
			mlevel1.setBackgroundResource(R.drawable.level1);
			break;
		case 13218:
			mlevel2.setBackgroundResource(R.drawable.level2);
			break;
		case 13219:
			mlevel3.setBackgroundResource(R.drawable.level3);
			break;
		default:
			break;
		}
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the dialog cannot be closed without confirming
		// a level.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
		
	}

	
}
