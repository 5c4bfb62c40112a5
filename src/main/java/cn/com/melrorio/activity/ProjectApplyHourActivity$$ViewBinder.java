/*
 * Binds the hour-application screen's views into the activity's fields and attaches its click
 * handlers, then returns an unbinder that reverses this. bind looks up each required view through
 * the Finder and casts it into the matching target field. For the four clickable views it also
 * records the view in the InnerUnbinder and attaches a debouncing listener that forwards to
 * target.onViewClicked. The returned unbinder clears every field and listener once, and a second
 * call throws.
 */
package cn.com.melrorio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.com.melrorio.R;

public class ProjectApplyHourActivity$$ViewBinder<T extends cn.com.melrorio.activity.ProjectApplyHourActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // that view is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field or method that needed it in that error.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_right_tv, "field 'commonRightTv' and method 'onViewClicked'");
    target.commonRightTv = finder.castView(view, R.id.common_right_tv, "field 'commonRightTv'");
    // The raw view is kept in the unbinder because the target field is cleared on unbind, yet the
    // listener still has to be detached from this same view.
    unbinder.commonRightTvView = view;
    // Every listener forwards the clicked view itself, so onViewClicked tells the four buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.project_manHour_total, "field 'projectManHourTotal'");
    target.projectManHourTotal = finder.castView(view, R.id.project_manHour_total, "field 'projectManHourTotal'");
    view = finder.findRequiredView(source, R.id.project_anticipated_income, "field 'projectAnticipatedIncome'");
    target.projectAnticipatedIncome = finder.castView(view, R.id.project_anticipated_income, "field 'projectAnticipatedIncome'");
    view = finder.findRequiredView(source, R.id.project_apply_expense, "field 'proAddHour' and method 'onViewClicked'");
    target.proAddHour = finder.castView(view, R.id.project_apply_expense, "field 'proAddHour'");
    unbinder.proAddHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.project_apply_manHour, "field 'proApplyHour' and method 'onViewClicked'");
    target.proApplyHour = finder.castView(view, R.id.project_apply_manHour, "field 'proApplyHour'");
    unbinder.proApplyHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pro_title, "field 'proTitle'");
    target.proTitle = finder.castView(view, R.id.pro_title, "field 'proTitle'");
    view = finder.findRequiredView(source, R.id.pro_hour_order, "field 'proHourOrder'");
    target.proHourOrder = finder.castView(view, R.id.pro_hour_order, "field 'proHourOrder'");
    view = finder.findRequiredView(source, R.id.pro_hour_wbs, "field 'proHourWbs'");
    target.proHourWbs = finder.castView(view, R.id.pro_hour_wbs, "field 'proHourWbs'");
    view = finder.findRequiredView(source, R.id.pro_hour_approver, "field 'proHourApprover'");
    target.proHourApprover = finder.castView(view, R.id.pro_hour_approver, "field 'proHourApprover'");
    view = finder.findRequiredView(source, R.id.pro_hour_contract_num, "field 'proHourContractNum'");
    target.proHourContractNum = finder.castView(view, R.id.pro_hour_contract_num, "field 'proHourContractNum'");
    view = finder.findRequiredView(source, R.id.pro_hour_create, "field 'proHourCreate'");
    target.proHourCreate = finder.castView(view, R.id.pro_hour_create, "field 'proHourCreate'");
    view = finder.findRequiredView(source, R.id.pro_hour_rv, "field 'pro_hour_rv'");
    target.pro_hour_rv = finder.castView(view, R.id.pro_hour_rv, "field 'pro_hour_rv'");
    // The back button has no field on the target, so the unbinder holds the only reference needed
    // to detach its listener later.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
    unbinder.commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this factory to return their own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cn.com.melrorio.activity.ProjectApplyHourActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, and that null is what marks the bindings as already
     * cleared.
     */
    private T target;

    View commonRightTvView;

    View proAddHourView;

    View proApplyHourView;

    View commonBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind is rejected instead of clearing a target that has already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes the listeners from the four recorded views; the views
     * stay referenced by this unbinder.
     */
    protected void unbind(final T target) {
      target.commonTitle = null;
      commonRightTvView.setOnClickListener(null);
      target.commonRightTv = null;
      target.projectManHourTotal = null;
      target.projectAnticipatedIncome = null;
      proAddHourView.setOnClickListener(null);
      target.proAddHour = null;
      proApplyHourView.setOnClickListener(null);
      target.proApplyHour = null;
      target.proTitle = null;
      target.proHourOrder = null;
      target.proHourWbs = null;
      target.proHourApprover = null;
      target.proHourContractNum = null;
      target.proHourCreate = null;
      target.pro_hour_rv = null;
      commonBackView.setOnClickListener(null);
    }
  }
}
