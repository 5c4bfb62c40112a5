/*
 * Backs a list of projects in which every row except the last shows a project name and opens
 * UpdateProjectActivity for editing. The last row shows only an add entry, which opens the same
 * screen with a new bean carrying the activity's comid. Before each launch the chosen bean is
 * placed in the static ProjectXiangmuNameActivity.bean, and that is how the edit screen receives
 * it. Each row has a selection marker that toggles the bean's isselected value and keeps the
 * shared Xuanzhongmessage list in step with it. showButton and hiddenButton switch the markers on
 * or off and redraw the list.
 */
package cn.com.melrorio.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrorio.activity.ProjectXiangmuNameActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.UpdateProjectActivity;
import cn.com.melrorio.model.ProjectXiangmuInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称列表适配器
 */
public class ProjectXiangmuNameAdapter extends android.widget.BaseAdapter {

	private ProjectXiangmuNameActivity mContext;
	private LayoutInflater mInflater;
	private List<ProjectXiangmuInfoBean> list;
	/**
	 * Holds the selected beans and is shared by reference with the caller. A bean is added here
	 * when its row is marked and removed when it is unmarked, and the contains checks in getView
	 * keep it free of duplicates.
	 */
	public List<ProjectXiangmuInfoBean> Xuanzhongmessage;
	/**
	 * While true, getView shows the selection marker on every row except the last.
	 */
	public boolean flag = false;// ListView的Item默认不显示单选按钮
	public List<ImageView> listImage;
	public List<Integer> listFlag;

	public ProjectXiangmuNameAdapter(ProjectXiangmuNameActivity context,
			List<ProjectXiangmuInfoBean> list,
			List<ProjectXiangmuInfoBean> xuanzhongmessage) {
		mContext = context;
		this.list = list;
		this.Xuanzhongmessage = xuanzhongmessage;
		List<ProjectXiangmuInfoBean> iso = new ArrayList<ProjectXiangmuInfoBean>();
		listImage = new ArrayList<ImageView>();
		listFlag = new ArrayList<Integer>();
		// Gives listFlag one 0 for each item in the list when the adapter is built.
		for (int i = 0; i < list.size(); i++) {
			listFlag.add(0);
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProjectXiangmuInfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.projectxiangmuname_item_layout, null);
			holder.llayout = (LinearLayout) convertView
					.findViewById(R.id.llayout);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.addcompany = (TextView) convertView
					.findViewById(R.id.addcompany);
			holder.choose = (ImageView) convertView.findViewById(R.id.choose1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int length = list.size();

		// Any position below size minus one is a real project, and the final position is the add
		// row. With 4 items, positions 0 to 2 show names and position 3 shows the add entry.
		if (position < length - 1) {
			// 不是最后一个条目
			holder.llayout.setVisibility(View.VISIBLE);
			holder.addcompany.setVisibility(View.GONE);
			holder.name.setText(list.get(position).getProjectName());

			holder.llayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println("跳转下页！");
					Intent intent = new Intent(mContext,
							UpdateProjectActivity.class);

					// The bean is handed over through a static field, not the intent, so it must
					// be set before startActivityForResult is called. The edit and add launches
					// both use request code 0.
					ProjectXiangmuNameActivity.bean = list.get(position);
					mContext.startActivityForResult(intent, 0);

				}
			});

		} else {
			// 最后一个条目
			holder.llayout.setVisibility(View.GONE);
			holder.addcompany.setVisibility(View.VISIBLE);
			holder.addcompany.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							UpdateProjectActivity.class);
					// A fresh bean whose only value set here is the company id taken from
					// mContext.comid.
					ProjectXiangmuInfoBean pb = new ProjectXiangmuInfoBean();
					pb.setProjectExpComID(mContext.comid);

					ProjectXiangmuNameActivity.bean = pb;
					mContext.startActivityForResult(intent, 0);
				}
			});
		}

		// The last row never shows the marker, even while flag is on.
		if (flag && position != list.size() - 1) {
			System.out.println("显示----" + position);
			holder.choose.setVisibility(View.VISIBLE);
		} else {
			System.out.println("隐藏----" + position);
			holder.choose.setVisibility(View.GONE);
		}

		// The marker image is chosen from the bean's stored isselected value on every bind, so a
		// recycled view shows the state of its new item.
		if (getItem(position).getIsselected() == 1) {
			holder.choose.setBackgroundResource(R.drawable.xuanze);
			System.out.println("选中刷新:" + position);
		} else {
			holder.choose.setBackgroundResource(R.drawable.weixuanze);
			System.out.println("未选中刷新:" + position);
		}
		// The marker uses itself as its tag, so the click handler can reach it again through
		// arg0.getTag().
		holder.choose.setTag(holder.choose);
		holder.choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A value of 1 becomes 0 and the bean leaves Xuanzhongmessage; any other value
				// becomes 1 and the bean joins it.
				if (getItem(position).getIsselected() == 1) {
					getItem(position).setIsselected(0);

					((ImageView) arg0.getTag())
							.setBackgroundResource(R.drawable.weixuanze);
					if (Xuanzhongmessage.contains(list.get(position))) {
						System.out.println("取消:" + position);
						Xuanzhongmessage.remove(list.get(position));
					}

				} else {
					getItem(position).setIsselected(1);

					((ImageView) arg0.getTag())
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
		public TextView name;
		public ImageView choose;
		public TextView nametext;
		public TextView addcompany;
	}

	public void showButton() // 显示单选按钮的方法
	{
		flag = true;
		notifyDataSetChanged();
	}

	public void hiddenButton() // 隐藏单选按钮的方法
	{
		flag = false;
		notifyDataSetChanged();
	}

}
