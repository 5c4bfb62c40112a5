/*
 * Renders a list of time or expense records, chosen once by the type passed to the constructor.
 * Type 1 treats every item as a TeHourItemBean, and any other value treats it as a
 * TeExpenseItemBean. getView fills in the project name, number, creation date and an HTML total,
 * then maps the numeric status to a label and background. addData replaces or appends pages of
 * items, clearData empties the list, and getApplyNo builds the intent that opens the detail screen
 * for a row. The generic T must match the chosen type, because every read casts the item.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.melrorio.activity.ProjectApplyExpenseActivity;
import cn.com.melrorio.activity.ProjectApplyHourActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.model.TeExpenseItemBean;
import cn.com.melrorio.model.TeHourItemBean;

import java.util.ArrayList;
import java.util.List;

public class TEListCommonAdapter<T> extends android.widget.BaseAdapter {


    private Context mContext;
    private List<T> teList = new ArrayList<>();
    /**
     * HTML templates whose single "0" is swapped for the real total in getView.
     */
    private String hourHtml = "总工时:<font color='#FDB118'> 0 </font>小时";
    private String incomeHtml = "总报销金额:<font color='#FDB118'> 0 </font>元";
    private final LayoutInflater layoutInflater;
    /**
     * Set at construction and never changed. The value 1 selects hours and every other value
     * selects expenses, in both getView and getApplyNo.
     */
    private final int type;
    private Intent intent;

    public TEListCommonAdapter(Context context, int teType) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        type = teType;

    }

    @Override
    public int getCount() {
        return teList.size();
    }

    @Override
    public T getItem(int position) {
        return teList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_telist_common, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        int status;
        if (type == 1) {
            //工时
            vh.itemTelistTotalm.setVisibility(View.GONE);
            // Prefers the user's realProjectName and falls back to the project's projectName when
            // the real name is empty or null.
            if (TextUtils.isEmpty(((TeHourItemBean) getItem(position)).projectInfoUser.realProjectName)) {
                vh.itemTelistName.setText(((TeHourItemBean) getItem(position)).project.projectName);
            } else {
                vh.itemTelistName.setText(((TeHourItemBean) getItem(position)).projectInfoUser.realProjectName);
            }

            vh.itemTelistOrder.setText(mContext.getString(R.string.hour_no) + " " + ((TeHourItemBean) getItem(position)).no);
            // For example, a sumHours of 7.5 turns the template into "总工时:<font color='#FDB118'>
            // 7.5 </font>小时", which Html.fromHtml renders with the number in colour.
            vh.itemTelistTotalh.setText(Html.fromHtml(hourHtml.replace("0", "" + ((TeHourItemBean) getItem(position)).sumHours)));
            vh.itemTelistTime.setText(((TeHourItemBean) getItem(position)).createDate);
            status = ((TeHourItemBean) getItem(position)).status;
        } else {
            //报销
            vh.itemTelistTotalh.setVisibility(View.GONE);
            if (TextUtils.isEmpty(((TeExpenseItemBean) getItem(position)).projectInfoUser.realProjectName)) {
                vh.itemTelistName.setText(((TeExpenseItemBean) getItem(position)).project.projectName);
            } else {
                vh.itemTelistName.setText(((TeExpenseItemBean) getItem(position)).projectInfoUser.realProjectName);
            }

            vh.itemTelistOrder.setText(mContext.getString(R.string.expense_no) + " " + ((TeExpenseItemBean) getItem(position)).no);
            // Here the replacement carries a leading space, so a sum of 200 turns "> 0 <" into ">
            // 200 <".
            vh.itemTelistTotalm.setText(Html.fromHtml(incomeHtml.replace("0", " " + ((TeExpenseItemBean) getItem(position)).sum)));
            vh.itemTelistTime.setText(((TeExpenseItemBean) getItem(position)).createDate);
            status = ((TeExpenseItemBean) getItem(position)).status;
        }
        //状态
        vh.itemTelistStatus = (TextView) convertView.findViewById(R.id.item_telist_status);
        // Codes 0 to 4 each pick a string and a drawable resource. Any other code leaves the badge
        // blank with no background, which also clears whatever a recycled view showed before.
        switch (status) {
            case 0:
                vh.itemTelistStatus.setText(mContext.getString(R.string.te_status_approve));
                vh.itemTelistStatus.setBackground(mContext.getResources().getDrawable(R.drawable.yanzhengmahuang));
                break;
            case 1:
                vh.itemTelistStatus.setText(mContext.getString(R.string.te_status_pass));
                vh.itemTelistStatus.setBackground(mContext.getResources().getDrawable(R.drawable.yanzhengmahui));
                break;
            case 2:
                vh.itemTelistStatus.setText(mContext.getString(R.string.te_status_unpass));
                vh.itemTelistStatus.setBackground(mContext.getResources().getDrawable(R.drawable.yishixiao));
                break;
            case 3:
                vh.itemTelistStatus.setText(mContext.getString(R.string.te_status_settle));
                vh.itemTelistStatus.setBackground(mContext.getResources().getDrawable(R.drawable.yihuode));
                break;
            case 4:
                vh.itemTelistStatus.setText(mContext.getString(R.string.te_status_save));
                vh.itemTelistStatus.setBackground(mContext.getResources().getDrawable(R.drawable.save));
                break;
            default:
                vh.itemTelistStatus.setText("");
                vh.itemTelistStatus.setBackground(null);
                break;
        }
        return convertView;
    }

    //刷新数据
    public void addData(List<T> mList, int page) {
        // Page 1 starts a fresh list and later pages append. mList must be non-null.
        if (page == 1)
            teList = new ArrayList<>();
        teList.addAll(mList);
        notifyDataSetChanged();
    }

    //清空数据
    public void clearData() {
        // Replaces the list with an empty one and redraws, so getCount reports 0.
        teList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Builds the intent for the row's detail screen, carrying the record id as order_id and its
     * status as order_status. The intent is also stored in the intent field, which is overwritten
     * on each call.
     */
    public Intent getApplyNo(int position){
        if (type == 1) {
            //工时
            intent = new Intent(mContext, ProjectApplyHourActivity.class);
            intent.putExtra("order_id",  ((TeHourItemBean) getItem(position)).id);
            intent.putExtra("order_status", ((TeHourItemBean) getItem(position)).status);
        } else {
            //报销
            intent = new Intent(mContext, ProjectApplyExpenseActivity.class);
            intent.putExtra("order_id",  ((TeExpenseItemBean) getItem(position)).id);
            intent.putExtra("order_status",  ((TeExpenseItemBean) getItem(position)).status);
        }
        return intent;
    }

    class ViewHolder {
        @BindView(R.id.item_telist_name)
        TextView itemTelistName;
        @BindView(R.id.item_telist_time)
        TextView itemTelistTime;
        @BindView(R.id.item_telist_order)
        TextView itemTelistOrder;
        @BindView(R.id.item_telist_totalh)
        TextView itemTelistTotalh;
        @BindView(R.id.item_telist_status)
        TextView itemTelistStatus;
        @BindView(R.id.item_telist_ll)
        LinearLayout itemTelistLl;
        @BindView(R.id.item_telist_totalm)
        TextView itemTelistTotalm;

        /**
         * Fills the annotated fields from the inflated item view, using the ButterKnife binder for
         * this class.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
