/*
 * Connects MyTEActivity's bound fields and its click handler to the layout. bind looks up each
 * view by id and stores it in the target's field. For the four clickable ids it also attaches a
 * debouncing listener that calls onViewClicked. The returned InnerUnbinder remembers those four
 * clickable views, so unbind can detach their listeners and null every bound field. unbind may run
 * only once.
 */
package cn.com.melrorio.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyTEActivity$$ViewBinder<T extends MyTEActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout,
    // instead of storing null.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    // common_right_tv is both a bound field and a click source, so its view is also kept in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.common_right_tv, "field 'commonRightTv' and method 'onViewClicked'");
    target.commonRightTv = finder.castView(view, R.id.common_right_tv, "field 'commonRightTv'");
    unbinder.commonRightTvView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.te_tab_hour_tv, "field 'teTabHourTv'");
    target.teTabHourTv = finder.castView(view, R.id.te_tab_hour_tv, "field 'teTabHourTv'");
    view = finder.findRequiredView(source, R.id.te_tab_money_tv, "field 'teTabMoneyTv'");
    target.teTabMoneyTv = finder.castView(view, R.id.te_tab_money_tv, "field 'teTabMoneyTv'");
    view = finder.findRequiredView(source, R.id.te_vp, "field 'teViewPager'");
    target.teViewPager = finder.castView(view, R.id.te_vp, "field 'teViewPager'");
    view = finder.findRequiredView(source, R.id.te_tab_hour_line, "field 'teTabHourLine'");
    target.teTabHourLine = view;
    view = finder.findRequiredView(source, R.id.te_tab_money_line, "field 'teTabMoneyLine'");
    target.teTabMoneyLine = view;
    // common_back and the two tab containers are only click sources, so no field is assigned. Only
    // the unbinder keeps a reference to them.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
    unbinder.commonBackView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.te_tab_hour, "method 'onViewClicked'");
    unbinder.teTabHourView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.te_tab_money, "method 'onViewClicked'");
    unbinder.teTabMoneyView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MyTEActivity> implements Unbinder {
    private T target;

    View commonRightTvView;

    View commonBackView;

    View teTabHourView;

    View teTabMoneyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the listeners on the four clickable views and nulls each bound field, so the activity
     * no longer references its views.
     */
    protected void unbind(T target) {
      target.commonTitle = null;
      commonRightTvView.setOnClickListener(null);
      target.commonRightTv = null;
      target.teTabHourTv = null;
      target.teTabMoneyTv = null;
      target.teViewPager = null;
      target.teTabHourLine = null;
      target.teTabMoneyLine = null;
      commonBackView.setOnClickListener(null);
      teTabHourView.setOnClickListener(null);
      teTabMoneyView.setOnClickListener(null);
    }
  }
}
