package cn.com.melrorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.melrorio.activity.ImageViewDialog;
import cn.com.melrorio.config.WSConfig;
import cn.com.melrorio.utils.AsyncImageLoader;
import cn.com.melrorio.utils.Utils;

/**
 * 八卦图片九宫格：pics 为逗号分隔的图片文件名（upload/ 下），每张一个 80dp 缩略图，
 * 点击用 ImageViewDialog 看大图。
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private GridView mGridView;
	private String[] mPics;
	private AsyncImageLoader asyncImageLoader;

	public ImageAdapter(Context context, GridView gridView, String pics) {
		mContext = context;
		mGridView = gridView;
		// Null or empty pics gives zero cells; splitting "" would give one empty cell.
		mPics = (pics == null || pics.equals("")) ? new String[0] : pics.split(",");
		asyncImageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return mPics.length;
	}

	@Override
	public String getItem(int position) {
		// The item is the full address: IMAGE_URL plus the file name.
		return WSConfig.IMAGE_URL + mPics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// A recycled view keeps its click listener, which reads the tag at click time, so a click
		// always opens the image currently in that cell.
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// 80dp in pixels, e.g. 240 px at density 3.
			int size = Utils.dip2px(mContext, 80);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(5, 0, 5, 5);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageViewDialog.class);
					intent.putExtra("path", v.getTag().toString());
					mContext.startActivity(intent);
				}
			});
		}
		String url = getItem(position);
		// 标签存完整地址：点击时传给大图，回调时按地址找回仍显示这张图的格子
		imageView.setTag(url);
		// Cleared first, so a recycled cell does not show its previous image while the new one
		// loads.
		imageView.setImageDrawable(null);
		Drawable drawable = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Looked up by tag instead of holding imageView: if the cell was reused for
				// another address, no view matches and the late image is dropped.
				ImageView view = (ImageView) mGridView.findViewWithTag(imageUrl);
				if (view != null && imageDrawable != null) {
					view.setImageDrawable(imageDrawable);
				}
			}
		});
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
		return imageView;
	}
}
