/*
 * Binds each view field of ProjectDetailActivity to the view with its id in `source`, and routes
 * clicks on four views to `onViewClicked` through debouncing listeners. `bind` does one lookup per
 * id, casts the view to the field's type and stores it on the target. It hands back an
 * `InnerUnbinder` that keeps the four clickable views. `unbind` uses them to detach their
 * listeners and then nulls every field it set, so the activity stops holding its views.
 */
package cn.com.melrorio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.com.melrorio.R;

public class ProjectDetailActivity$$ViewBinder<T extends ProjectDetailActivity> implements ViewBinder<T> {
  /**
   * Lookups run in a fixed order and `findRequiredView` fails on the first id missing from the
   * layout, so a missing view stops binding before any later field is set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only names the field in the error raised when the id is absent; it
    // has no effect on a successful bind.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    // This id is both a field and a click target, so one lookup serves both and the description
    // names both uses.
    view = finder.findRequiredView(source, R.id.common_right_img, "field 'commonRightImg' and method 'onViewClicked'");
    target.commonRightImg = finder.castView(view, R.id.common_right_img, "field 'commonRightImg'");
    // The view is kept on the unbinder as well as the target, so its listener can still be removed
    // however the target's field changes.
    unbinder.commonRightImgView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method, which tells them apart by `view.getId()`.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pro_title, "field 'proTitle'");
    target.proTitle = finder.castView(view, R.id.pro_title, "field 'proTitle'");
    view = finder.findRequiredView(source, R.id.project_detail_bottom1, "field 'projectDetailBottom1'");
    target.projectDetailBottom1 = finder.castView(view, R.id.project_detail_bottom1, "field 'projectDetailBottom1'");
    view = finder.findRequiredView(source, R.id.pro_demand_num, "field 'proDemandNum'");
    target.proDemandNum = finder.castView(view, R.id.pro_demand_num, "field 'proDemandNum'");
    view = finder.findRequiredView(source, R.id.pro_client_name, "field 'proClientName'");
    target.proClientName = finder.castView(view, R.id.pro_client_name, "field 'proClientName'");
    view = finder.findRequiredView(source, R.id.pro_name, "field 'proName'");
    target.proName = finder.castView(view, R.id.pro_name, "field 'proName'");
    view = finder.findRequiredView(source, R.id.pro_start_time, "field 'proStartTime'");
    target.proStartTime = finder.castView(view, R.id.pro_start_time, "field 'proStartTime'");
    view = finder.findRequiredView(source, R.id.pro_period, "field 'proPeriod'");
    target.proPeriod = finder.castView(view, R.id.pro_period, "field 'proPeriod'");
    view = finder.findRequiredView(source, R.id.pro_position, "field 'proPosition'");
    target.proPosition = finder.castView(view, R.id.pro_position, "field 'proPosition'");
    view = finder.findRequiredView(source, R.id.pro_pay_way, "field 'proPayWay'");
    target.proPayWay = finder.castView(view, R.id.pro_pay_way, "field 'proPayWay'");
    view = finder.findRequiredView(source, R.id.pro_work_way, "field 'proWorkWay'");
    target.proWorkWay = finder.castView(view, R.id.pro_work_way, "field 'proWorkWay'");
    view = finder.findRequiredView(source, R.id.pro_money_divider, "field 'proMoneyDivider'");
    // The field is typed as `View`, so no cast is needed here.
    target.proMoneyDivider = view;
    view = finder.findRequiredView(source, R.id.pro_my_payment, "field 'proMyPayment'");
    target.proMyPayment = finder.castView(view, R.id.pro_my_payment, "field 'proMyPayment'");
    view = finder.findRequiredView(source, R.id.pro_settle_money, "field 'proSettleMoney'");
    target.proSettleMoney = finder.castView(view, R.id.pro_settle_money, "field 'proSettleMoney'");
    view = finder.findRequiredView(source, R.id.project_industry, "field 'projectIndustry'");
    target.projectIndustry = finder.castView(view, R.id.project_industry, "field 'projectIndustry'");
    view = finder.findRequiredView(source, R.id.project_nature, "field 'projectNature'");
    target.projectNature = finder.castView(view, R.id.project_nature, "field 'projectNature'");
    view = finder.findRequiredView(source, R.id.project_module_demand, "field 'projectModuleDemand'");
    target.projectModuleDemand = finder.castView(view, R.id.project_module_demand, "field 'projectModuleDemand'");
    view = finder.findRequiredView(source, R.id.project_post, "field 'projectPost'");
    target.projectPost = finder.castView(view, R.id.project_post, "field 'projectPost'");
    view = finder.findRequiredView(source, R.id.project_require, "field 'projectRequire'");
    target.projectRequire = finder.castView(view, R.id.project_require, "field 'projectRequire'");
    view = finder.findRequiredView(source, R.id.project_duty, "field 'projectDuty'");
    target.projectDuty = finder.castView(view, R.id.project_duty, "field 'projectDuty'");
    view = finder.findRequiredView(source, R.id.project_intro, "field 'projectIntro'");
    target.projectIntro = finder.castView(view, R.id.project_intro, "field 'projectIntro'");
    // This view is bound only for its click, so it gets no target field and is kept only on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onViewClicked'");
    unbinder.commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.project_apply_expense, "method 'onViewClicked'");
    unbinder.projectApplyExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.project_apply_manHour, "method 'onViewClicked'");
    unbinder.projectApplyManHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller must keep this unbinder to release the bindings later.
    return unbinder;
  }

  /**
   * The method is protected, so a subclass binder can supply an unbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProjectDetailActivity> implements Unbinder {
    /**
     * This field becomes null once bindings are cleared, which is how a repeated `unbind` is
     * detected.
     */
    private T target;

    View commonRightImgView;

    View commonBackView;

    View projectApplyExpenseView;

    View projectApplyManHourView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of failing on views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is cleared only after the field-level unbind has finished using it.
      target = null;
    }

    /**
     * This clears exactly what `bind` set: each target field is nulled, and each stored clickable
     * view loses its listener.
     */
    protected void unbind(T target) {
      target.commonTitle = null;
      commonRightImgView.setOnClickListener(null);
      target.commonRightImg = null;
      target.proTitle = null;
      target.projectDetailBottom1 = null;
      target.proDemandNum = null;
      target.proClientName = null;
      target.proName = null;
      target.proStartTime = null;
      target.proPeriod = null;
      target.proPosition = null;
      target.proPayWay = null;
      target.proWorkWay = null;
      target.proMoneyDivider = null;
      target.proMyPayment = null;
      target.proSettleMoney = null;
      target.projectIndustry = null;
      target.projectNature = null;
      target.projectModuleDemand = null;
      target.projectPost = null;
      target.projectRequire = null;
      target.projectDuty = null;
      target.projectIntro = null;
      commonBackView.setOnClickListener(null);
      projectApplyExpenseView.setOnClickListener(null);
      projectApplyManHourView.setOnClickListener(null);
    }
  }
}
