/*
 * Binds a list of education entries to a list view, where every row but the last shows one entry
 * and the last row is an "add" entry. Each data row shows school name, start and end dates, major,
 * and a degree name looked up by id in the local SQLite table t_dictionary. Tapping fields stores
 * the row index and starts pickers on the host activity for a result. The date dialogs write back
 * through the shared pos field, refresh the list and send an addEducation request. Check marks
 * toggle each bean's isselected flag and keep the shared selection list in step.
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

import cn.com.melrorio.activity.EducationActivity;
import cn.com.melrorio.activity.InputActivity;
import cn.com.melrorio.activity.NameActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RetrieveItemActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.DatePicjerInfo;
import cn.com.melrorio.model.EducationInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class EducationAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<EducationInfoBean> list;
	private EducationActivity mContext;

	/**
	 * Selection list shared with the caller; beans are added and removed here as the user taps
	 * check marks, with duplicates avoided by contains checks.
	 */
	private List<EducationInfoBean> Xuanzhongmessage;

	public boolean flag;
	/**
	 * Captured once at construction, so every date dialog opens on today's date rather than the
	 * row's stored date.
	 */
	int year, month, day;
	public EducationAdapter(EducationActivity context,
			List<EducationInfoBean> list,
			List<EducationInfoBean> Xuanzhongmessage) {
		flag = false;
		mContext = context;
		this.list = list;
		this.Xuanzhongmessage = Xuanzhongmessage;
		mInflater = LayoutInflater.from(context);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}
	
	public void setList(List<EducationInfoBean> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		System.out.println("listsize:"+list.size());
		return list.size();
	}

	@Override
	public EducationInfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Listeners are reattached on every bind because each closes over the final position, so a
	 * recycled view never keeps the previous row's index.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.education_item_layout,
					null);
			holder.mDateStar = new DatePicjerInfo();
			holder.mDateEnd = new DatePicjerInfo();
			holder.llayout = (LinearLayout) convertView
					.findViewById(R.id.llayout);
			holder.zhuanye = (RelativeLayout) convertView
					.findViewById(R.id.zhuanye);
			holder.xuewei = (RelativeLayout) convertView
					.findViewById(R.id.xuewei);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time1 = (TextView) convertView.findViewById(R.id.time1);
			holder.time2 = (TextView) convertView.findViewById(R.id.time2);
			holder.textxuewei = (TextView) convertView
					.findViewById(R.id.textxuewei);
			holder.textzhuanye = (TextView) convertView
					.findViewById(R.id.textzhuanye);
			holder.addcompany = (TextView) convertView
					.findViewById(R.id.addcompany);
			holder.choose = (ImageView) convertView.findViewById(R.id.choose1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last element is treated as the placeholder for the add row, so with n elements only
		// positions 0 to n-2 show data; the caller must keep that trailing element.
		int length = list.size();
		// Both sections are hidden first so a recycled view does not keep the layout of the row it
		// last showed.
		holder.llayout.setVisibility(View.GONE);
		holder.addcompany.setVisibility(View.GONE);
		if (position < length - 1) {
			holder.llayout.setVisibility(View.VISIBLE);
			holder.name.setText(list.get(position).getSchoolName());
			holder.zhuanye.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The host activity's pos, not this adapter's pos, tells its result handler
					// which entry the picked value belongs to.
					mContext.pos = position;
					Intent intent = new Intent(mContext, NameActivity.class);
					intent.putExtra("type", 109);
					mContext.startActivityForResult(intent, 0);
				}
			});
			holder.xuewei.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					mContext.pos = position;
					Intent intent = new Intent(mContext,
							RetrieveItemActivity.class);
					intent.putExtra("type", 7);
					intent.putExtra("itemtype", 7);
					intent.putExtra("isdanxuan", true);
					mContext.startActivityForResult(intent, 0);
				}
			});
			holder.time1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets the adapter's own pos, which the date listener reads later because the
					// dialog callback does not carry the row index.
					pos = position;
					DatePickerDialog dd = new DatePickerDialog(mContext,
							Datelistener, year, month, day);
					dd.show();

				}
			});
			holder.time2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pos = position;
					DatePickerDialog dd = new DatePickerDialog(mContext,
							Datelistener1, year, month, day);
					dd.show();

				}
			});
			holder.time1.setText(list.get(position).getStartTime());
			holder.time2.setText(list.get(position).getEndTime());
			holder.textzhuanye.setText(list.get(position).getProfessional());
			// An id of 0 skips the dictionary lookup and clears textxuewei.
			if (list.get(position).getEducationID() != 0) {
				// Runs a fresh database query on each bind of a row with a non-zero degree id; an
				// id with no matching row yields an empty label.
				holder.textxuewei.setText(selectData_info1("t_dictionary", "id="
						+ list.get(position).getEducationID()));
			} else {
				holder.textxuewei.setText("");
			}
		} else {
			holder.llayout.setVisibility(View.GONE);
			holder.addcompany.setVisibility(View.VISIBLE);
			holder.addcompany.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, InputActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("position", position);
					mContext.startActivityForResult(intent, 0);
				}
			});
		}
		// The check mark is never shown on the add row, even in selection mode.
		if (flag && position != list.size() - 1) {
			System.out.println("显示----" + position);
			holder.choose.setVisibility(View.VISIBLE);
		} else {
			System.out.println("隐藏----" + position);
			holder.choose.setVisibility(View.GONE);
		}
		// This runs for the add row too, so the trailing placeholder must also be a bean with an
		// isselected value.
		if (getItem(position).getIsselected() == 1) {
			holder.choose.setBackgroundResource(R.drawable.xuanze);
			System.out.println("选中刷新:" + position);
		} else {
			holder.choose.setBackgroundResource(R.drawable.weixuanze);
			System.out.println("未选中刷新:" + position);
		}

		// The view stores itself as its tag so the click handler can swap the drawable at once
		// instead of waiting for a full rebind.
		holder.choose.setTag(holder.choose);
		holder.choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips isselected between 1 and 0 and mirrors the change into the shared list;
				// any value other than 1 counts as unselected.
				if (getItem(position).getIsselected() == 1) {
					getItem(position).setIsselected(0);
					((ImageView) v.getTag())
							.setBackgroundResource(R.drawable.weixuanze);
					if (Xuanzhongmessage.contains(list.get(position))) {
						System.out.println("取消:" + position);
						Xuanzhongmessage.remove(list.get(position));
					}
				} else {
					getItem(position).setIsselected(1);
					((ImageView) v.getTag())
							.setBackgroundResource(R.drawable.xuanze);
					if (!Xuanzhongmessage.contains(list.get(position))) {
						System.out.println("选中:" + position);
						Xuanzhongmessage.add(list.get(position));
					}
				}

			}
		});
		return convertView;
	}

	public final class ViewHolder {
		
		
		public LinearLayout llayout;
		public RelativeLayout zhuanye, xuewei;
		public TextView addcompany;
		public TextView name, time1, time2,textzhuanye, textxuewei;

		public ImageView choose;

		public DatePicjerInfo mDateStar;
		public DatePicjerInfo mDateEnd;
		

	}

	/**
	 * Row index for the date listeners, written by the time1 and time2 click handlers just before
	 * a dialog is shown.
	 */
	public int pos = 0;

	public OnDateSetListener Datelistener = new OnDateSetListener() {
		public void onDateSet(DatePicker dp, int myyear, int monthOfYear,
				int dayOfMonth) {
			updateDate(myyear, monthOfYear, dayOfMonth);
		}

	

		private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
			// Month is zero-based from the dialog, so monthOfYear 0 and dayOfMonth 5 give a middle
			// and end of ".1.5", with no zero padding.
			String t = myyear + "." + (monthOfYear + 1) + "." + dayOfMonth;
			try {

				// Only compares when an end date is stored; when DateCompare returns true a toast
				// is shown and the start date is left unchanged.
				if (!list.get(pos).getEndTime().equals("")
						&& Utils.DateCompare(t, list.get(pos).getEndTime())) {

					Toast.makeText(mContext, "开始日期不能大于结束日期",
							Toast.LENGTH_LONG).show();

				} else {
					list.get(pos).setStartTime(t);
					notifyDataSetChanged();
					// Clears the host's isShuaxin flag before the request is sent.
					mContext.isShuaxin = false;
					mContext.launchRequest(WooRequestFactory.addEducation(list.get(pos)));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private OnDateSetListener Datelistener1 = new OnDateSetListener() {
		
		public void onDateSet(DatePicker dp, int myyear, int monthOfYear,
				int dayOfMonth) {
			updateDate(myyear, monthOfYear, dayOfMonth);
		}

		
		private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
			String t = myyear + "." + (monthOfYear + 1) + "." + dayOfMonth;
			try {
				// Mirrors the start-date check: with a start date stored and DateCompare true, the
				// end date is rejected with a toast.
				if (!list.get(pos).getStartTime().equals("")
						&& Utils.DateCompare(list.get(pos).getStartTime(), t)) {

					Toast.makeText(mContext, "结束日期不能小于开始日期",
							Toast.LENGTH_LONG).show();

				} else {
					list.get(pos).setEndTime(t);
					notifyDataSetChanged();
					mContext.isShuaxin = false;
					mContext.launchRequest(WooRequestFactory.addEducation(list.get(pos)));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Opens a new helper and database on each call and closes both before returning; the name_cn
	 * column of the first matching row is returned, or "" when nothing matches.
	 */
	private String selectData_info1(String tabname, String selection) {
		String name_cn = "";
		DatabaseHelper dh = new DatabaseHelper(mContext);
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor cursor = db.query(tabname, null, selection, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			name_cn = cursor.getString(cursor.getColumnIndex("name_cn"));
		}
		cursor.close();
		db.close();
		dh.close();
		return name_cn;
	}

	/**
	 * Enters selection mode; the rebind makes check marks visible on all data rows.
	 */
	public void showButton() {
		flag = true;
		notifyDataSetChanged();
	}

	/**
	 * Leaves selection mode; isselected values and the shared list are left as they are.
	 */
	public void hiddenButton() {
		flag = false;
		notifyDataSetChanged();
	}

}
