/*
 * Binds a list of QueryProjectInfoBean items to rows that show project fields and a status badge,
 * and in type 0 a selection image. Selection state lives in each bean's isselected field and in
 * the caller's Xuanzhongmessage list, which image taps change in place. listFlag records per
 * position whether a row has been drawn once; the first draw only sets the flag and asks for a
 * redraw, and the image is bound from the second draw on. showButton and hiddenButton set flag,
 * which decides whether the images are visible. Tapping a row stores the bean in
 * JobsOpportunityFragment.qpib and opens a detail screen chosen by type and status.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrorio.activity.JobsDetailsActivity;
import cn.com.melrorio.activity.ListJobsActivity;
import cn.com.melrorio.activity.ProjectDetailActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.fragment.JobsOpportunityFragment;
import cn.com.melrorio.model.QueryProjectInfoBean;
import cn.com.melrorio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ListJobsItemAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<QueryProjectInfoBean> messageInfo;
    private Context mContext;
    /**
     * Created anew on every row tap and holds only the last intent launched.
     */
    private Intent intent;
    public List<QueryProjectInfoBean> selected;
    public List<Integer> listFlag;
    /**
     * Read by getView for type 0 rows; showButton sets it and hiddenButton clears it, and each
     * then redraws the list.
     */
    boolean flag = false;
    /**
     * Type 0 enables the selection images and sends every row tap to JobsDetailsActivity; type 1
     * chooses the screen from the row's status.
     */
    int type = 0;
    /**
     * The caller's own list, changed in place by image taps, so the caller sees the current
     * selection without asking the adapter.
     */
    List<QueryProjectInfoBean> Xuanzhongmessage;

    /**
     * messageInfo must not be null, because its size is read here to size listFlag.
     */
    public ListJobsItemAdapter(Context mContext, List<QueryProjectInfoBean> messageInfo, int type, List<QueryProjectInfoBean> Xuanzhongmessage) {
        this.mContext = mContext;
        this.messageInfo = messageInfo;
        this.Xuanzhongmessage = Xuanzhongmessage;
        this.mInflater = LayoutInflater.from(mContext);
        selected = new ArrayList<QueryProjectInfoBean>();
        // One flag per item in the initial list. A flag of 0 means the row has not been drawn
        // yet. A longer list passed later through setList extends these flags.
        listFlag = new ArrayList<Integer>();
        for (int i = 0; i < messageInfo.size(); i++) {
            listFlag.add(0);
        }
        this.type = type;
    }

    /**
     * Replaces the backing list and adds a flag for each extra item. Nothing is redrawn until the
     * caller notifies the adapter.
     */
    public void setList(List<QueryProjectInfoBean> list) {
        this.messageInfo = list;
        // For example, with 10 flags and a new list of 15 items, five 0 flags are appended; a
        // shorter list removes no flags, so positions keep any 1 they already had.
        while (listFlag.size() < list.size()) {
            listFlag.add(0);
        }
    }

    @Override
    public int getCount() {
        // The row count follows messageInfo, not listFlag, which can be longer after a shorter
        // list is set.
        return messageInfo.size();
    }

    @Override
    public QueryProjectInfoBean getItem(int position) {
        return messageInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the view lookups happen once per recycled view, and the holder kept in the
        // tag provides them on later binds.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_jobs_item, null);
            holder.llayout = (LinearLayout) convertView.findViewById(R.id.llayout);

            holder.jobname = (TextView) convertView.findViewById(R.id.jobname);
            holder.positions = (TextView) convertView.findViewById(R.id.positions);
            holder.projectIndustry = (TextView) convertView.findViewById(R.id.projectIndustry);
            holder.modelRequire = (TextView) convertView.findViewById(R.id.modelRequire);
            holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
            holder.projectCycle = (TextView) convertView.findViewById(R.id.projectCycle);
            holder.projectCycle1 = (TextView) convertView.findViewById(R.id.projectCycle1);
            holder.projectCycle2 = (TextView) convertView.findViewById(R.id.projectCycle2);
            holder.projectAddress = (TextView) convertView.findViewById(R.id.projectAddress);
            holder.releasedate = (TextView) convertView.findViewById(R.id.releasedate);
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            holder.choose = (ImageView) convertView.findViewById(R.id.choose);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text is set on every bind, because a recycled view still shows the previous row's
        // values.
        holder.jobname.setText(getItem(position).projectName);
        holder.positions.setText("职位：" + getItem(position).station);
        holder.projectIndustry.setText("行业：" + getItem(position).projectIndustry);
        holder.modelRequire.setText("模块：" + getItem(position).modelRequire);
        holder.startDate.setText(getItem(position).startDate);
        // A projectCycle equal to "-99" shows a fixed label and hides the two companion views; any
        // other value is shown as is and makes them visible again, which a recycled row needs. A
        // null projectCycle throws here.
        if (getItem(position).projectCycle.equals("-99")) {
            holder.projectCycle.setText("入职");
            holder.projectCycle1.setVisibility(View.GONE);
            holder.projectCycle2.setVisibility(View.GONE);
        } else {
            holder.projectCycle.setText(getItem(position).projectCycle);
            holder.projectCycle1.setVisibility(View.VISIBLE);
            holder.projectCycle2.setVisibility(View.VISIBLE);
        }
        holder.projectAddress.setText(getItem(position).projectAddress);

        // For any other type this block is skipped, so the choose image keeps whatever state the
        // layout or an earlier bind gave it.
        if (type == 0) {
            // First pass for a position only marks it drawn; later passes bind state to its image
            if (listFlag.get(position) == 0) {
                // This replaces the 0 at the position with a 1.
                listFlag.set(position, 1);
                // The redraw calls getView again for this position, and because its flag is now 1,
                // the else branch binds the image. For example, position 3 is first marked, then
                // bound on the next pass.
                notifyDataSetChanged();
            } else {
                final ImageView choose = holder.choose;
                if (flag) {
                    choose.setVisibility(View.VISIBLE);
                } else {
                    choose.setVisibility(View.GONE);
                }
                // The image follows the bean's isselected value, not whether the bean is in
                // Xuanzhongmessage.
                if (getItem(position).isselected == 1) {
                    choose.setBackgroundResource(R.drawable.xuanze);
                    System.out.println("选中刷新:" + position);
                } else {
                    choose.setBackgroundResource(R.drawable.weixuanze);
                    System.out.println("未选中刷新:" + position);
                }

                // The listener is attached to this row's image for the position it now shows.
                // Taps toggle isselected and keep Xuanzhongmessage free of duplicates through the
                // contains checks.
                choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isselected is read at tap time, so successive taps alternate between
                        // selecting and clearing the same bean.
                        if (getItem(position).isselected == 1) {
                            getItem(position).isselected = 0;
                            choose.setBackgroundResource(R.drawable.weixuanze);

                            // contains and remove rely on the bean's equals, and remove takes out
                            // only the first equal element.
                            if (Xuanzhongmessage.contains(messageInfo.get(position))) {
                                System.out.println("取消:" + position);
                                Xuanzhongmessage.remove(messageInfo.get(position));
                            }

                        } else {
                            getItem(position).isselected = 1;
                            choose.setBackgroundResource(R.drawable.xuanze);

                            if (!Xuanzhongmessage.contains(messageInfo.get(position))) {
                                System.out.println("选中:" + position);
                                Xuanzhongmessage.add(messageInfo.get(position));
                            }

                        }
                    }
                });
            }
        }


        // The badge is only shown for the three known codes. For a blank status or any other code,
        // the badge is hidden. A non-numeric status makes parseInt throw NumberFormatException.
        holder.releasedate.setVisibility(View.GONE);
        holder.zhuangtai.setVisibility(View.GONE);
        // Held in a final local so that the row listener below can read the value bound at this
        // pass.
        final String statusStr = getItem(position).status;
        if (StringUtil.isNotBlank(statusStr)) {
            // The status is compared as a number against the three literal codes, so a value with
            // leading zeros still matches.
            switch (Integer.parseInt(statusStr)) {
                case 10991:
                    holder.zhuangtai.setVisibility(View.VISIBLE);
                    holder.zhuangtai.setBackgroundResource(R.drawable.shenqingzhong);
                    holder.zhuangtai.setText("申请中");
                    break;
                case 10992:
                    holder.zhuangtai.setVisibility(View.VISIBLE);
                    holder.zhuangtai.setBackgroundResource(R.drawable.yihuode);
                    holder.zhuangtai.setText("已获得");
                    break;
                case 13228:
                    holder.zhuangtai.setVisibility(View.VISIBLE);
                    holder.zhuangtai.setBackgroundResource(R.drawable.yishixiao);
                    holder.zhuangtai.setText("已失效");
                    break;
                default:
                    break;
            }
        }
        // A new listener replaces the old one on each bind, so a recycled view always acts on the
        // position it now shows.
        holder.llayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The static field is set on every tap, before any screen opens and even when a
                // type 1 row with a blank status opens nothing.
                JobsOpportunityFragment.qpib = messageInfo.get(position);
                // With type 1, a blank status does nothing, status 10992 opens
                // ProjectDetailActivity, and any other number opens JobsDetailsActivity for result
                // with request code 99.
                if (type == 1) {
                    if (StringUtil.isNotBlank(statusStr)) {
                        if (Integer.parseInt(statusStr) == 10992) {
                            intent = new Intent(mContext, ProjectDetailActivity.class);
                            intent.putExtra("id", messageInfo.get(position).id);
                            mContext.startActivity(intent);
                        } else {
                            intent = new Intent(mContext, JobsDetailsActivity.class);
                            intent.putExtra("id", messageInfo.get(position).id);
                            ((ListJobsActivity) mContext).startActivityForResult(intent, 99);
                        }
                    }

                } else {
                    intent = new Intent(mContext, JobsDetailsActivity.class);
                    intent.putExtra("id", messageInfo.get(position).id);
                    ((ListJobsActivity) mContext).startActivityForResult(intent, 99);
                }
            }

        });
        return convertView;
    }

    /**
     * Caches the row's views so getView can skip the findViewById lookups when a view is reused.
     */
    public final class ViewHolder {
        public ImageView choose;
        public LinearLayout llayout;
        public TextView jobname;
        public TextView positions;
        public TextView projectIndustry;
        public TextView modelRequire;
        public TextView startDate;
        public TextView projectCycle;
        public TextView projectCycle1;
        public TextView projectCycle2;
        public TextView projectAddress;
        public TextView releasedate;
        public TextView zhuangtai;

    }

    /**
     * Shows the selection images on all rows; hiddenButton hides them. Both redraw the
     * whole list.
     */
    public void showButton() {
        flag = true;
        notifyDataSetChanged();
    }

    public void hiddenButton() {
        flag = false;
        notifyDataSetChanged();
    }

}
