/*
 * Shows a message list whose row 0 is a fixed entry that opens XiTongMessageActivity, and whose
 * rows from 1 on show LiaotianInfoBean chat summaries read from list index position - 1. Two view
 * types keep the fixed row and the chat rows from reusing each other's views, even though both
 * inflate the same layout. Chat rows turn a Base64 avatar string into a bitmap through
 * stringtoBitmap and round it with Utils.toRoundCorner. Tapping a chat row opens
 * FriendChatActivity with the other user's id, name and raw image string.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrorio.activity.FriendChatActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.XiTongMessageActivity;
import cn.com.melrorio.model.LiaotianInfoBean;
import cn.com.melrorio.utils.Utils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<LiaotianInfoBean> messageInfo;
    private Context mContext;

    public MessageListAdapter(Context mContext, List<LiaotianInfoBean> list) {
        this.mContext = mContext;
        this.messageInfo = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        System.out.println(" messageInfo.size() + 1:" + messageInfo.size() + "1");
        // One extra row for the fixed entry, so an empty list still shows a single row.
        return messageInfo.size() + 1;

    }

    @Override
    public LiaotianInfoBean getItem(int position) {
        // Takes a list index, not a row position; getView passes position - 1 for chat rows.
        return messageInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and every other position type 1; both values stay below the 2
        // declared by getViewTypeCount, as the list requires.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            // Both view types use this layout and differ only in what getView sets on them.
            convertView = mInflater.inflate(R.layout.message_item_layout, null);
            holder.rlayout = (RelativeLayout) convertView.findViewById(R.id.rlayout);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Row 0 is the system message entry; the chat list starts at row 1
        if (position == 0) {
            // Row 0 leaves title and img untouched; it has its own view type, so it never
            // reuses a chat row's view.
            holder.content.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);

            // The fixed row always opens the same screen and passes no extras.
            holder.rlayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext, XiTongMessageActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {

            holder.content.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            // An empty image string shows the default avatar. A null string
            // throws here.
            if (!getItem(position - 1).getImageData().equals("")) {
                // The decoded bitmap goes through Utils.toRoundCorner with 300 as its second
                // argument before it becomes the background.
                holder.img.setBackgroundDrawable(new BitmapDrawable(Utils.toRoundCorner(stringtoBitmap(getItem(position - 1).getImageData()),
                        300)));
            } else {
                holder.img.setBackgroundResource(R.drawable.touxiang);
            }


            holder.title.setText(getItem(position - 1).getTruename());
            holder.content.setText(getItem(position - 1).getLastMsg());
            // Keeps the first 10 characters of the last date, so a 19-character value is cut to
            // 10; a value shorter than 10 throws StringIndexOutOfBoundsException.
            holder.time.setText(getItem(position - 1).getLastDate().substring(0, 10));

            holder.rlayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent it = new Intent(mContext, FriendChatActivity.class);
                    // 传递一个好友id和呢称过去,好区分不同聊天窗口
                    it.putExtra("toUser", getItem(position - 1).getOtherId());
                    it.putExtra("toUserName", getItem(position - 1).getTruename());
                    // The avatar is passed as the original Base64 string, not as the decoded
                    // bitmap.
                    it.putExtra("toUserHeader", getItem(position - 1).getImageData());
                    mContext.startActivity(it);

                }
            });
        }

        return convertView;
    }

    public final class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView content;
        public TextView time;
        RelativeLayout rlayout;
    }

    /**
     * Returns null when decoding fails, because every exception is caught; this includes a null
     * string, bad Base64 input, and bytes that BitmapFactory cannot decode, for which
     * decodeByteArray itself returns null.
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = null;
            // Flag 0 is Base64.DEFAULT, so standard Base64 input is expected and line breaks are
            // tolerated.
            bitmapArray = Base64.decode(string, 0);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
