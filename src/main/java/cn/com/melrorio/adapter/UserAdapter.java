/*
 * Shows a contact list in which each row has a round avatar decoded from Base64 image data and the
 * contact's name. A letter header appears only where the first character of the matching
 * webNameArr entry differs from the row above. Tapping a row opens FriendsDetailsActivity with the
 * contact's username. textView3 carries the row position as its tag and uses the listener supplied
 * by the caller. The data can be replaced with setInfoData, which does not redraw, or with
 * updateTaskAdapter, which does.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.FriendList;
import cn.com.melrorio.activity.FriendsDetailsActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.model.FriendInfoBean;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends android.widget.BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<UserInfo> taskList;
	FriendInfoBean user_click = null;
	private String[] stringArr;
	/**
	 * Sort keys that run parallel to taskList. Every entry at a shown position must be non-empty,
	 * because getView reads its first character.
	 */
	private ArrayList<String> webNameArr;
	// 视图对象
	private ViewHolder viewHolder;
	private View.OnClickListener listener;
	Context context;
	private static class ViewHolder {
		ImageView iv_type;
		TextView tv_name;
		TextView tv_btn;
		TextView tv_detail;
		TextView textView3;
		TextView firstCharHintTextView;
	}
	FriendList friend_list=null;
	/**
	 * 构造方法
	 * 初始化内容
	 */
	public UserAdapter(Context context, List<UserInfo> taskList,
			ArrayList<String> webNameArr, View.OnClickListener listener) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.taskList = taskList;
		// Stays null for any other kind of context, and showT then cannot be used.
		this.friend_list = context instanceof FriendList ? (FriendList) context : null;
		this.webNameArr =webNameArr;

		this.listener =listener;
	}

	public void setInfoData(List<UserInfo> taskList,ArrayList<String> webNameArr) {
		this.taskList = taskList;
		this.webNameArr =webNameArr;
	}

	public void updateTaskAdapter(List<UserInfo> userList) {
		this.taskList = userList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return taskList == null ? 0 : taskList.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports an id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 缓存的设置，这里采用convertView是否为空方式实现
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局文件
			convertView = (LinearLayout) inflater.inflate(
					R.layout.list_user, null);

			// 初始化视图对象
			viewHolder.iv_type = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.textView1);
			viewHolder.textView3 = (TextView) convertView
					.findViewById(R.id.textView3);
			viewHolder.firstCharHintTextView = (TextView) convertView
					.findViewById(R.id.text_first_char_hint);
			// 缓存
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置界面内容
		final UserInfo task = taskList.get(position);
		// An empty image string selects the default avatar. Otherwise the data is decoded and
		// passed to Utils.toRoundCorner with 300.
		if(!task.getImageData().equals(""))
			viewHolder.iv_type.setBackgroundDrawable(new BitmapDrawable(
					Utils.toRoundCorner(stringtoBitmap(task.getImageData()), 300)));
		else
			viewHolder.iv_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.touxiang));
		// A true name of "$" is shown as an empty name.
		if (task.getTruename().equals("$"))
			viewHolder.tv_name.setText("");
		else
			viewHolder.tv_name.setText(task.getTruename());



		// Position 0 is compared against a space, so its header shows unless its key begins with a
		// space.
		char previewChar = ' ';

		final int idx = position - 1;
		if (idx >= 0) {
			previewChar = webNameArr.get(idx).charAt(0);
		}
		final char currentChar = webNameArr.get(position).charAt(0);
		final char newPreviewChar = Character.toUpperCase(previewChar);
		final char newCurrentChar = Character.toUpperCase(currentChar);

		// Characters are compared in upper case. For example, keys "anna", "Bob" and "bill" give
		// header A at position 0, B at position 1 and no header at position 2.
		if (newCurrentChar != newPreviewChar) {
			viewHolder.firstCharHintTextView.setVisibility(View.VISIBLE);
			viewHolder.firstCharHintTextView
					.setText(String.valueOf(newCurrentChar));
		} else {
			viewHolder.firstCharHintTextView.setVisibility(View.GONE);
		}

		// 设置界面内容
		viewHolder.textView3.setTag(position);

		// The caller's listener receives textView3, whose tag holds this row's position.
		viewHolder.textView3.setOnClickListener(listener);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,FriendsDetailsActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("phone", task.getUsername());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			// Invalid Base64 throws and is caught, and bytes that cannot be decoded give no
			// bitmap, so both cases return null.
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory
					.decodeByteArray(bitmapArray, 0, bitmapArray.length);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void showT() {
		// Posts the toast to the UI thread, so this method may be called from a background thread.
		friend_list.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(friend_list, "手机号码输入有误，请重新输入。", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 移除用户回调函数
	public void removeUser() {
		// Removes the entry equal to user_click, then redraws through updateTaskAdapter.
		taskList.remove(user_click);
		updateTaskAdapter(taskList);
	}
}
