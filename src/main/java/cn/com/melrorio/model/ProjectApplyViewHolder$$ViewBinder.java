/*
 * Binds the four views of a ProjectApplyViewHolder from its row and returns an unbinder that
 * clears them. bind looks up each id with findRequiredView, which fails at once if the layout
 * lacks that view, casts it to the field's type and stores it on the target. The unbinder later
 * sets the same four fields back to null.
 */
package cn.com.melrorio.model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.com.melrorio.activity.R;

public class ProjectApplyViewHolder$$ViewBinder<T extends cn.com.melrorio.model.ProjectApplyViewHolder>
        implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted field name is used in the error message if the view is missing or has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.item_hour_cb, "field 'itemApplyCb'");
        target.itemApplyCb = finder.castView(view, R.id.item_hour_cb, "field 'itemApplyCb'");
        view = finder.findRequiredView(source, R.id.item_hour_id, "field 'itemApply1'");
        target.itemApply1 = finder.castView(view, R.id.item_hour_id, "field 'itemApply1'");
        view = finder.findRequiredView(source, R.id.item_hour_date, "field 'itemApply2'");
        target.itemApply2 = finder.castView(view, R.id.item_hour_date, "field 'itemApply2'");
        view = finder.findRequiredView(source, R.id.item_hour_num, "field 'itemApply3'");
        target.itemApply3 = finder.castView(view, R.id.item_hour_num, "field 'itemApply3'");
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder that also clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends cn.com.melrorio.model.ProjectApplyViewHolder>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Works only once: the first call clears the fields and drops the target, and a second
         * call throws IllegalStateException.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.itemApplyCb = null;
            target.itemApply1 = null;
            target.itemApply2 = null;
            target.itemApply3 = null;
        }
    }
}
