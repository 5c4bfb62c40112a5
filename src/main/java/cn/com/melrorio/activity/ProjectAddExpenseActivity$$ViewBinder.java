/*
 * Connects the expense entry screen's layout views to the fields and click handler of
 * ProjectAddExpenseActivity, and later detaches them. bind looks up each view by id, casts it into
 * the activity's field, and gives seven views a listener that calls the single onViewClicked
 * method. Those clickable views are kept in an InnerUnbinder. Its unbind nulls the fields and
 * removes the listeners, and it may be called only once.
 */
package cn.com.melrorio.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder for the expense activity and its subclasses; T lets the same lookups write into a
 * subclass instance.
 */
public class ProjectAddExpenseActivity$$ViewBinder<T extends ProjectAddExpenseActivity> implements ViewBinder<T> {
  /**
   * The source is the object views are looked up in, usually the activity itself. Each lookup is
   * followed by a cast into the matching field, so a layout that lacks one of these ids or holds a
   * view of the wrong type fails here, during binding, instead of at first use.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field or method in
    // that error message.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_right_tv, "field 'commonRightTv' and method 'onViewClicked'");
    target.commonRightTv = finder.castView(view, R.id.common_right_tv, "field 'commonRightTv'");
    // Kept so that unbind can later remove the listener from this exact view.
    unbinder.rightTvView = view;
    // The debouncing listener suppresses a second click that arrives in quick succession, so one
    // tap cannot save or open a dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addExpense_sketch, "field 'tvAddExpenseSketch' and method 'onViewClicked'");
    target.tvAddExpenseSketch = finder.castView(view, R.id.tv_addExpense_sketch, "field 'tvAddExpenseSketch'");
    unbinder.sketchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addExpense_WBS, "field 'tvAddExpenseWBS' and method 'onViewClicked'");
    target.tvAddExpenseWBS = finder.castView(view, R.id.tv_addExpense_WBS, "field 'tvAddExpenseWBS'");
    unbinder.wbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addExpense_invoice, "field 'tvAddExpenseInvoice' and method 'onViewClicked'");
    target.tvAddExpenseInvoice = finder.castView(view, R.id.tv_addExpense_invoice, "field 'tvAddExpenseInvoice'");
    unbinder.invoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addExpense_money, "field 'tvAddExpenseMoney' and method 'onViewClicked'");
    target.tvAddExpenseMoney = finder.castView(view, R.id.tv_addExpense_money, "field 'tvAddExpenseMoney'");
    unbinder.moneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addExpense_date, "field 'tvAddExpenseDate' and method 'onViewClicked'");
    target.tvAddExpenseDate = finder.castView(view, R.id.tv_addExpense_date, "field 'tvAddExpenseDate'");
    unbinder.dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The explanation box is only read when saving, so it gets a field but no listener.
    view = finder.findRequiredView(source, R.id.et_addExpense_explain, "field 'etAddExpenseExplain'");
    target.etAddExpenseExplain = finder.castView(view, R.id.et_addExpense_explain, "field 'etAddExpenseExplain'");
    // The back button has no field on the activity; it is looked up only to attach the click
    // handler.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller keeps this unbinder and must call unbind exactly once when the views go away.
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an InnerUnbinder subclass that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that received a listener, so unbinding needs no further view
   * lookups.
   */
  protected static class InnerUnbinder<T extends ProjectAddExpenseActivity> implements Unbinder {
    private T target;

    View rightTvView;

    View sketchView;

    View wbsView;

    View invoiceView;

    View moneyView;

    View dateView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second call fails here instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields drops the activity's references to its views.
     */
    protected void unbind(T target) {
      target.commonTitle = null;
      target.commonRightTv = null;
      target.tvAddExpenseSketch = null;
      target.tvAddExpenseWBS = null;
      target.tvAddExpenseInvoice = null;
      target.tvAddExpenseMoney = null;
      target.tvAddExpenseDate = null;
      target.etAddExpenseExplain = null;
      // Each listener captures the target, so removing it stops the view from holding the
      // activity.
      rightTvView.setOnClickListener(null);
      sketchView.setOnClickListener(null);
      wbsView.setOnClickListener(null);
      invoiceView.setOnClickListener(null);
      moneyView.setOnClickListener(null);
      dateView.setOnClickListener(null);
      backView.setOnClickListener(null);
    }
  }
}
