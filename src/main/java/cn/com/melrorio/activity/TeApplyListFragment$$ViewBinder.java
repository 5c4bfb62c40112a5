/*
 * Connects TeApplyListFragment's teCommXlv field to the te_comm_xlv view and undoes that later.
 * bind looks the view up through Finder as a required view, casts it into the field and returns an
 * InnerUnbinder holding the target. unbind clears the field once.
 */
package cn.com.melrorio.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.com.melrorio.pulltorefresh.widget.XListView;

public class TeApplyListFragment$$ViewBinder<T extends TeApplyListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    TeApplyListFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.te_comm_xlv, "field 'teCommXlv'");
    target.teCommXlv = finder.castView(view, R.id.te_comm_xlv, "field 'teCommXlv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TeApplyListFragment> implements Unbinder {
    private T target;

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

    protected void unbind(T target) {
      target.teCommXlv = null;
    }
  }
}
