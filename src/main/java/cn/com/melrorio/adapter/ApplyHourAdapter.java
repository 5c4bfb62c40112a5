/*
 * Binds hour items to rows that show the date, a row number counting from 1, and the hours, using
 * the shared item_apply_hour layout. A tick box on each row shows only in edit mode, and its state
 * is kept in selArray by position. The hours cell holds its position as a tag and gets the
 * caller's listener only when orderStatus is -1 or 2, so the caller can write the new value with
 * changeHourItem. setHourList replaces all rows and clears the ticks.
 */
package cn.com.melrorio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.com.melrorio.activity.R;
import cn.com.melrorio.model.HourApplyBean;
import cn.com.melrorio.model.ProjectApplyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApplyHourAdapter extends RecyclerView.Adapter<ProjectApplyViewHolder> {
    private LayoutInflater layoutInflater;
    private List<HourApplyBean.HourItemBean> items = new ArrayList<>();
    private View.OnClickListener listener;
    private boolean isEdit = false;
    private int orderStatus;

    /**
     * Maps a row position to true when that row is ticked, and callers read it to find the
     * selected rows.
     */
    public SparseBooleanArray selArray;

    public ApplyHourAdapter(Context context, View.OnClickListener listener, int orderStatus) {
        layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
        this.orderStatus = orderStatus;

        selArray = new SparseBooleanArray();
    }

    @Override
    public ProjectApplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ProjectApplyViewHolder(layoutInflater.inflate(R.layout.item_apply_hour, null));
    }

    @Override
    public void onBindViewHolder(ProjectApplyViewHolder holder, final int position) {
        holder.itemApplyCb.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Listener is detached while the state is restored from selArray, then attached again.
        holder.itemApplyCb.setOnCheckedChangeListener(null);
        holder.itemApplyCb.setChecked(selArray.get(position));
        holder.itemApplyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tick is stored under the position this holder was bound for.
                selArray.put(position, isChecked);
            }
        });

        // The displayed number counts from 1, so position 0 shows "1".
        holder.itemApply2.setText((position + 1) + "");
        holder.itemApply1.setText(items.get(position).datStr);
        holder.itemApply3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // The tag tells the shared click listener which row's hours were tapped.
        holder.itemApply3.setTag(position);
        holder.itemApply3.setText(items.get(position).hours + "");
        // only these order statuses let the hours be edited
        if (orderStatus == -1
                || orderStatus == 2) {
            holder.itemApply3.setOnClickListener(listener);
        } else {
            // In other statuses, the hours cell loses its compound drawables.
            holder.itemApply3.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void changeHourItem(int position, int hours) {
        // The position must be within items, or get throws IndexOutOfBoundsException.
        items.get(position).hours = hours;
        notifyDataSetChanged();
    }

    /**
     * Copies the given list, so the adapter never holds a reference to the caller's list; the
     * ticks of the old rows are cleared.
     */
    public void setHourList(List<HourApplyBean.HourItemBean> itemList) {
        items = new ArrayList<>();
        items.addAll(itemList);
        selArray.clear();
        notifyDataSetChanged();
    }

    public void changeEditStatus(boolean isEdit) {
        // Edit mode only changes whether the boxes show; the ticks in selArray are kept.
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
