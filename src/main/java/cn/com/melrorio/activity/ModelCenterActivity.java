/*
 * Lets the user pick skills, each with a level and an optional PA flag, and returns the choice to
 * the caller. onCreate requests the user's saved skills. On success, selectData_info loads every
 * dictionary skill with pid=126 from the local database, marks the ones in the response as
 * selected and copies them into the static xuanzhongModel. addView then renders the full list in
 * linlayer and the selected list in linlayer1 as wrapped rows of tags. Tapping an unselected tag
 * opens ModelDialogActivity, and onActivityResult applies its level and PA flag to rm; tapping a
 * selected tag removes it. next stores the selection on the user info and returns result 97 with a
 * summary name.
 */
package cn.com.melrorio.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrorio.R;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.SkillsInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class ModelCenterActivity extends RequestActivity {
	public List<SkillsInfoBean> listmodel;
	//已选择的技能
	public  static List<SkillsInfoBean> xuanzhongModel;
	TextView tv,next;
	ImageView back;
	LinearLayout linlayer,linlayer1; 
	List<SkillsInfoBean> retList;
	//当前选择的技能
	SkillsInfoBean rm;
	protected Context context=this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listmodel=new ArrayList<SkillsInfoBean>();
		xuanzhongModel=new ArrayList<SkillsInfoBean>();
		// The views are built only in onRequestSucess, so nothing is drawn until this skills
		// request succeeds.
		launchRequest(WooRequestFactory.getSkills());
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		linlayer=(LinearLayout) this.findViewById(R.id.linlayer);
		linlayer1=(LinearLayout) this.findViewById(R.id.linlayer1);
		addView(linlayer, listmodel, true);
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// Only a success flag of 1 builds the screen. retList must be set before selectData_info,
		// because that method reads it to mark skills as selected.
		if (resultData
				.getInt("bundle_extra_skillssuccess") == 1) {
			retList = resultData.getParcelableArrayList("response_skills_data");
			//添加所有技能
			selectData_info(listmodel,"t_dictionary","pid=126");
			// initView draws listmodel into linlayer, so selectData_info has to fill it first.
			initView();
			// addView only appends rows and never removes old ones, so linlayer1 is cleared before
			// the selected list is drawn.
			linlayer1.removeAllViews();
			//添加已选择技能
			addView(linlayer1, xuanzhongModel, false);
		}
	}

	@Override
	public void onRequestError(int error) {

	}

	@Override
	public int getContentViewId() {
		return R.layout.modelcenter_layout;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			launchRequest(WooRequestFactory.updateSkills());
			// Summary example: with two selected skills where the first is named "A", name becomes
			// "A等2个"; with one skill it is just that skill's name; with none it stays empty.
			Utils.messageInfo.userInfo.setUserSkill(xuanzhongModel);
			//生成显示名称
			String name="";
			if(xuanzhongModel.size()>1){
				name=xuanzhongModel.get(0).getName()+"等"+xuanzhongModel.size()+"个";
			}else if(xuanzhongModel.size()==1){
				name=xuanzhongModel.get(0).getName();
			}
			Intent intent=new Intent();
			System.out.println(xuanzhongModel.size()+"name:"+name);
			intent.putExtra("name", name);
			// Result code 97 carries the summary in the "name" extra.
			setResult(97,intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 添加标签
	 * @param layer 要添加标签的layer
	 * @param listrim 需要生成标签的集合
	 * @param flag true为所有技能区，false为已选择技能区
	 */
	private void addView(final LinearLayout layer,final List<SkillsInfoBean> listrim,final boolean flag){
		// Works in two passes. The first inflates one tag per item and stores its estimated pixel
		// width in the view's tag. The second packs those views into horizontal LinearLayout rows,
		// starting a new row when the next width would reach MaxWidth.
		List<View> listtextview=new ArrayList<View>();
		for (int i = 0; i < listrim.size(); i++) {
			LayoutInflater mInflater = LayoutInflater.from(this);
			View view = mInflater.inflate(R.layout.textviewitem1, null);
			final RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.rlayout);
			int pasize=0;
			//<paic>标签实例化
			ImageView papic=(ImageView) view.findViewById(R.id.papic);
			//已选择技能区中是PA的技能，显示PA图标
			System.out.println("listrim.get(i).getIsPa():"+listrim.get(i).getIsPa());
	   	   	// The PA icon and its extra 21dp of width apply only in the selected area (flag false)
	   	   	// when isPa is "1".
	   	   	if(!flag&&listrim.get(i).getIsPa().equals("1")){
	   	   		papic.setVisibility(View.VISIBLE);
	   	   		pasize=21;
	   	   	}
			String text = listrim.get(i).getName();
			int level=listrim.get(i).getLevel();
			// In the selected area, levels 13217, 13218 and 13219 add a text suffix and set a
			// matching icon and background; any other level leaves the text and background
			// unchanged.
			if(!flag){
				//已选择技能区显示，加上级别，并为其加上相应的样式
				switch (level) {
				case 13217:
					text=text+":初级";
					papic.setBackgroundResource(R.drawable.pa_1);
					rlayout.setBackgroundResource(R.drawable.pa_chuji);
					break;
				case 13218:
					text=text+":中级";
					papic.setBackgroundResource(R.drawable.pa_2);
					rlayout.setBackgroundResource(R.drawable.pa_zhongji);
					break;
				case 13219:
					text=text+":高级";
					papic.setBackgroundResource(R.drawable.pa_3);
					rlayout.setBackgroundResource(R.drawable.pa_gaoji);
					break;	
				default:
					break;
					
				}	
			}else{
				rlayout.setBackgroundResource(R.drawable.weixuanzhong);
			}
			TextView textview = (TextView) view.findViewById(R.id.textview);
			textview.setText(text);
			textview.setTag(listrim.get(i));
			textview.setTextColor(Color.rgb(66, 66, 66));
			// In the full-list area, isselected 1 shows white text on the selected background and
			// 0 shows the grey unselected look; the selected area always keeps grey text.
			if (flag&&listrim.get(i).getIsselected()==0) {
				textview.setTextColor(Color.rgb(66, 66, 66));
				rlayout.setBackgroundResource(R.drawable.weixuanzhong);
			}else if(flag&&listrim.get(i).getIsselected()==1){
				textview.setTextColor(Color.rgb(255, 255, 255));
				rlayout.setBackgroundResource(R.drawable.xuanzhong);
			}
			textview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//当前点击的对象
					tv = (TextView) v;
					rm=(SkillsInfoBean) tv.getTag();
					// Only tags in the full-list area react to taps; taps in the selected area
					// change nothing.
					if (flag) {
						if (rm.getIsselected() == 0) {
							//如果选择的是添加了，那么弹出对话框
							rm.setIsselected(1);
							tv.setTextColor(Color.rgb(255, 255, 255));
							rlayout.setBackgroundResource(R.drawable.xuanzhong);
							Intent intent=new Intent(ModelCenterActivity.this,ModelDialogActivity.class);
							startActivityForResult(intent, 0);
							
							
						} else {
							//如果是去掉了，那么先更新已选择技能
							if(xuanzhongModel.contains(rm)){
								xuanzhongModel.remove(rm);
							}
							rm.setIsselected(0);
							linlayer1.removeAllViews();
							addView(linlayer1,xuanzhongModel, false);
							tv.setTextColor(Color.rgb(66, 66, 66));
							rlayout.setBackgroundResource(R.drawable.weixuanzhong);
						}
					}
					
				}
			});
			
			//动态计算textview宽度
			Paint paint = new Paint();
			paint.setTextSize(textview.getTextSize());
			float size=paint.measureText(textview.getText().toString());
			// The width estimate is the measured text width plus dip2px(pasize + 35). For example,
			// a 60px label on a PA tag gets 60 plus the pixel value of 56dp.
			view.setTag((int) size + Utils.dip2px(this,pasize+35));
			listtextview.add(view);
		}
		//如果宽度超了，则新增一行。
		LinearLayout llayout=null;
		// A row may use the screen width from MainActivity.widthPixels minus 20dp.
		int MaxWidth=MainActivity.widthPixels-Utils.dip2px(this, 20.0F);
		int temporarywidth=0;
		for(int j=0;j!=listtextview.size();j++){
			View view =listtextview.get(j); 
			int tagwidth=(Integer) view.getTag();
			if(j==0){
				llayout=new LinearLayout(ModelCenterActivity.this);
			}
			System.out.println("textview:"+tagwidth+"temporarywidth:"+temporarywidth+"MaxWidth:"+MaxWidth);
			//此次view宽度+该行的Width< 该行最大宽度
			if(tagwidth+temporarywidth<MaxWidth){
				//记录
				temporarywidth+=tagwidth;
				llayout.addView(view);
			}else{
				//新行 
				layer.addView(llayout);
				// Only rows after the first get MATCH_PARENT width and a 15px top margin; the
				// first row, created at j == 0, keeps its default parameters.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					                    LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 15, 0, 0);
				llayout=new LinearLayout(ModelCenterActivity.this);
				llayout.setLayoutParams(layoutParams);
				//记录初始化后新一行时的值
				temporarywidth=(Integer) view.getTag();
				llayout.addView(view);
			}
			//如果是最后一个值，则把linearlayout再加入到layer中
			if(j==listtextview.size()-1){
				layer.addView(llayout);
			}
		}
		
	}
	/**
	 * 初始化mylist
	 * @param listModel 要初始化的list
	 * @param tabname 数据库中的tabname
	 * @param selection 数据库查询条件
	 */
	private void selectData_info(List<SkillsInfoBean>listModel,String tabname,String selection) {
		DatabaseHelper dh = new DatabaseHelper(ModelCenterActivity.this);
		SQLiteDatabase db = dh.getReadableDatabase();
		// Passing null for the columns selects all of them, and the selection string is used as
		// the WHERE clause exactly as given.
		Cursor cursor = db.query(tabname, null, selection, null, null, null,
				null);
		while (cursor.moveToNext()) {
			SkillsInfoBean skill = new SkillsInfoBean();
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name_cn"));
	    	skill.setSkillID(id);
		    skill.setName(name);
		    skill.setIsselected(0);
			// Each dictionary row is checked against every response entry. A match copies the
			// level and isPa, marks the skill selected and appends the same bean to
			// xuanzhongModel, so both lists share that object.
			if(retList!=null){
				for(int i=0;i<retList.size();i++){
					if(id==retList.get(i).getSkillID()){
						skill.setIsselected(1);
						skill.setLevel(retList.get(i).getLevel());
						skill.setIsPa(retList.get(i).getIsPa());
						xuanzhongModel.add(skill);
					}
				}
			}
			listModel.add(skill);
		}
		// The cursor, database and helper are closed only after every row has been read.
		cursor.close();
		db.close();
		dh.close();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 is ModelDialogActivity's confirm result carrying the level and ispa extras;
		// 2 reverts the tapped tag to unselected.
		switch (resultCode) {
		case 1:
			boolean ispa = data.getBooleanExtra("ispa", false);
			// level falls back to 13217 when the extra is missing. The boolean ispa is stored as
			// the string "1" or "0", the form that addView compares against.
			int level=data.getIntExtra("level", 13217);
			String ispastr="0";
			rm.setLevel(level);
			if(ispa){
				ispastr="1";
			}
			rm.setIsPa(ispastr);
			// rm is appended to the selected list, and the whole selected area is redrawn.
			xuanzhongModel.add(rm);
			linlayer1.removeAllViews();
			addView(linlayer1, xuanzhongModel, false);
			break;
        case 2:
        	//如果是关闭dialog框，则复原为未选择
        	rm.setIsselected(0);
			tv.setTextColor(Color.rgb(66, 66, 66));
			tv.setBackgroundResource(R.drawable.weixuanzhong);
			
			break;
		}
	}

	
}
