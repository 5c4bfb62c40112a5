/*
 * Binds expense items to rows that show the WBS, summary and amount, using the shared
 * item_apply_hour layout. Each row has a tick box that shows only in edit mode, and its state is
 * kept in selArray by row position. The amount cell holds its position as a tag and gets the
 * caller's click listener only for certain order statuses, so the caller can find the row and
 * write the new amount through changeExpenseItem. setExpenseList replaces all rows and clears the
 * ticks, while addExpenseItem appends one row.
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
import cn.com.melrorio.model.ExpenseApplyBean;
import cn.com.melrorio.model.ProjectApplyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApplyExpenseAdapter extends RecyclerView.Adapter<ProjectApplyViewHolder> {
    private LayoutInflater layoutInflater;
    private List<ExpenseApplyBean.ExpenseItemBean> items = new ArrayList<>();
    private View.OnClickListener listener;
    private boolean isEdit = false;
    private int orderStatus;

    /**
     * Maps a row position to true when that row is ticked. Callers read it to find the chosen
     * rows, and only setExpenseList clears it.
     */
    public SparseBooleanArray selArray;

    public ApplyExpenseAdapter(Context context, View.OnClickListener listener, int orderStatus) {
        layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
        this.orderStatus = orderStatus;

        selArray = new SparseBooleanArray();
    }

    @Override
    public ProjectApplyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ProjectApplyViewHolder(layoutInflater.inflate(R.layout.item_apply_hour, null));
    }

    @Override
    public void onBindViewHolder(ProjectApplyViewHolder holder, final int position) {
        holder.itemApplyCb.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The checkbox is restored from selArray before the listener is attached, so selections
        // survive rebinding.
        holder.itemApplyCb.setOnCheckedChangeListener(null);
        // A position with no entry reads as false, so new rows start unticked.
        holder.itemApplyCb.setChecked(selArray.get(position));
        holder.itemApplyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The captured position is the one this holder was bound for, so the tick is
                // stored under that row.
                selArray.put(position, isChecked);
            }
        });

        holder.itemApply1.setText(items.get(position).wbs);
        holder.itemApply2.setText(items.get(position).summary);
        holder.itemApply3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.itemApply3.setText(items.get(position).amount + "");
        // The tag lets one shared listener tell rows apart; a tapped cell with tag 2 maps to
        // changeExpenseItem(2, amount).
        holder.itemApply3.setTag(position);
        // only these order statuses let the amount be edited
        if (orderStatus == -1
                || orderStatus == 2
                || orderStatus == 4
        ) {
            holder.itemApply3.setOnClickListener(listener);
        } else {
            // In read-only statuses, the amount cell's compound drawables are removed.
            holder.itemApply3.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addExpenseItem(ExpenseApplyBean.ExpenseItemBean expenseItem) {
        items.add(expenseItem);
        notifyDataSetChanged();
    }

    public void changeExpenseItem(int position, double amount) {
        // The position must be a valid index, or get throws IndexOutOfBoundsException.
        items.get(position).amount = amount;
        notifyDataSetChanged();
    }

    /**
     * Copies the given list into a new one, so later changes to the caller's list do not reach the
     * adapter; the ticks of the old rows are cleared.
     */
    public void setExpenseList(List<ExpenseApplyBean.ExpenseItemBean> itemList) {
        items = new ArrayList<>();
        items.addAll(itemList);
        selArray.clear();
        notifyDataSetChanged();
    }

    public void changeEditStatus(boolean isEdit) {
        // Turning edit mode on or off shows or hides the boxes on all rows but keeps the ticks in
        // selArray.
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
