/*
 * Connects the hour-date screen's title, calendar, back button and confirm button to
 * ProjectAddHourActivity. bind stores the two fields and routes both buttons to onViewClicked
 * through debouncing listeners. The returned InnerUnbinder nulls the fields and removes both
 * listeners, and it can be used only once.
 */
package cn.com.melrorio.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ProjectAddHourActivity$$ViewBinder<T extends ProjectAddHourActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    // The calendar view is stored in the field named widget; a missing or differently typed view
    // fails binding here.
    view = finder.findRequiredView(source, R.id.calendarView, "field 'widget'");
    target.widget = finder.castView(view, R.id.calendarView, "field 'widget'");
    view = finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
    // The buttons have no fields on the activity; they are kept only so unbind can remove their
    // listeners.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sure_addHour_btn, "method 'onViewClicked'");
    unbinder.sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller must call unbind on this once the views are no longer in use.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProjectAddHourActivity> implements Unbinder {
    private T target;

    View backView;

    View sureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are cleared before listeners; both must be cleared for the activity to stop being
     * referenced.
     */
    protected void unbind(T target) {
      target.commonTitle = null;
      target.widget = null;
      backView.setOnClickListener(null);
      sureView.setOnClickListener(null);
    }
  }
}
