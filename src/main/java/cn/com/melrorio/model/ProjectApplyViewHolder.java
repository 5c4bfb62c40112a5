/*
 * Row holder for a list item with three text views and a check box, all bound from the row view
 * through ButterKnife when the holder is built.
 */
package cn.com.melrorio.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.melrorio.activity.R;

public class ProjectApplyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_hour_id)
    public TextView itemApply1;
    @BindView(R.id.item_hour_date)
    public TextView itemApply2;
    @BindView(R.id.item_hour_num)
    public TextView itemApply3;
    @BindView(R.id.item_hour_cb)
    public CheckBox itemApplyCb;

    public ProjectApplyViewHolder(View itemView) {
        super(itemView);
        // The binder in this package assigns the annotated fields directly, so they must stay
        // non-private for this call to fill them.
        ButterKnife.bind(this, itemView);
    }
}
