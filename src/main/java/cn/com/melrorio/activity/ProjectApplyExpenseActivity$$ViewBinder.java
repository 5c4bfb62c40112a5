/*
 * Wires the expense-application screen's views to the activity's fields by resource id. It also
 * sends clicks on four views (the right title text, the add button, the submit button and back) to
 * the activity's single onViewClicked handler. bind looks up each view through the Finder, casts
 * it into the target field, and hands each clickable view to the InnerUnbinder that createUnbinder
 * supplies. That unbinder is meant to be called once when the screen is torn down: it nulls the
 * fields and removes the click listeners it kept, and a second call throws.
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

public class ProjectApplyExpenseActivity$$ViewBinder<T extends ProjectApplyExpenseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found; unbind later needs those views to clear their listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    // findRequiredView throws if the id is absent from source; the last text only names the field
    // and method for that error message.
    view = finder.findRequiredView(source, R.id.common_right_tv, "field 'commonRightTv' and method 'onViewClicked'");
    target.commonRightTv = finder.castView(view, R.id.common_right_tv, "field 'commonRightTv'");
    unbinder.commonRightTvView = view;
    // DebouncingOnClickListener ignores a click that follows another before it has re-enabled
    // itself on the main thread, so a double tap does not run onViewClicked twice; the handler
    // tells the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.project_anticipated_income, "field 'projectAnticipatedIncome'");
    target.projectAnticipatedIncome = finder.castView(view, R.id.project_anticipated_income, "field 'projectAnticipatedIncome'");
    view = finder.findRequiredView(source, R.id.project_apply_expense, "field 'projectAddExpense' and method 'onViewClicked'");
    target.projectAddExpense = finder.castView(view, R.id.project_apply_expense, "field 'projectAddExpense'");
    unbinder.addExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Note the pairing: project_apply_manHour fills projectApplyExpense, while
    // project_apply_expense above fills projectAddExpense; keep these ids in step with the
    // activity's @BindView annotations when changing the layout.
    view = finder.findRequiredView(source, R.id.project_apply_manHour, "field 'projectApplyExpense' and method 'onViewClicked'");
    target.projectApplyExpense = finder.castView(view, R.id.project_apply_manHour, "field 'projectApplyExpense'");
    unbinder.applyExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pro_title, "field 'proTitle'");
    target.proTitle = finder.castView(view, R.id.pro_title, "field 'proTitle'");
    view = finder.findRequiredView(source, R.id.pro_hour_order, "field 'proExpenseOrder'");
    target.proExpenseOrder = finder.castView(view, R.id.pro_hour_order, "field 'proExpenseOrder'");
    view = finder.findRequiredView(source, R.id.pro_hour_approver, "field 'proExpenseApprover'");
    target.proExpenseApprover = finder.castView(view, R.id.pro_hour_approver, "field 'proExpenseApprover'");
    view = finder.findRequiredView(source, R.id.pro_hour_create, "field 'proExpenseCreate'");
    target.proExpenseCreate = finder.castView(view, R.id.pro_hour_create, "field 'proExpenseCreate'");
    view = finder.findRequiredView(source, R.id.apply_tab_1, "field 'applyTab1'");
    target.applyTab1 = finder.castView(view, R.id.apply_tab_1, "field 'applyTab1'");
    view = finder.findRequiredView(source, R.id.apply_tab_2, "field 'applyTab2'");
    target.applyTab2 = finder.castView(view, R.id.apply_tab_2, "field 'applyTab2'");
    view = finder.findRequiredView(source, R.id.apply_tab_3, "field 'applyTab3'");
    target.applyTab3 = finder.castView(view, R.id.apply_tab_3, "field 'applyTab3'");
    view = finder.findRequiredView(source, R.id.pro_hour_rv, "field 'proExpenseRv'");
    target.proExpenseRv = finder.castView(view, R.id.pro_hour_rv, "field 'proExpenseRv'");
    // common_back has no field on the activity; it is looked up only to attach the click listener,
    // and its view is kept solely so unbind can detach it.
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
   * Protected and overridable, so a subclass binder can return its own InnerUnbinder subclass
   * whose unbind(T) clears more.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProjectApplyExpenseActivity> implements Unbinder {
    private T target;

    View commonRightTvView;

    View addExpenseView;

    View applyExpenseView;

    View commonBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeat call
      // throws instead of touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all thirteen fields that bind set and detaches the four listeners, so the views no
     * longer call into the activity after teardown.
     */
    protected void unbind(T target) {
      target.commonTitle = null;

      commonRightTvView.setOnClickListener(null);
      target.commonRightTv = null;

      target.projectAnticipatedIncome = null;

      addExpenseView.setOnClickListener(null);
      target.projectAddExpense = null;

      applyExpenseView.setOnClickListener(null);
      target.projectApplyExpense = null;

      target.proTitle = null;

      target.proExpenseOrder = null;

      target.proExpenseApprover = null;

      target.proExpenseCreate = null;

      target.applyTab1 = null;

      target.applyTab2 = null;

      target.applyTab3 = null;

      target.proExpenseRv = null;

      commonBackView.setOnClickListener(null);
    }
  }
}
