/*
 * Backs a contact-picking list in which each PhoneBook row shows an avatar, a name and a select
 * toggle. A letter header appears above the first name of each initial letter. Headers come from
 * webNameArr, a list of names kept parallel to taskList by position. Tapping a row's toggle flips
 * the entry's isselected flag and adds the entry to, or removes it from, the Xuanzhongmessage list
 * shared with the caller, so the caller reads the current selection from that list. Avatars load
 * asynchronously from a server path built from the entry's image name.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.FriendList;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.model.FriendInfoBean;
import cn.com.melrorio.model.PhoneBook;
import cn.com.melrorio.utils.AsyncImageLoader;
import cn.com.melrorio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class YaoQingUserAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<PhoneBook> taskList;

    FriendInfoBean user_click = null;
    FriendList friend_list = null;
    @SuppressWarnings("deprecation")

    private List<PhoneBook> Xuanzhongmessage;
    private Context mContext;

    public YaoQingUserAdapter(Context context,
                              List<PhoneBook> taskList,
                              ArrayList<String> webNameArr,
                              List<PhoneBook> Xuanzhongmessage) {
        mLayoutInflater = LayoutInflater.from(context);
        this.taskList = taskList;
        // A context is kept here only when it is a FriendList. showT depends on it, so showT must
        // not be called on an adapter built from any other context.
        this.friend_list = context instanceof FriendList ? (FriendList) context : null;
        // The caller's list is kept by reference and changed in place by the toggle clicks.
        this.Xuanzhongmessage = Xuanzhongmessage;
        this.webNameArr = webNameArr;
        this.mContext = context;
    }

    // 更新搜索的数据
    public void setInfoData(List<PhoneBook> taskList,
                            ArrayList<String> webNameArr) {
        this.taskList = taskList;
        this.webNameArr = webNameArr;

    }

    /**
     * Swaps in a new list and redraws at once. webNameArr is left as it is, so it must still match
     * the new list entry for entry.
     */
    public void updateTaskAdapter(List<PhoneBook> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private ViewHolder viewHolder;
    private String[] stringArr;
    private ArrayList<String> webNameArr;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        char nameChar;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) parent
                    .getContext()
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) inflater.inflate(R.layout.yaoqinglist_user, null);
            viewHolder.iv_type = (ImageView) convertView
                    .findViewById(R.id.imageView1);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.textView1);
            viewHolder.choose = (ImageView) convertView.findViewById(R.id.choose1);
            viewHolder.firstCharHintTextView = (TextView) convertView
                    .findViewById(R.id.text_first_char_hint);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PhoneBook task = taskList.get(position);
        String image = task.getImage();
        // The URL is stored as the avatar's tag before loading starts. This lets the callback tell
        // whether the row has been recycled for another entry in the meantime.
        if (image != null && !image.equals("")) {
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mContext);
            final String url = "http://app.example:8080/upload/header/" + task.getImage();
            final ImageView avatar = viewHolder.iv_type;
            avatar.setTag(url);
            AsyncImageLoader.ImageCallback show = new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable cachedImage, String imageUrl) {
                    // Only a loaded drawable is rounded at radius 300 and shown, on a row that
                    // still shows this entry.
                    if (cachedImage != null && imageUrl.equals(avatar.getTag()))
                        avatar.setBackgroundDrawable(new BitmapDrawable(Utils.toRoundCorner(Utils.drawableToBitmap(cachedImage), 300)));
                }
            };
            // The image is fetched off the UI thread; a cached one is shown at once.
            show.imageLoaded(asyncImageLoader.loadDrawable(url, show), url);
        } else {
            // Clearing the tag makes any pending callback for an earlier URL fail its tag check,
            // so a late image does not replace the default avatar.
            viewHolder.iv_type.setTag(null);
            viewHolder.iv_type.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.touxiang));
        }
        viewHolder.tv_name.setText(task.getFriendTruename());
        // A space stands in for the previous letter on the first row, so row 0 gets a header
        // unless its name starts with a space.
        char preChar = ' ';
        if (position - 1 >= 0) {
            preChar = webNameArr.get(position - 1).charAt(0);
        }
        // Every webNameArr entry must be non-empty, and the list must be at least as long as
        // taskList. Example: names "anna", "Alex", "bob" give header "A" on row 0. Row 1 gets
        // none, because both names upper-case to 'A'. Row 2 gets "B".
        char currChar = webNameArr.get(position).charAt(0);
        preChar = Character.toUpperCase(preChar);
        currChar = Character.toUpperCase(currChar);
        if (currChar != preChar) {
            viewHolder.firstCharHintTextView.setVisibility(View.VISIBLE);
            viewHolder.firstCharHintTextView.setText(String.valueOf(currChar));
        } else {
            viewHolder.firstCharHintTextView.setVisibility(View.GONE);
        }

        if (task.getIsselected() == 1) {
            viewHolder.choose.setBackgroundResource(R.drawable.xuanze);
        } else {
            viewHolder.choose.setBackgroundResource(R.drawable.weixuanze);
        }
        viewHolder.choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The contains checks keep the shared list free of duplicates and skip removing an
                // entry that is absent. notifyDataSetChanged then redraws the toggle icon from the
                // new flag.
                if (task.getIsselected() == 1) {
                    task.setIsselected(0);
                    if (Xuanzhongmessage.contains(task))
                        Xuanzhongmessage.remove(task);
                } else {
                    task.setIsselected(1);
                    if (!Xuanzhongmessage.contains(task))
                        Xuanzhongmessage.add(task);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Returns null when the text is not valid Base64 or the decoded bytes are not a readable
     * image.
     */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * @Description 显示Toast提示
     */
    public void showT() {
        // Posts the toast to the activity's UI thread, so showT can be called from a background
        // thread.
        friend_list.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(friend_list, "手机号码输入有误，请重新输入。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @Description 移除指定数据
     */
    public void removeUser() {
        // Removes the entry held in user_click from the list and redraws the list through
        // updateTaskAdapter.
        taskList.remove(user_click);
        updateTaskAdapter(taskList);
    }

    /**
     * Caches a row's child views. getView fills only iv_type, tv_name, choose and
     * firstCharHintTextView.
     */
    private class ViewHolder {
        ImageView iv_type;
        TextView tv_name;
        TextView tv_detail;
        TextView tv_btn;
        public ImageView choose;

        public TextView firstCharHintTextView;
    }
}
