/*
 * Binds a list of BaGuaListInfoBean records to rows of R.layout.bagua_item_layout, keeping each
 * row's child views in a ViewHolder stored as the row's tag. getView fills a row's text, avatar,
 * like icon and picture grid from the bean at that position, then installs two click listeners.
 * Both listeners act only when Utils.isDenglu is nonzero and report to the Handler given at
 * construction: what 2 carries the row position, and what 1 carries the bean id after a like
 * toggle. The bean list is held by reference, so toggles write straight into the caller's beans.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.ImageViewDialog;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.model.BaGuaListInfoBean;
import cn.com.melrorio.utils.AsyncImageLoader;
import cn.com.melrorio.utils.Utils;

import java.util.List;

public class BaGuaAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<BaGuaListInfoBean> messageInfo;
	private Handler handler;
	/**
	 * When true, getView shows the master label only on rows whose getUserID matches
	 * Utils.messageInfo.userInfo.getId(); when false, that label is left untouched.
	 */
	private boolean isShow = false;

	public BaGuaAdapter(Context context, List<BaGuaListInfoBean> data,
			Handler handler, boolean isShow) {
		mContext = context;
		messageInfo = data;
		this.handler = handler;
		this.isShow = isShow;
		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {

		return messageInfo.size();
	}

	@Override
	public BaGuaListInfoBean getItem(int position) {
		return messageInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the list index, so an id follows the position and not the bean if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row can be recycled, so the layout is inflated and its views
		// are looked up once. Recycled rows reuse the holder from the tag, which is why each view
		// below is set in both its shown and hidden states.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bagua_item_layout, null);
			holder.nextlayout = (LinearLayout) convertView.findViewById(R.id.nextlayout);
			holder.gridView=(GridView) convertView.findViewById(R.id.gridview);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.praseCount = (TextView) convertView.findViewById(R.id.praseCount);
			holder.dianzanlayout = (LinearLayout) convertView.findViewById(R.id.dianzanlayout);
			holder.textlength = (TextView) convertView.findViewById(R.id.textlength);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.dianzan = (ImageView) convertView.findViewById(R.id.dianzan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int dipheight;
		// The pictures arrive as one comma-separated string, and an empty string hides the grid. A
		// string without commas becomes a one-element array.
		if (!messageInfo.get(position).getPicList().equals("")) {
			holder.gridView.setVisibility(View.VISIBLE);
			String[] pic = { "" };
			if (messageInfo.get(position).getPicList().contains(",")) {
				pic = messageInfo.get(position).getPicList().split(",");
			} else {
				pic[0] = messageInfo.get(position).getPicList();
			}
			// 每行3张图片，按行数设置高度
			if(pic.length<4){
				// For example, "a,b,c,d,e" splits into 5 names and falls in the second band, so it
				// gets 180 dip. Ten or more names still get 270 dip.
				dipheight=90;
			}
			else if(pic.length<7){
				dipheight=180;
			}
			else{
				dipheight=270;
			}
			// The dip height is converted to pixels and written into the grid's existing params.
			// The cast means the grid's parent must be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
			params.height = Utils.dip2px(mContext, dipheight);
			holder.gridView.setLayoutParams(params);
			// A new ImageAdapter is built from the raw string on every bind, so a recycled row
			// never keeps the previous row's pictures.
			holder.gridView.setAdapter(new ImageAdapter(mContext,holder.gridView, messageInfo.get(position).getPicList()));
		}else{
			holder.gridView.setVisibility(View.GONE);
		}

		
		// The listener captures this call's position, and each bind replaces it, so a recycled row
		// always reports its current index.
		holder.nextlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This branch casts the context to MainActivity, so the adapter must be built with
				// a MainActivity context.
				if (Utils.isDenglu == 0) {
					((MainActivity) mContext).setPageView(3);
				} else {
					Message me = new Message();
					me.what = 2;
					Bundle bun = new Bundle();
					bun.putInt("position", position);
					me.setData(bun);
					handler.sendMessage(me);

				}

			}
		});

		holder.name.setText(getItem(position).getName());
		if (isShow) {
			holder.master = (TextView) convertView.findViewById(R.id.master);
			if (Utils.messageInfo.userInfo.getId() == getItem(position).getUserID())
				holder.master.setVisibility(View.VISIBLE);
			else {
				holder.master.setVisibility(View.GONE);
			}
		}
		holder.text.setText(getItem(position).getText());
		holder.praseCount.setText(getItem(position).getPraseCount());
		holder.textlength.setText(getItem(position).getChildren());
		// An empty icon name shows the layout's default avatar, also on a recycled row.
		if (!getItem(position).getIcon().equals("")) {
			holder.pic.setBackgroundResource(getResource(getItem(position)
					.getIcon()));
		} else {
			holder.pic.setBackgroundResource(R.drawable.touxiang);
		}
		if (getItem(position).getIsMePraise().equals("0")) {
			holder.dianzan.setBackgroundResource(R.drawable.dianzan);
		} else {
			holder.dianzan.setBackgroundResource(R.drawable.dianzan1);
		}
		// The holder is attached to the tapped layout so the listener updates the views of that
		// row rather than a stale one.
		holder.dianzanlayout.setTag(holder);
		holder.dianzanlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder hold = (ViewHolder)v.getTag();
				if (Utils.isDenglu == 0) {
					Toast.makeText(mContext, "请登录！", Toast.LENGTH_LONG).show();
				} else {
					// "0" becomes "1" and the count rises by one; any other value becomes "0" and
					// the count falls by one, so "7" goes to "8" and back to "7". The bean is
					// updated before the views, so later rebinds show the same state. The count
					// must parse as a decimal int, or Integer.parseInt throws.
					if (getItem(position).getIsMePraise().equals("0")) {// 点赞
						System.out.println("getItem(position).getIsMePraise():"
								+ getItem(position).getIsMePraise() + "111");
						getItem(position).setIsMePraise("1");
						getItem(position)
								.setPraseCount(
										(Integer.parseInt(getItem(position)
												.getPraseCount()) + 1) + "");
						Toast.makeText(mContext, "点赞成功！", Toast.LENGTH_LONG)
								.show();
						hold.dianzan.setBackgroundResource(R.drawable.dianzan1);
						hold.praseCount.setText(getItem(position).getPraseCount());
						// Both branches send the same message: what 1 with the bean's id under the
						// key "id".
						Message me = new Message();
						me.what = 1;
						Bundle bun = new Bundle();
						bun.putString("id", getItem(position).getId());
						me.setData(bun);
						handler.sendMessage(me);
					} else {// 取消点赞
						System.out.println("getItem(position).getIsMePraise():"
								+ getItem(position).getIsMePraise() + "222");
						getItem(position).setIsMePraise("0");
						getItem(position)
								.setPraseCount(
										(Integer.parseInt(getItem(position)
												.getPraseCount()) - 1) + "");
						Toast.makeText(mContext, "取消点赞！", Toast.LENGTH_LONG)
								.show();
						hold.dianzan.setBackgroundResource(R.drawable.dianzan);
						hold.praseCount.setText(getItem(position).getPraseCount());
						Message me = new Message();
						me.what = 1;
						Bundle bun = new Bundle();
						bun.putString("id", getItem(position).getId());
						me.setData(bun);
						handler.sendMessage(me);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Places the comma-separated pictures three to a horizontal row inside llayout, starting a new
	 * row at indexes 0, 3, 6 and so on. A null or empty string adds nothing.
	 */
	private void addView(final LinearLayout llayout, final String picList) {
		if (picList != null) {
			if (!picList.equals("")) {
				String[] pic = { "" };
				if (picList.contains(",")) {
					pic = picList.split(",");
				} else {
					pic[0] = picList;
				}

				LinearLayout llayoutItem = null;
				for (int i = 0; i < pic.length; i++) {
					if (i % 3 == 0) {
						llayoutItem = new LinearLayout(mContext);
						llayoutItem.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						llayoutItem.setOrientation(LinearLayout.HORIZONTAL);
						llayoutItem.setGravity(Gravity.CENTER_HORIZONTAL);
						llayout.addView(llayoutItem);
					}
					final ImageView imageView = new ImageView(mContext);
					imageView.setPadding(5, 0, 5, 5);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(
							mContext, 80.0F), Utils.dip2px(mContext, 80.0F)));
					// Each 80 dip image view keeps its full image address as its tag. A tap passes
					// that address to ImageViewDialog as the "path" extra.
					imageView.setTag("http://app.example:8080/upload/" + pic[i]);
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ImageViewDialog.class);
							intent.putExtra("path", v.getTag().toString());
							mContext.startActivity(intent);

						}
					});
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
							mContext);
					// If loadDrawable returns a drawable, it is applied at once. The callback also
					// sets the background whenever it receives a non-null drawable.
					Drawable drawable = asyncImageLoader.loadDrawable("http://app.example:8080/upload/"
							+ pic[i], new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								imageView
										.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					if (drawable != null) {
						imageView.setBackgroundDrawable(drawable);
					}
					llayoutItem.addView(imageView);
				}
			}
		}
	}

	/**
	 * Holds one row's child views for reuse. master is looked up only when isShow is true, so it
	 * stays null otherwise.
	 */
	public final class ViewHolder {
		public TextView name;
		public TextView text;
		public TextView praseCount;
		public TextView master;
		public LinearLayout nextlayout;
		public LinearLayout llayout;
		public GridView gridView;
		public LinearLayout dianzanlayout;
		public TextView textlength;
		public ImageView pic;
		public ImageView dianzan;
	}

	/**
	 * Looks up a drawable by name in this app's package. getIdentifier returns 0 when no drawable
	 * has that name, and setBackgroundResource(0) then clears the avatar background.
	 */
	public int getResource(String imageName) {
		int resId = mContext.getResources().getIdentifier(imageName,
				"drawable", mContext.getPackageName());
		return resId;

	}
}
