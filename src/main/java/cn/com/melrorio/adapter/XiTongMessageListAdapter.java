/*
 * Shows a list of MessageInfoBean messages and picks, for each row, which text, time and avatar
 * views appear from the message's use type. Rows reuse inflated views through a ViewHolder kept in
 * the view's tag. On friend-request rows, tapping the add-friend button does not act here. It
 * posts a message carrying the applicant's ID to the Handler passed in, so the owning screen
 * decides what follows. Avatar images arrive as Base64 text, and stringtoBitmap turns them into
 * bitmaps before they are rounded.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrorio.activity.R;
import cn.com.melrorio.model.MessageInfoBean;
import cn.com.melrorio.utils.StringUtil;
import cn.com.melrorio.utils.Utils;

import java.util.List;

public class XiTongMessageListAdapter extends BaseAdapter {

    private Context mContext;

    private Handler handler;
    /**
     * Held by reference. getCount and getItem read it on each call, so edits to the caller's list
     * show once the adapter is notified.
     */
    private java.util.List<MessageInfoBean> messageInfo;
    private LayoutInflater mInflater;

    public XiTongMessageListAdapter(Context mContext,
                                    java.util.List<MessageInfoBean> messageInfo, Handler handler) {
        super();
        this.mContext = mContext;
        this.messageInfo = messageInfo;
        this.handler = handler;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {

        return messageInfo.size();
    }

    @Override
    public MessageInfoBean getItem(int position) {

        return messageInfo.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row's position serves as its ID, so an entry's ID changes when earlier entries are
        // added or removed.
        return position;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public final class ViewHolder {
        RelativeLayout rlayout;
        public TextView title;
        public TextView addfriend;
        public TextView content;
        public TextView time;
        public ImageView img;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns (0 or 1), because ListView uses the type
        // as an index into its recycled-view pools.
        return 2;
    }

    /**
     * Friend requests (13240) have rows of their own, so other messages keep the layout's title
     * and avatar.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getUseType().equals("13240") ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_item_layout, null);
            holder.rlayout = (RelativeLayout) convertView.findViewById(R.id.rlayout);
            holder.title = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.time);
            holder.addfriend = (TextView) convertView.findViewById(R.id.addfriend);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Use types 13238 and 13239 are handled the same way: time and content are shown and the
        // add-friend button is hidden.
        if (getItem(position).getUseType().equals("13238")) {
            holder.time.setVisibility(View.VISIBLE);
            holder.addfriend.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(getItem(position).getContent());
            holder.time.setText(getItem(position).getCreateTime());
        } else if (getItem(position).getUseType().equals("13239")) {
            holder.time.setVisibility(View.VISIBLE);
            holder.addfriend.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(getItem(position).getContent());
            holder.time.setText(getItem(position).getCreateTime());
        } else if (getItem(position).getUseType().equals("13240")) {

            // Friend-request rows hide the time and show the applicant's name as the title, plus
            // an add-friend button.
            holder.time.setVisibility(View.GONE);
            holder.addfriend.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(getItem(position).getContent());
            holder.title.setText(getItem(position).getApplyFriend().getTruename());
            // An empty image string falls back to the default avatar. Otherwise the decoded bitmap
            // is rounded with radius 50.
            if (!getItem(position).getApplyFriend().getImageData().equals("")) {
                holder.img
                        .setBackgroundDrawable(new BitmapDrawable(Utils.toRoundCorner(
                                stringtoBitmap(getItem(position).getApplyFriend().getImageData()), 50)));
            } else {
                holder.img.setBackgroundResource(R.drawable.touxiang);
            }
            holder.rlayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            holder.addfriend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The message carries what = 1 and the applicant's ID under "friendid". The +
                    // "" turns the ID into text, so the handler must read it with getString.
                    Message me = new Message();
                    me.what = 1;
                    Bundle bun = new Bundle();
                    System.out.println("userid：" + getItem(position).getUserID());
                    bun.putString("friendid", getItem(position).getApplyFriendID() + "");
                    me.setData(bun);
                    handler.sendMessage(me);
                }
            });
        } else {
            // Any other use type shows the time and content only when they are not blank, and
            // hides each empty view so it takes no space.
            String time = getItem(position).getCreateTime();
            String content = getItem(position).getContent();
            if (StringUtil.isNotBlank(time)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(time);
            } else {
                holder.time.setVisibility(View.GONE);
            }

            if (StringUtil.isNotBlank(content)) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(content);
            } else {
                holder.content.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Decodes Base64 text with default flags into a Bitmap. It returns null when the text is not
     * valid Base64, because the exception is caught and printed, and also when BitmapFactory
     * cannot read the bytes as an image.
     */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
