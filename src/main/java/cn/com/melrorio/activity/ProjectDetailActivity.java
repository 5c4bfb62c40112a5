/*
 * Shows the details of one project. The project id comes from the launching intent and is used to
 * fetch the project record, which fills the text views. The apply-expense and apply-hour buttons
 * first check the cost code and the user's bank details. They then request a new number and open
 * the matching form with project data. The three requests all answer through `mHandler`, where
 * `msg.what` 1, 2 and 3 match the request codes and 99 carries toast text. The `projectBean` set
 * by case 1 is read by `checkInfo` and by cases 2 and 3, so those rely on the project response
 * having arrived.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.melrorio.R;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.http.NetworkConnectGet;
import cn.com.melrorio.model.ProjectBean;
import cn.com.melrorio.utils.ToastUtil;
import cn.com.melrorio.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 我的项目详情 【项目信息】
 * 点击“申请费用”后，获取费用编号并跳转（ProjectApplyExpenseActivity）
 * 点击“申请工时”后，获取工时编号并跳转（ProjectApplyHourActivity）
 */

public class ProjectDetailActivity extends RequestActivity {

    /**
     * Each template holds a single " 0 " placeholder that `String.replace("0", ...)` swaps for a
     * value; `replace` changes every "0" character, so a template must contain no other zero.
     */
    private static String periodHtml = "周期<font color='#FDB118'> 0 </font>个月";
    private static String periodHtml2 = "<font color='#FDB118'> 0 </font>";
    /**
     * For example, a salary of 300 yields RMB followed by an enlarged, coloured " 300 " and then
     * the per-day suffix.
     */
    private static String paymentHtml = "RMB<font color='#FDB118'><big><big> 0 </big></big></font>/天";
    private static String settleHtml = "RMB<font color='#FDB118'><big><big> 0 </big></big></font>元";

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right_img)
    ImageView commonRightImg;
    @BindView(R.id.pro_title)
    TextView proTitle;

    @BindView(R.id.project_detail_bottom1)
    LinearLayout projectDetailBottom1;

    @BindView(R.id.pro_demand_num)
    TextView proDemandNum;
    @BindView(R.id.pro_client_name)
    TextView proClientName;
    @BindView(R.id.pro_name)
    TextView proName;

    @BindView(R.id.pro_start_time)
    TextView proStartTime;
    @BindView(R.id.pro_period)
    TextView proPeriod;
    @BindView(R.id.pro_position)
    TextView proPosition;
    @BindView(R.id.pro_pay_way)
    TextView proPayWay;
    @BindView(R.id.pro_work_way)
    TextView proWorkWay;
    @BindView(R.id.pro_money_divider)
    View proMoneyDivider;
    @BindView(R.id.pro_my_payment)
    TextView proMyPayment;
    @BindView(R.id.pro_settle_money)
    TextView proSettleMoney;

    @BindView(R.id.project_industry)
    TextView projectIndustry;
    @BindView(R.id.project_nature)
    TextView projectNature;
    @BindView(R.id.project_module_demand)
    TextView projectModuleDemand;
    @BindView(R.id.project_post)
    TextView projectPost;
    @BindView(R.id.project_require)
    TextView projectRequire;
    @BindView(R.id.project_duty)
    TextView projectDuty;
    @BindView(R.id.project_intro)
    TextView projectIntro;

    /**
     * The id is read from the "id" extra. It is appended to the project URL and forwarded to both
     * apply forms.
     */
    private String proID;
    /**
     * The bean stays null until the response to request 1 is parsed.
     */
    private ProjectBean projectBean;
    private Intent mIntent;
    /**
     * The JSON of the latest response; it is null for a message of type 99.
     */
    private JSONObject jb;

    /**
     * Gets content view id.
     *
     * @return the content view id
     */
    @Override
    public int getContentViewId() {
        return R.layout.act_project_detail;
    }

    /**
     * Init all members.
     *
     * @param state the state
     */
    @Override
    public void initAllMembers(Bundle state) {
        super.initAllMembers(state);
        // The loading dialog is shown before the request and is dismissed in `mHandler` when any
        // message arrives.
        proID = getIntent().getStringExtra("id");//获取项目ID
        showLoadPd();
        initView();
        requestPro();
    }

    /**
     * Init view.
     */
    private void initView() {

        commonTitle.setText(getResources().getString(R.string.project_info_mine));
        commonRightImg.setBackground(getResources().getDrawable(R.drawable.tittlebar_share));

        // The share icon and the bottom bar start hidden and are not shown again anywhere in this
        // class.
        commonRightImg.setVisibility(View.GONE);
        projectDetailBottom1.setVisibility(View.GONE);
    }

    /**
     * Init data.
     */
    private void initData() {

        // The bean and its nested project info must be non-null here; any exception stops the
        // method and is caught in `mHandler`, so views set before it keep their values.
        proTitle.setText(projectBean.getProjectInfo().getProjectName());
        // `getProValue` adds a trailing space, so each label is followed by one space and then the
        // value.
        proDemandNum.setText(getProValue(R.string.pro_no) + projectBean.getProjectInfo().getRequireNo());
        proClientName.setText(getProValue(R.string.pro_customer) + projectBean.getCustomerName());
        proName.setText(getProValue(R.string.pro_name) + projectBean.getProjectInfo().getProjectName());

        proStartTime.setText(projectBean.getProjectInfo().getStartDate() + " " + getString(R.string.pro_start));
        // A cycle of "-99" shows fixed text in the bare coloured template in place of a month
        // count; any other value, for example "6", fills the " 0 " slot of the "周期 … 个月" template.
        if (projectBean.getProjectInfo().getProjectCycle().equals("-99")) {
            proPeriod.setText(Html.fromHtml(periodHtml2.replace("0", "入职")));
        } else {
            proPeriod.setText(Html.fromHtml(periodHtml.replace("0", projectBean.getProjectInfo().getProjectCycle())));
        }
        proPosition.setText(projectBean.getProjectInfo().getProjectAddressName());
        proPayWay.setText(getProValue(R.string.pro_pay_way) + projectBean.getProjectInfo().getPayMethod());
        proWorkWay.setText(getProValue(R.string.pro_work_way) + projectBean.getProjectInfo().getImpMethod());
        String moneyStr;
        // A zero amount shows the placeholder text "未发布" instead of a number; the settlement
        // amount below follows the same rule.
        if (projectBean.getRealSalary() == 0) {
            moneyStr = "未发布";
        } else {
            moneyStr = projectBean.getRealSalary() + "";
        }
        proMyPayment.setText(Html.fromHtml(paymentHtml.replace("0", moneyStr)));
        if (projectBean.getAmount() == 0) {
            moneyStr = "未发布";
        } else {
            moneyStr = projectBean.getAmount() + "";
        }
        proSettleMoney.setText(Html.fromHtml(settleHtml.replace("0", moneyStr)));

        projectIndustry.setText(getProValue(R.string.pro_industry) + projectBean.getProjectInfo().getProjectIndustry());
        // Only the label is shown here; no bean value is appended.
        projectNature.setText(getProValue(R.string.pro_nature));
        projectModuleDemand.setText(getProValue(R.string.pro_need) + projectBean.getProjectInfo().getModelRequire());
        projectPost.setText(getProValue(R.string.pro_position) + projectBean.getProjectInfo().getStation());
        projectRequire.setText(projectBean.getProjectInfo().getProjectRequire());
        projectDuty.setText(getProValue(R.string.pro_duty) + projectBean.getProjectInfo().getStationDuty());
        projectIntro.setText(projectBean.getProjectInfo().getProjectComment());

    }

    /**
     * On view clicked.
     *
     * @param view the view
     */
    @OnClick({R.id.common_back, R.id.common_right_img, R.id.project_apply_expense, R.id.project_apply_manHour})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back://返回
                finish();
                break;
            case R.id.common_right_img://分享
                ToastUtil.show(this, "分享");
                break;
            case R.id.project_apply_expense:// 申请费用
                // Both apply buttons run the same check, and no request is sent when it fails.
                if (checkInfo()) {
                    requestExpenseNo();
                }
                break;
            case R.id.project_apply_manHour:// 申请工时
                if (checkInfo()) {
                    requestHourNo();
                }
                break;
        }
    }

    /**
     * 检查项目费用编码和用户银行信息是否完善
     *
     * @return 信息完善返回 true
     */
    private boolean checkInfo() {

        boolean isOk = false;
        // The cost code is checked first, so a user missing both the cost code and bank details
        // only sees the cost-code message.
        if (TextUtils.isEmpty(projectBean.getCostCode())) {
            ToastUtil.show(this, getResources().getString(R.string.expense_no_wbs));
        } else if (TextUtils.isEmpty(Utils.messageInfo.userInfo.getBankType()) || TextUtils.isEmpty(Utils.messageInfo.userInfo.getBankAccount())) {
            ToastUtil.show(this, getResources().getString(R.string.hour_no_bank));
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 请求网络获取数据
     */
    // 请求网络获取项目信息
    private void requestPro() {
        // With no id, a toast is shown and no request is sent.
        if (!TextUtils.isEmpty(proID)) {
            // Request code 1 comes back to `mHandler` as `msg.what` 1.
            new NetworkConnectGet(this, "http://app.example:8080/internet-rest/rest/projectInfo/" + proID, mHandler, 1);
        } else {
            ToastUtil.show(this, getResources().getString(R.string.pro_detail_error));
        }
    }

    // 申请费用编号
    private void requestExpenseNo() {
        new NetworkConnectGet(this, "http://app.example:8080/internet-rest/rest/reimburse/getNo", mHandler, 2);
    }

    // 申请工时编号
    private void requestHourNo() {
        new NetworkConnectGet(this, "http://app.example:8080/internet-rest/rest/te/getNo", mHandler, 3);
    }

    /**
     * The M handler.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, including failures that arrive as type
            // 99.
            dismissLoadPd();
            try {
                // Parsing is skipped for 99, because msg.obj is then plain toast text.
                jb = msg.what == 99 ? null : new JSONObject((String) msg.obj);
                switch (msg.what) {
                    case 1:// 请求项目信息
                        // The "result" field is read as a string and then parsed by Gson into the
                        // bean.
                        projectBean = new Gson().fromJson(jb.getString("result"), new TypeToken<ProjectBean>() {
                        }.getType());
                        initData();
                        break;
                    case 2:// 费用申请编号
                        mIntent = new Intent(ProjectDetailActivity.this, ProjectApplyExpenseActivity.class);
                        mIntent.putExtra("project_name", projectBean.getProjectInfo().getProjectName());
                        mIntent.putExtra("project_id", proID);
                        mIntent.putExtra("project_approver", projectBean.getApprover());
                        // Both forms receive the new number from `result.no` in the response.
                        mIntent.putExtra("expense_id", jb.getJSONObject("result").getString("no"));
                        // The cost code is split on commas into an array, so "A,B" is sent as
                        // {"A", "B"}; the hour form below gets its time code unsplit.
                        mIntent.putExtra("expense_wbs", projectBean.getCostCode().split(","));
                        startActivity(mIntent);
                        break;
                    case 3:// 工时申请编号
                        mIntent = new Intent(ProjectDetailActivity.this, ProjectApplyHourActivity.class);
                        mIntent.putExtra("project_name", projectBean.getProjectInfo().getProjectName());
                        mIntent.putExtra("project_id", proID);
                        mIntent.putExtra("project_approver", projectBean.getApprover());
                        mIntent.putExtra("project_contract", projectBean.getAgreementNO());
                        mIntent.putExtra("hour_id", jb.getJSONObject("result").getString("no"));
                        mIntent.putExtra("hour_wbs", projectBean.getTimeCode());
                        // The real salary is forwarded to the hour form as the bean's value,
                        // including zero.
                        mIntent.putExtra("hour_realSalary", projectBean.getRealSalary());
                        startActivity(mIntent);
                        break;
                    case 99://Toast

                        ToastUtil.show(ProjectDetailActivity.this, (String) msg.obj);
                        break;
                }
            } catch (Exception e) {
                // Any JSON, Gson or null-reference failure in the cases above is printed and
                // dropped, so the user sees no error and no form opens.
                e.printStackTrace();
            }
        }
    };

    /**
     * Gets pro value.
     *
     * @param resID the res id
     * @return the pro value
     */
    public String getProValue(int resID) {
        // The single trailing space separates each label from the value appended after it.
        return getString(resID) + " ";
    }
}
