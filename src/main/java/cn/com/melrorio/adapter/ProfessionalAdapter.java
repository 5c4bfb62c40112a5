/*
 * Adapts a list of ProfessionalInfoBean rows for a list view. Every row except the last shows a
 * company name, start and end dates and a position, and the last row is only an add entry that
 * opens InputActivity. Tapping a date stores the row index in pos and opens a DatePickerDialog;
 * the matching listener reads pos back, checks the new date against the other end of the range,
 * writes it into the bean, redraws and sends the bean through the activity's launchRequest. In
 * selection mode, switched by showButton and hiddenButton, each data row shows a toggle that flips
 * the bean's isselected flag and keeps the caller's selected list in step.
 */
package cn.com.melrorio.adapter;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.InputActivity;
import cn.com.melrorio.activity.NameActivity;
import cn.com.melrorio.activity.ProfessionalActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.ProfessionalInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class ProfessionalAdapter extends BaseAdapter{

	private List<ProfessionalInfoBean> list;
	private LayoutInflater mInflater;

	public boolean flag = false;
	private ProfessionalActivity mContext;
	/**
	 * Both lists are stored as given, so toggles made here change the caller's selected list
	 * directly.
	 */
	public ProfessionalAdapter(ProfessionalActivity context,List<ProfessionalInfoBean> list,List<ProfessionalInfoBean> messageComSelected){
		this.mContext = context;
		this.list = list;
		this.Xuanzhongmessage = messageComSelected;
		mInflater = LayoutInflater.from(context);
		//获取日期
		final Calendar c = Calendar.getInstance();
		// The date is read once here, so every date dialog opens from these captured values rather
		// than from the row's stored dates.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);//系统是从0-11月，所以当前月份为算出的值+1
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Only the reference is swapped; notifyDataSetChanged is not called here, so the list view
	 * redraws only when something else triggers it.
	 */
	public void setList(List<ProfessionalInfoBean> list){
		this.list = list;
	}
	public int getCount() {
		// The count includes the trailing add row, so n beans give n-1 data rows plus the add
		// entry, and an empty list shows nothing.
		return list.size();
	}

	public ProfessionalInfoBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder kept in the view's tag, so each call resets
	 * visibility, text and listeners; this way a recycled add row does not keep its data views
	 * hidden.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if(view == null)
		{
			holder = new ViewHolder();

			view = mInflater.inflate(R.layout.professional_item_layout, null);

			holder.llayout = (LinearLayout) view.findViewById(R.id.llayout);


			holder.year = (RelativeLayout) view.findViewById(R.id.year);

			holder.name = (TextView) view.findViewById(R.id.name);
			holder.time1 = (TextView) view.findViewById(R.id.time1);
			holder.time2 = (TextView) view.findViewById(R.id.time2);
			holder.textzhiwei = (TextView) view.findViewById(R.id.textzhiwei);
			holder.addcompany = (TextView) view.findViewById(R.id.addcompany);

			holder.zhiwei = (RelativeLayout) view.findViewById(R.id.zhiwei);
			holder.choose = (ImageView) view.findViewById(R.id.choose1);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// Both parts are hidden first so a recycled view starts from a known state before one of
		// them is shown.
		holder.llayout.setVisibility(View.GONE);
		holder.addcompany.setVisibility(View.GONE);
		int length = list.size();
		// Only the last index is the add row; with three beans, positions 0 and 1 show data and
		// position 2 shows the add entry.
		if(position<length-1){
			holder.llayout.setVisibility(View.VISIBLE);
			holder.name.setText(list.get(position).getComName());
			holder.time1.setText(list.get(position).getStartTime());
			holder.time2.setText(list.get(position).getEndTime());
			holder.textzhiwei.setText(list.get(position).getPosition());
			holder.zhiwei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The row index is left in the activity's pos field because the intent carries
					// only the type extra 110 and request code 0.
					mContext.pos=position;

					Intent intent = new Intent(mContext,NameActivity.class);
					intent.putExtra("type", 110);
					mContext.startActivityForResult(intent,0);

				}
			});
			holder.time1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The shared pos field is the only link to the row, so it must be set before
					// the dialog is shown; the listener reads it when the user confirms.
					pos=position;
					DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,Datelistener, year, month-1, day);
					datePickerDialog.show();
				}
			});
			holder.time2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					pos=position;
					DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,Datelistener1, year, month-1, day);
					datePickerDialog.show();
				}
			});

		}else{
			holder.llayout.setVisibility(View.GONE);

			holder.addcompany.setVisibility(View.VISIBLE);
			holder.addcompany.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,InputActivity.class);
					// Here position equals list.size()-1, the index of the add row itself.
					intent.putExtra("position", position);
					mContext.startActivityForResult(intent, 0);
				}
			});

		}
		// The toggle is shown only in selection mode and never on the add row.
		if(flag == true && position != list.size()-1){
			System.out.println("显示----"+position);
			holder.choose.setVisibility(View.VISIBLE);
		}else{
			System.out.println("隐藏----"+position);
			holder.choose.setVisibility(View.GONE);
		}

		// 当前列表项被选中
		if(getItem(position).getIsselected() == 1){
			holder.choose.setBackgroundResource(R.drawable.xuanze);
			System.out.println("选中刷新:"+position);
		}
		// 当前列表项没有被选中
		else {
			holder.choose.setBackgroundResource(R.drawable.weixuanze);
			System.out.println("未选中刷新:"+position);
		}
		// The image is stored in its own tag so the click handler can reach it through v.getTag().
		holder.choose.setTag(holder.choose);
		holder.choose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当前列表项被选中
				if(getItem(position).getIsselected() == 1){
					getItem(position).setIsselected(0);
					((ImageView)v.getTag()).setBackgroundResource(R.drawable.weixuanze);
					if (Xuanzhongmessage.contains(list.get(position))) {
						System.out.println("取消:"+position);
						Xuanzhongmessage.remove(list.get(position));
					}
				}
				// 当前列表项没有被选中
				else {
					getItem(position).setIsselected(1);
					((ImageView)v.getTag()).setBackgroundResource(R.drawable.xuanze);
					if (!Xuanzhongmessage.contains(list.get(position))) {
						System.out.println("选中:"+position);
						Xuanzhongmessage.add(list.get(position));
					}
				}
			}
		});

		return view;
	}
	private List<ProfessionalInfoBean> Xuanzhongmessage;



	public final class ViewHolder
	{
		public LinearLayout llayout;
		public TextView time1,time2,addcompany;
		public ImageView choose;
		public RelativeLayout zhiwei,year;
		public TextView name,textzhiwei,textyear;
	}



	/**
	 * 按条件查询表中第一条记录的name_cn，没有记录时返回空串
	 */
	private String selectData_info1( String tabname,String selection)
	{
		String name = "";
		DatabaseHelper dh = new DatabaseHelper(mContext);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor cursor = db.query(tabname, null, selection, null, null, null, null);
		while (cursor.moveToFirst()){
			name = cursor.getString(cursor.getColumnIndex("name_cn"));
			break;
		}
		cursor.close();
		db.close();
		dh.close();
		return name;
	}

	/**
	 * Turns on selection mode and redraws so every data row shows its toggle.
	 */
	public void showButton(){
		flag = true;
		notifyDataSetChanged();
	}

	public void hiddenButton(){
		flag = false;
		notifyDataSetChanged();
	}


	int year ;
	int month ;
	int day ;
	/**
	 * Row index of the most recent date tap, written by the date click handlers and read by both
	 * date listeners.
	 */
	public int pos = 0;
	//监听器
	public OnDateSetListener Datelistener = new OnDateSetListener() {
		//获得监听
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth)
		{
			//选择好了日期进行的操作
			updateDate(myyear,monthOfYear,dayOfMonth);
		}
		//更新所选条目的开始日期并提交
		private void updateDate(int myyear,int monthOfYear,int dayOfMonth)
		{
			// DatePicker months count from 0, so monthOfYear 2 with dayOfMonth 5 gives a string
			// ending in ".3.5".
			String date = myyear+"."+(monthOfYear+1)+"."+dayOfMonth;
			try {
					// An empty end date skips the comparison; otherwise the new start is kept only
					// when Utils.DateCompare(start, end) returns false, and any exception, such as
					// a null end time, is caught and printed.
					if(list.get(pos).getEndTime().equals("")||!Utils.DateCompare(date,list.get(pos).getEndTime())){
						list.get(pos).setStartTime(date);
						ProfessionalAdapter.this.notifyDataSetChanged();
						// isShuaxin is cleared before the request built from the updated bean is
						// launched.
						mContext.isShuaxin = false;
						mContext.launchRequest(WooRequestFactory.addProfessional(list.get(pos)));
					}else{
						Toast.makeText(mContext, "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	};
	//监听器
	private OnDateSetListener Datelistener1 = new OnDateSetListener() {
		//获得监听
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth)
		{
			//选择好了日期进行的操作
			updateDate(myyear,monthOfYear,dayOfMonth);
		}
		//更新所选条目的结束日期并提交
		private void updateDate(int myyear,int monthOfYear,int dayOfMonth)
		{
			String date = myyear+"."+(monthOfYear+1)+"."+dayOfMonth;
			try {
					// Mirrors the start check with the roles swapped: the stored start goes first
					// and the new end date second.
					if(list.get(pos).getStartTime().equals("")||!Utils.DateCompare(list.get(pos).getStartTime(),date)){
						list.get(pos).setEndTime(date);
						ProfessionalAdapter.this.notifyDataSetChanged();
						mContext.isShuaxin = false;
						mContext.launchRequest(WooRequestFactory.addProfessional(list.get(pos)));
					}else{
						Toast.makeText(mContext, "结束日期不能小于开始日期", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	};
}
