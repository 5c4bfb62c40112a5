/*
 * Binds views for TEListCommonAdapter.ViewHolder through ButterKnife. bind looks up each of the
 * seven item views by id in the source, casts it to its field type and stores it on the holder. It
 * then returns an unbinder that later sets the same fields to null. The description string passed
 * with each lookup names the target field, for the error raised when a view is missing or has the
 * wrong type.
 */
package cn.com.melrorio.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.com.melrorio.activity.R;

public class TEListCommonAdapter$ViewHolder$$ViewBinder<T extends TEListCommonAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and keeps the target, so unbind can later clear exactly the
    // fields set below.
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_telist_time, "field 'itemTelistTime'");
    target.itemTelistTime = finder.castView(view, R.id.item_telist_time, "field 'itemTelistTime'");
    view = finder.findRequiredView(source, R.id.item_telist_name, "field 'itemTelistName'");
    target.itemTelistName = finder.castView(view, R.id.item_telist_name, "field 'itemTelistName'");
    view = finder.findRequiredView(source, R.id.item_telist_order, "field 'itemTelistOrder'");
    target.itemTelistOrder = finder.castView(view, R.id.item_telist_order, "field 'itemTelistOrder'");
    view = finder.findRequiredView(source, R.id.item_telist_totalh, "field 'itemTelistTotalh'");
    target.itemTelistTotalh = finder.castView(view, R.id.item_telist_totalh, "field 'itemTelistTotalh'");
    view = finder.findRequiredView(source, R.id.item_telist_status, "field 'itemTelistStatus'");
    target.itemTelistStatus = finder.castView(view, R.id.item_telist_status, "field 'itemTelistStatus'");
    view = finder.findRequiredView(source, R.id.item_telist_ll, "field 'itemTelistLl'");
    target.itemTelistLl = finder.castView(view, R.id.item_telist_ll, "field 'itemTelistLl'");
    view = finder.findRequiredView(source, R.id.item_telist_totalm, "field 'itemTelistTotalm'");
    target.itemTelistTotalm = finder.castView(view, R.id.item_telist_totalm, "field 'itemTelistTotalm'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TEListCommonAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each field that bind set, so the holder no longer references the item views.
     */
    protected void unbind(T target) {
      target.itemTelistTime = null;
      target.itemTelistName = null;
      target.itemTelistOrder = null;
      target.itemTelistTotalh = null;
      target.itemTelistStatus = null;
      target.itemTelistLl = null;
      target.itemTelistTotalm = null;
    }
  }
}
