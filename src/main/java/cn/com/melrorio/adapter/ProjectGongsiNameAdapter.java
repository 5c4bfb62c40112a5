/*
 * Adapts ProjectGongsiInfoBean rows for a list view. Every row except the last shows a company
 * name and a project count, and the last row opens InputActivity to add a new client. The name
 * comes from name_cn in the t_dictionary table when the bean has a non-empty comID, otherwise from
 * the bean's own comName. Tapping a data row opens ProjectXiangmuNameActivity with its id, index
 * and that same title. Selection mode, switched by showButton and hiddenButton, shows a toggle on
 * each data row that flips the bean's isselected field and keeps the caller's selected list in
 * step.
 */
package cn.com.melrorio.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrorio.activity.InputActivity;
import cn.com.melrorio.activity.ProjectGongsiNameActivity;
import cn.com.melrorio.activity.ProjectXiangmuNameActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.ProjectGongsiInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ProjectGongsiNameAdapter extends BaseAdapter{

	private List<ProjectGongsiInfoBean> list;
	private LayoutInflater mInflater;


	public boolean flag = false;
	private ProjectGongsiNameActivity mContext;
	/**
	 * The lists are stored as given, and listFlag gets one zero for each bean present at
	 * construction; beans added later get no entry.
	 */
	public ProjectGongsiNameAdapter(ProjectGongsiNameActivity context,List<ProjectGongsiInfoBean> list,List<ProjectGongsiInfoBean> messageComSelected){
		mContext = context;
		this.list = list;
		this.Xuanzhongmessage = messageComSelected;
		listImage = new ArrayList<ImageView>();
		listFlag = new ArrayList<Integer>();
		for(int j=0;j<list.size();j++){
			listFlag.add(0);
			}
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public ProjectGongsiInfoBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// Views are recycled through the ViewHolder in the tag, so both branches below set
		// visibility and listeners on every call.
		if(view == null)
		{

			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.projectgongsiname_item_layout, null);

			holder.llayout = (LinearLayout) view.findViewById(R.id.llayout);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.nametext = (TextView) view.findViewById(R.id.nametext);
			holder.addcompany = (TextView) view.findViewById(R.id.addcompany);
			holder.choose = (ImageView) view.findViewById(R.id.choose1);
			view.setTag(holder);

		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		int length = list.size();
		// The last index is the add row; with two beans, position 0 shows data and position 1
		// shows the add entry.
		if(position<length-1){
			holder.llayout.setVisibility(View.VISIBLE);
			holder.addcompany.setVisibility(View.GONE);
			// Each row with a comID opens the database and runs a query while binding.
			if(!list.get(position).getComID().equals("")){
			holder.name.setText(selectData_info("t_dictionary","id = ?",new String[]{list.get(position).getComID()}));
			}else{
				holder.name.setText(list.get(position).getComName());
			}
			holder.nametext.setText("有"+list.get(position).getProjectCount()+"个项目");
			holder.llayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("跳转下页！");
					Intent intent = new Intent(mContext,ProjectXiangmuNameActivity.class);
					// The title is looked up again at click time so it matches what the row shows;
					// the bean's id and the row index travel as extras.
					intent.putExtra("comid", list.get(position).getId());
					intent.putExtra("position", position);
					if(!list.get(position).getComID().equals("")){
						// The lookup runs twice here, once for the extra and once for the log
						// line, so each click opens the database twice.
						intent.putExtra("titlename", selectData_info("t_dictionary","id = ?",new String[]{list.get(position).getComID()}));
						System.out.println("titlename:"+selectData_info("t_dictionary","id = ?",new String[]{list.get(position).getComID()}));
					}else{
						intent.putExtra("titlename", list.get(position).getComName());
						System.out.println("titlename::"+list.get(position).getComName());
					}
					mContext.startActivityForResult(intent,0);
				}
			});

		}else{
			holder.llayout.setVisibility(View.GONE);
			holder.addcompany.setVisibility(View.VISIBLE);
			holder.addcompany.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,InputActivity.class);
					// The request code is 0 here as well as in the row click, so results from both
					// screens come back with the same code.
					intent.putExtra("type", 3);
					intent.putExtra("titlename", "添加新客户");
					intent.putExtra("tishitext", "大师曾血洒哪些客户");
					mContext.startActivityForResult(intent, 0);
				}
			});
		}

		// The toggle is shown only in selection mode and never on the add row.
		if(flag == true && position != list.size()-1){
			holder.choose.setVisibility(View.VISIBLE);
		}else{
			holder.choose.setVisibility(View.GONE);
		}

		// 当前列表项被选中
		if(getItem(position).isselected == 1){
			holder.choose.setBackgroundResource(R.drawable.xuanze);
		}
		// 当前列表项没有被选中
		else {
			holder.choose.setBackgroundResource(R.drawable.weixuanze);
		}
		// The image is stored in its own tag so the click handler can reach it through v.getTag().
		holder.choose.setTag(holder.choose);
		holder.choose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当前列表项被选中
				if(getItem(position).isselected == 1){
					getItem(position).isselected = 0;
					((ImageView)v.getTag()).setBackgroundResource(R.drawable.weixuanze);
					if (Xuanzhongmessage.contains(list.get(position))) {
						System.out.println("取消:"+position);
						Xuanzhongmessage.remove(list.get(position));
					}
				}
				// 当前列表项没有被选中
				else {
					getItem(position).isselected = 1;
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

	public List<ProjectGongsiInfoBean> Xuanzhongmessage;

	/**
	 * 按条件查询表中第一条记录（按orders排序）的name_cn，没有记录时返回空串
	 */
	private String selectData_info( String tabname,String selection)
	{
		// Passes null selection args, so the selection must hold its own values rather than ?
		// placeholders.
		return selectData_info(tabname, selection, null);
	}

	private String selectData_info( String tabname,String selection,String[] selectionArgs)
	{
		String name = "";
		DatabaseHelper dh = new DatabaseHelper(mContext);
		SQLiteDatabase db = dh.getReadableDatabase();
		// Rows are sorted by the orders column, and the break ends the loop after the first row;
		// the cursor, database and helper are closed before each return.
		Cursor cursor = db.query(tabname, null, selection, selectionArgs, null, null, "orders");
		while (cursor.moveToFirst()){
			name = cursor.getString(cursor.getColumnIndex("name_cn"));

			break;
		}
		cursor.close();
		db.close();
		dh.close();
		return name;
	}


	public final class ViewHolder
	{

		public TextView addcompany;
		public ImageView choose;
		public TextView name,nametext;
		public LinearLayout llayout;
	}

	public List<ImageView> listImage;
	public List<Integer> listFlag;

	/**
	 * Turns on selection mode and redraws so every data row shows its toggle.
	 */
	public void showButton(){
		flag = true;
		notifyDataSetChanged();
	}

	/**
	 * Leaves isselected on each bean and the shared list untouched; it only hides the toggles.
	 */
	public void hiddenButton(){
		flag = false;
		notifyDataSetChanged();
	}
}
