/*
 * Builds the rows of a list showing one post and its replies: row 0 binds the post held in
 * messageInfo, with its picture grid and the total count, and each later row binds the reply at
 * retList index position-1. The like buttons change the shown bean in place, swap the icon and
 * send a what=1 message with the item id to the handler passed in. The delete button, shown only
 * on the user's own replies, sends what=2. Icons are either drawable names or Base64 image data.
 * Call setTotal before the list rebinds row 0, because the total is read only while that row is
 * being bound.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.ImageViewDialog;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.model.BaGuaListInfoBean;
import cn.com.melrorio.utils.AsyncImageLoader;
import cn.com.melrorio.utils.Utils;

import java.util.List;

public class BaGuaDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The post shown in row 0; the like toggle changes its isMePraise and praseCount fields
	 * directly.
	 */
	private BaGuaListInfoBean messageInfo;
	/**
	 * Replies, where reply i is shown at list position i+1; the like toggle on a reply row changes
	 * the bean in this list.
	 */
	List<BaGuaListInfoBean> retList;
	/**
	 * Written by setTotal and shown as text in row 0.
	 */
	int total;
	/**
	 * Looked up again on every getView call; the row click listeners change its hint when they
	 * run.
	 */
	EditText editText;
	int size = 8;
	private Handler handler;
	

	/**
	 * Keeps the caller's list and bean rather than copies, so changes the caller makes to them
	 * appear after the next notify.
	 */
	public BaGuaDetailsAdapter(Context context,BaGuaListInfoBean messageInfo,List<BaGuaListInfoBean> retList2, Handler handler) {
		this.mContext = context;
		this.messageInfo = messageInfo;
		this.handler = handler;
		this.retList = retList2;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Takes effect only when row 0 is next bound, because getView reads the field at that moment.
	 */
	public void setTotal(int total){
		this.total = total;
	}

	// The first row is the post itself, the rest are its replies
	public int getCount() {
		// For example, three replies give four rows: position 0 for the post and positions 1 to 3
		// for retList indices 0 to 2.
		return retList.size()+1;

	}

	/**
	 * Returns the position itself as an Integer rather than a bean, so callers must index retList
	 * or messageInfo themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new layout: the post layout for position 0 and the reply layout
	 * otherwise. Listeners capture the final position, so each one acts on the item that was bound
	 * with it.
	 */
	public View getView( final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if ( (position == 0)) {			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.baguadetails_item_layout,
					null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.llayout = (LinearLayout) convertView.findViewById(R.id.llayout);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.isFriendPraise = (TextView) convertView.findViewById(R.id.isFriendPraise);
			holder.praseCount = (TextView) convertView.findViewById(R.id.praseCount);
			holder.dianzanlayout = (LinearLayout) convertView.findViewById(R.id.dianzanlayout);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.dianzan = (ImageView) convertView.findViewById(R.id.dianzan);
			holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
			
			 
			convertView.setTag(holder);
		}else if(position != 0){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.baguadetails_huifuitem_layout,null);	
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.isFriendPraise = (TextView) convertView.findViewById(R.id.isFriendPraise);
			holder.praseCount = (TextView) convertView.findViewById(R.id.praseCount);
			holder.shanchu = (LinearLayout) convertView.findViewById(R.id.shanchu);
			holder.dianzan = (ImageView) convertView.findViewById(R.id.dianzan);

			convertView.setTag(holder);
		}else{
			holder = new ViewHolder();
		}		
		
		// The id is looked up from the parent's root view, so the input field must be in the same
		// window as this list.
		editText = (EditText)parent.getRootView().findViewById(R.id.editText111);
		
		if ( (position == 0)) {			
			holder.name.setText(messageInfo.getName() );
			holder.text.setText(messageInfo.getText());
			holder.createTime.setText(messageInfo.getCreateTime());
			// "0" selects the first label; any other value selects the second.
			if(messageInfo.getIsFriendPraise().equals("0")){
				holder.isFriendPraise.setText("好友的好友");
			}else{
				holder.isFriendPraise.setText("好友赞过");
			}
			// Short icon values are drawable names, longer ones are Base64 image data
			if(!messageInfo.getIcon().equals("") && messageInfo.getIcon().length() < 50){
				holder.pic.setBackgroundResource(getResource(messageInfo.getIcon()));
			}else if(!messageInfo.getIcon().equals("")){
				// The bitmap decoded from Base64 gets rounded corners with radius 50 before it is
				// wrapped as a drawable.
				holder.pic.setBackgroundDrawable(new BitmapDrawable(Utils.toRoundCorner(stringtoBitmap(messageInfo.getIcon()), 50)));
			}
			
			holder.praseCount.setText(messageInfo.getPraseCount());
			// Adding an empty string turns the int into text; setText with a bare int would be
			// read as a string resource id.
			holder.total.setText(total + "");
			
			// picList holds comma-separated names; a single name with no comma goes into the
			// one-slot array unchanged.
			if(!messageInfo.getPicList().equals("")){
				String [] pic = {""};
	    		if(messageInfo.getPicList().contains(",")){
	    			pic = messageInfo.getPicList().split(",");
	    		}else{
	    			pic[0] = messageInfo.getPicList();
	    		}
	    		// One row of three pictures per 90dp
	    		int dipheight;
	    		// For example, five pictures need two rows and get 180dp; seven or more are capped
	    		// at 270dp.
	    		if(pic.length < 4){
	    			dipheight = 90;
	    		}else if(pic.length < 7){
	    			dipheight = 180;
	    		}else{
	    			dipheight = 270;
	    		}
	    		// The cast requires the grid's parent to be a LinearLayout in the post layout.
	    		LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)holder.gridview.getLayoutParams();
	    		params.height=Utils.dip2px(mContext, dipheight);
	    		holder.gridview.setLayoutParams(params);
	    		holder.gridview.setAdapter(new ImageAdapter(mContext,holder.gridview,messageInfo.getPicList()));
	    		holder.gridview.setAdapter(new ImageAdapter(mContext,holder.gridview,messageInfo.getPicList()));
	    	}
			
			
			// "0" shows the dianzan drawable and any other value shows dianzan1; the click handler
			// below uses the same test.
			if(messageInfo.getIsMePraise().equals("0")){
				holder.dianzan.setBackgroundResource(R.drawable.dianzan);
			}else{
				holder.dianzan.setBackgroundResource(R.drawable.dianzan1);
			}
			// The holder is stored on the clicked view so the listener can reach this row's icon
			// through v.getTag().
			holder.dianzanlayout.setTag(holder);
			holder.dianzanlayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {	
				ViewHolder hold = (ViewHolder)v.getTag();
				// When Utils.isDenglu is 0, only a toast is shown and neither the bean nor the
				// icon changes.
				if(Utils.isDenglu == 0){
					Toast.makeText(mContext, "请登录！", Toast.LENGTH_LONG).show();
				    return;
				}
			    // Liking and unliking both flip the flag and change the count by one, and both
			    // send the same what=1 message with only the id. The handler cannot tell the two
			    // apart from the message alone. parseInt requires praseCount to be a decimal
			    // string.
			    if(messageInfo.getIsMePraise().equals("0")){
			    	System.out.println("getItem(position).getIsMePraise():" + messageInfo.getIsMePraise() + "111");
			    	messageInfo.setIsMePraise("1");
			    	messageInfo.setPraseCount((Integer.parseInt(messageInfo.getPraseCount()) + 1) + "");
			    	Toast.makeText(mContext, "点赞成功！", Toast.LENGTH_LONG).show();			    	
			    	hold.dianzan.setBackgroundResource(R.drawable.dianzan1);
			    	Message me = new Message();
					me.what = 1;
					Bundle bun = new Bundle();
					bun.putString("id", messageInfo.getId());
					me.setData(bun);
					handler.sendMessage(me);
			    }else {	
			    	System.out.println("getItem(position).getIsMePraise():" + messageInfo.getIsMePraise() + "222");
			    	messageInfo.setIsMePraise("0");
			    	messageInfo.setPraseCount((Integer.parseInt(messageInfo.getPraseCount()) - 1) + "");
			    	Toast.makeText(mContext, "取消点赞！", Toast.LENGTH_LONG).show();			    	
			    	hold.dianzan.setBackgroundResource(R.drawable.dianzan);
			    	Message me = new Message();
					me.what = 1;
					Bundle bun = new Bundle();
					bun.putString("id", messageInfo.getId());
					me.setData(bun);					
					handler.sendMessage(me);	
			    }
			  }
			});
			// A click on the post row clears the hint left by an earlier click on a reply row.
			convertView.setOnClickListener( new OnClickListener(){
				@Override
				public void onClick(View v) {
					editText.setHint("");					
				}
			});			
			
		} else{		
			
			// Reply icons follow the same rule as the post icon (under 50 characters means a
			// drawable name), but bitmaps are rounded with radius 300.
			if(!retList.get(position-1).getIcon().equals("") && retList.get(position-1).getIcon().length() < 50){
				holder.pic.setBackgroundResource(getResource(retList.get(position-1).getIcon()));
			}else if(!retList.get(position-1).getIcon().equals("") ){
				holder.pic.setBackgroundDrawable(new BitmapDrawable(Utils.toRoundCorner(stringtoBitmap(retList.get(position-1).getIcon()), 300)));
			}
			
			holder.name.setText(retList.get(position-1).getName());
			holder.text.setText(retList.get(position-1).getText());	
			convertView.setOnClickListener( new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Reads the name when the click happens, so it reflects the reply currently at
					// that index.
					editText.setHint("回复" + retList.get(position-1).getName() + ":");					
				}
			});			
			
				// Looked up here because the reply layout setup above does not fill this holder
				// field.
				holder.dianzanlayout = (LinearLayout) convertView.findViewById(R.id.dianzanlayout);
				holder.praseCount.setText(retList.get(position-1).getPraseCount());
				if(retList.get(position-1).getIsMePraise().equals("0")){
					holder.dianzan.setBackgroundResource(R.drawable.dianzan);
				}else{
					holder.dianzan.setBackgroundResource(R.drawable.dianzan1);
				}
				holder.dianzanlayout.setTag(holder);
				holder.dianzanlayout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {	
					ViewHolder hold = (ViewHolder)v.getTag();
					if(Utils.isDenglu == 0){
					   Toast.makeText(mContext, "请登录！", Toast.LENGTH_LONG).show();
					   return;
					}
				    // Same toggle as on the post row, applied to the reply bean at position-1.
				    if(retList.get(position-1).getIsMePraise().equals("0")){
				    	retList.get(position-1).setIsMePraise("1");
				    	retList.get(position-1).setPraseCount((Integer.parseInt(retList.get(position-1).getPraseCount()) + 1) + "");
				    	Toast.makeText(mContext, "点赞成功！", Toast.LENGTH_LONG).show();			    	
				    	hold.dianzan.setBackgroundResource(R.drawable.dianzan1);
				    	Message me = new Message();
						me.what = 1;
						Bundle bun = new Bundle();
						bun.putString("id", retList.get(position-1).getId());
						me.setData(bun);
						handler.sendMessage(me);
				    }else {	
				    	retList.get(position-1).setIsMePraise("0");
				    	retList.get(position-1).setPraseCount((Integer.parseInt(retList.get(position-1).getPraseCount()) - 1) + "");
				    	Toast.makeText(mContext, "取消点赞！", Toast.LENGTH_LONG).show();			    	
				    	hold.dianzan.setBackgroundResource(R.drawable.dianzan);
				    	Message me = new Message();
						me.what = 1;
						Bundle bun = new Bundle();
						bun.putString("id", retList.get(position-1).getId());
						me.setData(bun);					
						handler.sendMessage(me);	
				    }
				  }
				});
				
				
				
				
				// Only the user's own replies can be deleted
				if(retList.get(position-1).getIsMeSend().equals("1")){
					holder.shanchu.setVisibility(View.VISIBLE);
				    // Only sends what=2 with the reply id; this adapter does not remove the reply
				    // from retList.
				    holder.shanchu.setOnClickListener(new OnClickListener() {
					    public void onClick(View v) {
					    	Message me = new Message();
							me.what = 2;
							Bundle bun = new Bundle();
							bun.putString("id", retList.get(position-1).getId());
							me.setData(bun);
			    			handler.sendMessage(me);
				       }
				    });
				}else{
					holder.shanchu.setVisibility(View.GONE);							
				}
			 }
		 
		return convertView;
		
	}
	
		/**
		 * Resolves a drawable name to its resource id in the app package; getIdentifier returns 0
		 * when no drawable has that name.
		 */
		public int getResource(String imageName) {
			int resId = mContext.getResources().getIdentifier(imageName, "drawable",
			mContext.getPackageName());
			return resId;
		}	
		
		/**
		 * Decodes with Base64 flag 0 (DEFAULT), then lets BitmapFactory parse the bytes. It
		 * returns null when the bytes are not an image, and also when decoding throws, because the
		 * exception is caught and printed.
		 */
		public Bitmap stringtoBitmap(String string){  
			Bitmap bitmap = null;  
			try {  
				byte[] bitmapArray;  
			    bitmapArray = Base64.decode(string, 0);  
			    bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);  
			} catch (Exception e) {  
				e.printStackTrace();  
			}  
			return bitmap;  
		} 
		
		/**
		 * Fills llayout with rows of up to three 80dp pictures built from picList. Each picture
		 * opens ImageViewDialog with its full URL in the "path" extra.
		 */
		private void addView(LinearLayout llayout){
	    	if(messageInfo.getPicList() != null && !messageInfo.getPicList().equals("")){
	    		String [] pic = {""};
	    		if(messageInfo.getPicList().contains(",")){
	    			pic = messageInfo.getPicList().split(",");
	    		}else{
	    			pic[0] = messageInfo.getPicList();
	    		}
		        LinearLayout llayoutItem = null;
		        for(int i =0 ; i< pic.length; i++){
		        	// Start a new horizontal row every three pictures
		        	if(i%3 == 0){
		                llayoutItem = new LinearLayout(mContext);
		                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; gravity 1 is
		                // CENTER_HORIZONTAL.
		                llayoutItem.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		                llayoutItem.setOrientation(LinearLayout.HORIZONTAL);
		                llayoutItem.setGravity(1);
		                llayout.addView(llayoutItem);
		                }
		        	final ImageView imageView = new ImageView(mContext);
		    		imageView.setPadding(5, 0, 5, 5);
		    		imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(mContext, 80f), Utils.dip2px(mContext, 80f)));
		    		// The click listener reads the full URL back from this tag, so the tag and the
		    		// load below must use the same prefix and name.
		    		imageView.setTag("http://upload.example:8080/upload/" + pic[i]);
		    		imageView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ImageViewDialog.class);
							intent.putExtra("path", v.getTag().toString());
							mContext.startActivity(intent);							
						}
					});
		    		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mContext);
			        // The background is set on two paths: at once from the returned drawable if it
			        // is non-null, and later from the callback if the callback gets a non-null
			        // drawable.
			        Drawable drawable = asyncImageLoader.loadDrawable("http://upload.example:8080/upload/" + pic[i], new AsyncImageLoader.ImageCallback() {
			        public void imageLoaded(Drawable imageDrawable,String imageUrl) {
			        	if (imageDrawable != null) {
			        		imageView.setBackgroundDrawable(imageDrawable);
			        		}
			        	}
			        });
			        if (drawable != null) { imageView.setBackgroundDrawable(drawable); }    
			        llayoutItem.addView(imageView);
		        }    		
	    	}    
}

	/**
	 * Only the fields that exist in the inflated layout are filled; reply rows leave llayout,
	 * createTime, total and gridview null.
	 */
	public final class ViewHolder {
		public ImageView pic;
		public LinearLayout llayout;
		public TextView name;
		public TextView text;
		public TextView createTime;
		public TextView isFriendPraise;
		public TextView praseCount;
		public LinearLayout dianzanlayout;
		public LinearLayout shanchu;
		public ImageView dianzan;
		public TextView total;
		public GridView gridview;

	}
}
