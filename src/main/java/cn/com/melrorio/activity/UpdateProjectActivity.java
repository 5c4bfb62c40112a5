/*
 * Lets the user edit a project record held in the static ProjectXiangmuNameActivity.bean and send
 * it to the server. initView fills the labels from the bean, turning stored ids into display names
 * through the local SQLite tables. Each card opens a picker activity, and onActivityResult writes
 * the returned id or id list and its name back into the bean and the label. Start and end date
 * pickers check the new date against the other one before storing it. Saving sends the whole bean
 * through WooRequestFactory.addXiangmu, and onRequestSucess closes the screen with result 99 once
 * the server reports success.
 */
package cn.com.melrorio.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.DatePicjerInfo;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 编辑项目基本信息
 */
public class UpdateProjectActivity extends RequestActivity {

	/** 返回 */
	ImageView back;
	/** 保存 */
	TextView savedata;
	/** 开始时间 */
	TextView time1;
	/** 结束时间 */
	TextView time2;
	
	/** 项目名称名片框 */
	RelativeLayout projectNameLayout;
	/** 所在地名片框 */
	RelativeLayout projectAddressLayout;
	/** 项目性质名片框 */
	RelativeLayout projectNatureLayout;
	/** 所属行业名片框 */
	RelativeLayout projectIndustryLayout;
	/** 项目模块名片框 */
	RelativeLayout projectModelLayout;
	/** 岗位名片框 */
	RelativeLayout stationLayout;
	/** 岗位职责名片框 */
	RelativeLayout stationzhize;
	
	
	/** 项目名称名片框值 */
	TextView projectNametext;
	/** 所在地名片框值 */
	TextView projectAddresstext;
	/** 项目性质名片框值 */
	TextView projectNaturetext;
	/** 所属行业名片框值 */
	TextView projectIndustrytext;
	/** 项目模块名片框值 */
	TextView projectModeltext;
	/** 岗位名片框值*/
	TextView stationtext;
	/** 岗位职责名片框值 */
	TextView stationzhizetext;
	/** 备注名片框值 */
	EditText projectCommenttext;
	/** 选择的日期 */
	DatePicjerInfo mDateStar;
	/** 选择的日期 */
	DatePicjerInfo mDateEnd;


	@Override
	public int getContentViewId() {
		return R.layout.updateproject_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because initView looks up views by id and reads the shared
		// bean, which must already be non-null when this screen opens; nothing here checks it.
		initView();
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this); // 管理栈
		super.onDestroy();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// Created before any picker can open, because both date listeners write into these
		// holders.
		mDateStar = new DatePicjerInfo(); // 日期实例
		mDateEnd = new DatePicjerInfo();
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		savedata = (TextView)findViewById(R.id.savedata);
		savedata.setOnClickListener(this);

		time1 = (TextView)findViewById(R.id.time1); // 开始时间
		// Labels start from the bean's stored strings, which the date listeners keep in the
		// "year.month.day" form.
		time1.setText(ProjectXiangmuNameActivity.bean.getStartTime());
		time1.setOnClickListener(this);

		time2 = (TextView)findViewById(R.id.time2); // 结束时间
		time2.setText(ProjectXiangmuNameActivity.bean.getEndTime());
		time2.setOnClickListener(this);

		projectNameLayout = (RelativeLayout)findViewById(R.id.projectName);
		projectNameLayout.setOnClickListener(this);

		projectAddressLayout = (RelativeLayout)findViewById(R.id.projectAddress);
		projectAddressLayout.setOnClickListener(this);

		projectNatureLayout = (RelativeLayout)findViewById(R.id.projectNature);
		projectNatureLayout.setOnClickListener(this);

		projectIndustryLayout = (RelativeLayout)findViewById(R.id.projectIndustry);
		projectIndustryLayout.setOnClickListener(this);

		projectModelLayout = (RelativeLayout)findViewById(R.id.projectModel);
		projectModelLayout.setOnClickListener(this);
		
		stationLayout = (RelativeLayout)findViewById(R.id.station);
		stationLayout.setOnClickListener(this);
		
		stationzhize = (RelativeLayout)findViewById(R.id.stationzhize);
		stationzhize.setOnClickListener(this);


		projectNametext = (TextView)findViewById(R.id.projectNametext);
		projectNametext.setText(""+ProjectXiangmuNameActivity.bean.getProjectName());

		projectAddresstext = (TextView)findViewById(R.id.projectAddresstext);
		// An id of 0 means no area is set. Otherwise the area_name of the matching t_areas row is
		// shown, or an empty string if no row matches.
		if(ProjectXiangmuNameActivity.bean.getProjectAddress() != 0){
			projectAddresstext.setText(selectData_info("t_areas","area_id="+ProjectXiangmuNameActivity.bean.getProjectAddress()));
		}else{
			projectAddresstext.setText("");
		}

		projectNaturetext = (TextView)findViewById(R.id.projectNaturetext);
		if(ProjectXiangmuNameActivity.bean.getProjectNature() != 0){
			// Nature and industry ids both resolve to name_cn in t_dictionary, with 0 again
			// meaning unset.
			projectNaturetext.setText(selectData_info1("t_dictionary","id="+ProjectXiangmuNameActivity.bean.getProjectNature()));
		}else{
			projectNaturetext.setText("");
		}

		projectIndustrytext = (TextView)findViewById(R.id.projectIndustrytext);
		if(ProjectXiangmuNameActivity.bean.getProjectIndustry() != 0){
			projectIndustrytext.setText(selectData_info1("t_dictionary","id="+ProjectXiangmuNameActivity.bean.getProjectIndustry()));
		}else{
			projectIndustrytext.setText("");
		}

		projectModeltext = (TextView)findViewById(R.id.projectModeltext);
		// The model is a comma-separated id list. Only the first id is looked up, and a count
		// suffix is added when there are more; for "12,15,20" the label is the name of id 12
		// followed by "等3个".
		if(!ProjectXiangmuNameActivity.bean.getProjectModel().equals("")){
			String[] str = ProjectXiangmuNameActivity.bean.getProjectModel().split(",");
			projectModeltext.setText(selectData_info1("t_dictionary","id="+str[0]) + (str.length > 1 ? "等"+str.length + "个" :""));
		}else{
			projectModeltext.setText("");
		}

		stationtext = (TextView)findViewById(R.id.stationtext);
		if(!ProjectXiangmuNameActivity.bean.getStation().equals("")){
			String[] str = ProjectXiangmuNameActivity.bean.getStation().split(",");
			stationtext.setText(selectData_info1("t_dictionary","id="+str[0]) +  (str.length > 1 ? "等"+str.length + "个" :""));
		}else{
			stationtext.setText("");
		}

		stationzhizetext = (TextView)findViewById(R.id.stationzhizetext);
		if(!ProjectXiangmuNameActivity.bean.getStationDuty().equals("")){
			String[] str = ProjectXiangmuNameActivity.bean.getStationDuty().split(",");
			stationzhizetext.setText(selectData_info1("t_dictionary","id="+str[0])+(str.length > 1 ? "等"+str.length + "个" :""));
		}else{
			stationzhizetext.setText("");
		}


		projectCommenttext = (EditText)findViewById(R.id.projectCommenttext);
		// An empty comment leaves the EditText with whatever the layout gives it.
		if(!ProjectXiangmuNameActivity.bean.getProjectComment().equals("")){
			projectCommenttext.setText(ProjectXiangmuNameActivity.bean.getProjectComment());
		}
	}

	/**
	 * 根据id查询表t_dictionary中name_cn字段值
	 * @param tabname 表名
	 * @param selection 查询条件
	 * @return 查询到的name_cn值，未查到时为空串
	 */
	private String selectData_info1(String tabname,String selection){
		// Each call opens its own helper and readable database, then closes the cursor, the
		// database and the helper before returning, so nothing stays open between lookups.
		String name = "";
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();

		// The selection is used as a raw where clause with no bound arguments, and only the first
		// matching row is read.
		Cursor cursor = db.query(tabname, null, selection ,null, null, null, null);     // 执行查询
		if(cursor.moveToFirst()){
			name = cursor.getString(cursor.getColumnIndex("name_cn"));  // 获取查询到name值

		}
		cursor.close();
		db.close();
		dh.close();

		return name;
	}
	
	/**
	 * 根据id查询表t_areas中area_name字段值
	 * @param tabname 表名
	 * @param selection 查询条件
	 * @return 查询到的area_name值，未查到时为空串
	 */
	private String selectData_info(String tabname,String selection){
		// Same open, query and close pattern as selectData_info1, but it reads the area_name
		// column.
		String name = "";
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();

		Cursor cursor = db.query(tabname, null, selection ,null, null, null, null);     // 执行查询
		if(cursor.moveToFirst()){
			name = cursor.getString(cursor.getColumnIndex("area_name"));  // 获取查询到area_name值
		}
		cursor.close();
		db.close();
		dh.close();

		return name;
	}

	@Override
	public Request getInitialRequest() {
		// No request is made on start; the first request is sent only when the user saves.
		return null;
	}

	/**
	 * Dialog id given to showDialog by the back button and matched in onCreateDialog.
	 */
	final int COMMON_DIALOG = 1;

	/**
	 * Set to true by the confirm button of the save prompt.
	 */
	boolean baicunflag = false; // 是否是保存按钮造成的保存提示弹出框

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// A value of 1 under this key means the update succeeded: the screen returns result code
		// 99 to its caller and finishes. Any other value shows a failure toast and leaves the
		// screen open so the user can retry.
		if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {
			if (resultData.getInt("bundle_extra_UPDATEsuccess") == 1) {
				Toast.makeText(UpdateProjectActivity.this, "修改成功!", Toast.LENGTH_LONG).show();
				setResult(99);
				finish();
			} else {
				Toast.makeText(UpdateProjectActivity.this, "修改失败!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Errors produce no message, and the screen stays as it is.
	 */
	@Override
	public void onRequestError(int error) {
	}

	private DatePickerDialog.OnDateSetListener Datelistener = 
			new DatePickerDialog.OnDateSetListener() {  
		public void onDateSet(DatePicker view, int myyear,
				int monthOfYear, int dayOfMonth) {
			//修改日历控件的年，月，日  
			//这里的year,monthOfYear,dayOfMonth的值与DatePickerDialog控件设置的最新值一致   
			mDateStar.updateDate(myyear, monthOfYear, dayOfMonth);   
			// The picker's month is 0-based, so picking 5 March 2020 gives monthOfYear 2, and
			// updateDate formats it as "2020.3.5".
			updateDate();  

		}
		//当DatePickerDialog控件点击确定按钮，才会调用此方法  
		private void updateDate() {   
			//更新开始时间控件日期   
			String dateString = mDateStar.getYear()+"."+(mDateStar.getMonth()+1)+"."+mDateStar.getDayofmonth();  
			// Any exception, for example from the comparison, skips the writes below, so the label
			// and the bean keep their previous start date.
			try{
				// With no end date set, the start date is accepted without a comparison.
				if(ProjectXiangmuNameActivity.bean != null && !ProjectXiangmuNameActivity.bean.getEndTime().equals("")){
					// A true result from DateCompare(start, end) rejects the new start date; the
					// label and the bean change only on false.
					if(Utils.DateCompare(dateString, ProjectXiangmuNameActivity.bean.getEndTime())){
						Toast.makeText(UpdateProjectActivity.this, "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
					}else{
						time1.setText(dateString);
						ProjectXiangmuNameActivity.bean.setStartTime(dateString);
					}
				}else{
					time1.setText(dateString);
					ProjectXiangmuNameActivity.bean.setStartTime(dateString);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	private DatePickerDialog.OnDateSetListener Datelistener1 = 
			new DatePickerDialog.OnDateSetListener() {  
		public void onDateSet(DatePicker view, int myyear,
				int monthOfYear, int dayOfMonth) {
			//修改日历控件的年，月，日  
			//这里的year,monthOfYear,dayOfMonth的值与DatePickerDialog控件设置的最新值一致   
			mDateEnd.updateDate(myyear, monthOfYear, dayOfMonth);   
			// Mirrors the start listener for mDateEnd, keeping the same argument order (start
			// first, then end) for the comparison.
			updateDate();  

		}
		//当DatePickerDialog控件点击确定按钮，才会调用此方法  
		private void updateDate() {   
			//更新结束时间控件日期   
			String dateString = mDateEnd.getYear()+"."+(mDateEnd.getMonth()+1)+"."+mDateEnd.getDayofmonth();  
			try{
				// With no start date set, the end date is accepted as is.
				if(ProjectXiangmuNameActivity.bean != null && !ProjectXiangmuNameActivity.bean.getStartTime().equals("")){
					if(Utils.DateCompare(ProjectXiangmuNameActivity.bean.getStartTime(), dateString)){
						Toast.makeText(UpdateProjectActivity.this, "结束日期不能小于开始日期", Toast.LENGTH_LONG).show();
					}else{
						time2.setText(dateString);
						ProjectXiangmuNameActivity.bean.setEndTime(dateString);
					}
				}else{
					time2.setText(dateString);
					ProjectXiangmuNameActivity.bean.setEndTime(dateString);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};


	// 保存较早的项目开始日期   
	private void setProTimeInfo(int year,int month ,int day){
		//偏好设置按用户id区分  
		SharedPreferences settings =getSharedPreferences("shared_pro_time"+Utils.messageInfo.userInfo.getId(), MODE_PRIVATE);  
		// The preferences file is per user id. All three keys default to 0, and a year of 0 means
		// nothing has been stored yet.
		int iyear = settings.getInt("year", 0);
		int imonth = settings.getInt("month", 0);
		int iday = settings.getInt("day", 0);
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The month here is 0-based because the caller subtracts 1, and it is parsed with an
			// MM pattern. Both dates use the same convention, so comparing them keeps the order of
			// the real dates.
			Date newDate = sdf.parse(year+"-"+month+"-"+day);
			Date oldDate = sdf.parse(iyear+"-"+imonth+"-"+iday);
			// The first date is stored; after that only an earlier date replaces the stored one,
			// so the stored value only moves back in time.
			if(iyear == 0 || newDate.before(oldDate)){
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("year", year);
				editor.putInt("month", month);
				editor.putInt("day", day);
				// commit writes synchronously, so the next getProTimeInfo reads the new values.
				editor.commit();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	// 获取日期选择框的初始年、月、日
	private int[] getProTimeInfo(){
		// Reads the same per-user file. Missing keys fall back to today, and Calendar.MONTH is
		// 0-based just like the stored month and the DatePickerDialog argument; a stored 2019, 4,
		// 1 opens the picker at 1 May 2019.
		SharedPreferences settings =getSharedPreferences("shared_pro_time"+Utils.messageInfo.userInfo.getId(), MODE_PRIVATE);  
		Calendar cal = Calendar.getInstance();
		// The stored earliest start date, or today when nothing is stored.
		return new int[]{settings.getInt("year", cal.get(Calendar.YEAR)),settings.getInt("month", cal.get(Calendar.MONTH)),settings.getInt("day", cal.get(Calendar.DATE))};
	}

	/**
	 * 选择事件
	 */
	public void onClick(View v) {
		
		// Computed on every click, although only the two date cases use it.
		final int[] proTimes = getProTimeInfo();
		
		// Every picker is started with request code 0 and a "type" extra. onActivityResult tells
		// the results apart only by resultCode, whose cases (200, 20, 5, 2, 3, 4, 8) match the
		// type values sent here.
		switch(v.getId()){
		case R.id.back:
			showDialog(COMMON_DIALOG);
			break;
		case R.id.projectName: // 项目名称
			Intent intent =new Intent(UpdateProjectActivity.this,NameActivity.class);
			intent.putExtra("type", 200);
			startActivityForResult(intent, 0);
			break;
		case R.id.projectAddress : // 所在地区
			Intent intent1 = new Intent(UpdateProjectActivity.this,CityActivity.class);
			intent1.putExtra("type", 20);
			startActivityForResult(intent1, 0);
			break;
		case R.id.projectNature : // 项目类别
			Intent intent2 = new Intent(UpdateProjectActivity.this,RetrieveItemActivity.class);
			intent2.putExtra("type", 5);
			// Nature and industry are single-choice pickers (isdanxuan), each given the current id
			// as a string, so an unset value is passed as "0".
			intent2.putExtra("itemtype",5); // 性质
			intent2.putExtra("isflag", true);
			intent2.putExtra("isdanxuan", true);// true表示单选
			intent2.putExtra("idstr", ""+ProjectXiangmuNameActivity.bean.getProjectNature());
			startActivityForResult(intent2, 0);
			break;
		case R.id.projectIndustry: // 所属行业
			Intent intent3 = new Intent(UpdateProjectActivity.this,RetrieveItemActivity.class);
			intent3.putExtra("type", 2);
			intent3.putExtra("itemtype",2); // 行业
			intent3.putExtra("isflag", true);
			intent3.putExtra("isdanxuan", true);// true表示单选
			intent3.putExtra("idstr", ""+ProjectXiangmuNameActivity.bean.getProjectIndustry());
			startActivityForResult(intent3, 0);
			break;
		case R.id.projectModel: // 项目模块
			System.out.println("ProjectXiangmuNameActivity.bean.getProjectModel():"+ProjectXiangmuNameActivity.bean.getProjectModel());
			Intent intent4 = new Intent(UpdateProjectActivity.this,RetrieveItemActivity.class);
			intent4.putExtra("type", 3);
			// Model, station and duty are sent without the single-choice flag, and each passes the
			// comma-separated ids already chosen.
			intent4.putExtra("idstr", ProjectXiangmuNameActivity.bean.getProjectModel());
			intent4.putExtra("isflag", true);
			//已选id传递
			startActivityForResult(intent4, 0);
			break;
		case R.id.station : // 项目岗位
			Intent intent5 = new Intent(UpdateProjectActivity.this,RetrieveItemActivity.class);
			intent5.putExtra("type", 4);
			intent5.putExtra("isflag", true);
			intent5.putExtra("idstr", ""+ProjectXiangmuNameActivity.bean.getStation());
			//已选id传递	
			startActivityForResult(intent5, 0);
			break;
		case R.id.stationzhize :
			Intent intent6 = new Intent(UpdateProjectActivity.this,RetrieveItemActivity.class);
			intent6.putExtra("type", 8);
			intent6.putExtra("isflag", true);
			intent6.putExtra("idstr", ""+ProjectXiangmuNameActivity.bean.getStationDuty());
			//已选id传递	
			startActivityForResult(intent6, 0);
			break;
		case R.id.savedata:
			// Saving requires a non-empty project name. The comment box is copied into the bean
			// only here, because edits to it are not written back anywhere else.
			if (!ProjectXiangmuNameActivity.bean.getProjectName().equals("")) {
				ProjectXiangmuNameActivity.bean.setProjectComment(projectCommenttext.getText().toString());
				// 记录开始时间
				String startTime = ProjectXiangmuNameActivity.bean.getStartTime();
				if(startTime != null && !startTime.equals("")){
					// The start time is split on a literal dot (the regex escapes it) and the
					// month is shifted to 0-based; "2020.3.5" is stored as 2020, 2, 5.
					String[] startTimes = startTime.split("\\.");
					setProTimeInfo(Integer.valueOf(startTimes[0]),Integer.valueOf(startTimes[1])-1,Integer.valueOf(startTimes[2]));
				}
				System.out.println(ProjectXiangmuNameActivity.bean.getStartTime()+"-"+ProjectXiangmuNameActivity.bean.getEndTime());
				// Sends the whole bean; the reply is handled in onRequestSucess.
				launchRequest(WooRequestFactory.addXiangmu(ProjectXiangmuNameActivity.bean));		
			}else{
				Toast.makeText(UpdateProjectActivity.this, "项目名称不能为空!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.time1:
			// Both pickers open at the stored earliest start date or today, not at the date
			// currently shown in the label.
			DatePickerDialog datePickerDialog=new DatePickerDialog(this,Datelistener,   
					proTimes[0],proTimes[1], proTimes[2]);   
			datePickerDialog.show();
			break;
		case R.id.time2:
			DatePickerDialog datePickerDialog1=new DatePickerDialog(this,Datelistener1,   
					proTimes[0],proTimes[1], proTimes[2]);   
			datePickerDialog1.show();
			break;
		}
	}
	public void androidend(String str){

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// requestCode is ignored. A result code that matches no case, such as RESULT_CANCELED (0)
		// when the user backs out of a picker, changes nothing.
		switch (resultCode) {
		case 2: // 所属行业
			int id = data.getIntExtra("id",0);
			String name = data.getStringExtra("name");
			ProjectXiangmuNameActivity.bean.setProjectIndustry(id);
			projectIndustrytext.setText(name);
			break;
		case 3: // 项目模块
			final String  num =  data.getStringExtra("num");
			String  name2 = data.getStringExtra("name");
			// The name "全部" is cleared, so only the count text from num is shown for it.
			if(name2.equals("全部")){
				name2 = "";
			}
			String result = data.getStringExtra("result");
			// result holds the selected ids as a string, in the same comma-separated form that
			// initView splits.
			ProjectXiangmuNameActivity.bean.setProjectModel(result);
			projectModeltext.setText(name2+num);
			break;
		case 4: // 项目岗位
			int id3 = data.getIntExtra("id",0);
			String name3 = data.getStringExtra("name"); // 第一条数据的name
			String result3 = data.getStringExtra("result"); // 已选数据的id字符串
			String num3 = data.getStringExtra("num"); // 已选数据的条数
			ProjectXiangmuNameActivity.bean.setStation(result3);
			if(name3.equals("全部")){
				name3 = "";
			}
			stationtext.setText(name3+num3);
			break;
		case 5: // 项目类别
			int id5 = data.getIntExtra("id",0);
			String name5 = data.getStringExtra("name");
			ProjectXiangmuNameActivity.bean.setProjectNature(id5);
			projectNaturetext.setText(name5);
			break;
		case 8: // 项目岗位-职责
			int id6 = data.getIntExtra("id",0);
			String name6 = data.getStringExtra("name"); // 第一条数据的name
			String result6 = data.getStringExtra("result"); // 已选数据的id字符串
			String num6 = data.getStringExtra("num"); // 已选数据的条数
			ProjectXiangmuNameActivity.bean.setStationDuty(result6);
			stationzhizetext.setText(name6+num6);
			break;
		case 20: // 所在地区
			// The area id goes into the bean, and the label uses the returned name rather than a
			// t_areas lookup.
			int id20 = data.getIntExtra("id",0);
			String name20 = data.getStringExtra("name");
			ProjectXiangmuNameActivity.bean.setProjectAddress(id20);
			System.out.print(name20);
			projectAddresstext.setText(name20);
			break;

		case 200: // 项目名称
			String name200 = data.getStringExtra("name");
			ProjectXiangmuNameActivity.bean.setProjectName(name200);
			projectNametext.setText(name200);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// With managed dialogs this runs only the first time showDialog is called for an id, and
		// later calls reuse the same Dialog.
		switch (id) {
		case COMMON_DIALOG: {
			final AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.baocuntishi);
			b.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener(){// 点击确认按钮触发事件

				public void onClick(DialogInterface dialog, int which) {
					// This save path sends the same request as the save button but does not record
					// the start date in preferences. It does not close the screen; that happens
					// only when the success response arrives.
					baicunflag = true;
					if (!ProjectXiangmuNameActivity.bean.getProjectName().equals("")) {
						ProjectXiangmuNameActivity.bean.setProjectComment(projectCommenttext.getText().toString());
						System.out.println(ProjectXiangmuNameActivity.bean.getStartTime()+"-"+ProjectXiangmuNameActivity.bean.getEndTime());

						launchRequest(WooRequestFactory.addXiangmu(ProjectXiangmuNameActivity.bean));	
					}else{
						Toast.makeText(UpdateProjectActivity.this, "项目名称不能为空!", Toast.LENGTH_LONG).show();
					}
				}
			});
			b.setNegativeButton(R.string.Cancel,  new DialogInterface.OnClickListener(){// 点击取消按钮触发事件

				public void onClick(DialogInterface dialog, int which) {
					// Cancel closes without sending anything. Edits already written into the
					// static bean by the pickers stay there.
					finish();
				}
			});
			dialog = b.create();
			break;
		}
		default:
			// Any id other than COMMON_DIALOG gets no dialog.
			dialog = null;
			break;
		}
		return dialog;
	}

}
