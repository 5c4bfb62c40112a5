/*
 * Creates a new project work-hour application, edits one, or shows one already submitted, choosing
 * the mode from the order_status extra. Status -1 builds an HourApplyBean from intent extras and
 * draws it at once. Other statuses download the saved order and draw it when mHandler receives the
 * response. The list in hourBean.items is shared by the adapter, the add-hour screen (through
 * startActivityForResult) and notifyHourTotal, which recomputes total hours and expected income
 * from realSalary. Submission POSTs a new order or PUTs an edited one, and every network result
 * returns to mHandler keyed by msg.what.
 */
package cn.com.melrorio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.melrorio.R;
import cn.com.melrorio.adapter.ApplyHourAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.config.EventCode;
import cn.com.melrorio.http.Api;
import cn.com.melrorio.http.NetworkConnectGet;
import cn.com.melrorio.http.NetworkConnectPost;
import cn.com.melrorio.http.NetworkConnectPut;
import cn.com.melrorio.model.EventBean;
import cn.com.melrorio.model.HourApplyBean;
import cn.com.melrorio.utils.DialogUtil;
import cn.com.melrorio.utils.TimeUtil;
import cn.com.melrorio.utils.ToastUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 项目工时申请
 */
public class ProjectApplyHourActivity extends RequestActivity {
    /**
     * Request code for the add-hour screen, matched again in onActivityResult.
     */
    private static final int CHOICE_HOUR = 1;

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right_tv)
    TextView commonRightTv;
    @BindView(R.id.project_manHour_total)
    TextView projectManHourTotal;
    @BindView(R.id.project_anticipated_income)
    TextView projectAnticipatedIncome;   //预期收入
    @BindView(R.id.project_apply_expense)
    TextView proAddHour;
    @BindView(R.id.project_apply_manHour)
    TextView proApplyHour;
    @BindView(R.id.pro_title)
    TextView proTitle;
    @BindView(R.id.pro_hour_order)
    TextView proHourOrder;
    @BindView(R.id.pro_hour_wbs)
    TextView proHourWbs;
    @BindView(R.id.pro_hour_approver)
    TextView proHourApprover;
    @BindView(R.id.pro_hour_contract_num)
    TextView proHourContractNum;
    @BindView(R.id.pro_hour_create)
    TextView proHourCreate;
    @BindView(R.id.pro_hour_rv)
    RecyclerView pro_hour_rv;

    /**
     * notifyHourTotal swaps the " 0 " placeholder in these templates for the computed number
     * before rendering the HTML.
     */
    private static String hourHtml = "总计工时:<font color='#FDB118'><big><big> 0 </big></big></font>小时";
    private static String incomeHtml = "预计收入:<font color='#FDB118'><big><big> 0 </big></big></font>元";

    private ApplyHourAdapter mAdapter;
    /**
     * Toggled by the right title button; while true the two bottom buttons mean delete-selected
     * and cancel instead of add and submit.
     */
    private boolean isEdit = false;
    /**
     * -1 means a new order, 2 an editable saved one, and 0, 1 and 3 are shown with the bottom bar
     * hidden; 0 also offers the email action.
     */
    private int orderStatus;
    private String orderId;
    /**
     * Daily pay rate; one hour is worth realSalary / 8.
     */
    private double realSalary;

    private HourApplyBean hourBean;  //网络消息总数据
    /**
     * Choices for the per-item hour dialog; choosing index 0 means 4 hours and any other index
     * means 8.
     */
    private String[] hourStrs;

    @Override
    public int getContentViewId() {
        return R.layout.act_project_apply_hour;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        initData();
    }

    private void initData() {
        hourStrs = getResources().getStringArray(R.array.apply_hour_list);

        // A missing extra yields -1, so the screen then behaves as a new application.
        orderStatus = getIntent().getIntExtra("order_status", -1);

        switch (orderStatus) {
            case -1:
                hourBean = new HourApplyBean();

                hourBean.setProjectId(getIntent().getStringExtra("project_id"));
                hourBean.no = getIntent().getStringExtra("hour_id");
                hourBean.approveMail = getIntent().getStringExtra("project_approver");
                hourBean.project.projectName = getIntent().getStringExtra("project_name");
                // A new order takes the current moment as its creation date.
                hourBean.createDate = new Date();
                realSalary = getIntent().getDoubleExtra("hour_realSalary", 0);
                hourBean.projectInfoUser.setAgreementNO(getIntent().getStringExtra("project_contract"));
                hourBean.projectInfoUser.setTimeCode(getIntent().getStringExtra("hour_wbs"));
                // An empty real name makes initView fall back to the plain project name for the
                // title.
                hourBean.projectInfoUser.setRealProjectName("");

                initView();
                break;
            case 0:
            case 1:
            case 3:
                findViewById(R.id.project_detail_bottom2).setVisibility(View.GONE);
                // 继续执行，加载已申请的工时
            default:
                // For every status other than -1, the order id selects the saved application to
                // fetch; the views are filled only once case 2 of mHandler has parsed it.
                orderId = getIntent().getStringExtra("order_id");
                if (orderStatus != -1) {
                    requestApplyedHour();
                }
                break;
        }
    }

    /**
     * Runs once hourBean is complete: directly for a new order, or after the download for a saved
     * one. It builds a new adapter each time, so a reloaded bean gets a fresh list.
     */
    private void initView() {
        commonTitle.setText(getString(R.string.hour_apply_title));
        proAddHour.setText(getString(R.string.pro_add_hour));
        proApplyHour.setText(getString(R.string.expense_apply_submit));
        // Only statuses -1, 2 and 0 make the right title button visible; any other status leaves
        // it as the layout defines it.
        if (orderStatus == -1 || orderStatus == 2) {
            commonRightTv.setVisibility(View.VISIBLE);
            commonRightTv.setText(getString(R.string.expense_apply_titleR));
        } else if (orderStatus == 0) {
            commonRightTv.setVisibility(View.VISIBLE);
            commonRightTv.setText(getString(R.string.expense_apply_titleR2));
        }
        // The real project name wins whenever the bean carries a non-empty one.
        if (TextUtils.isEmpty(hourBean.projectInfoUser.getRealProjectName())) {
            proTitle.setText(hourBean.project.projectName);
        } else {
            proTitle.setText(hourBean.projectInfoUser.getRealProjectName());
        }
        proHourOrder.setText(getString(R.string.hour_no) + " " + hourBean.no);
        proHourApprover.setText(getString(R.string.project_approver) + " " + hourBean.approveMail);
        proHourCreate.setText(getString(R.string.expense_create) + " " + TimeUtil.getDay(hourBean.createDate));
        findViewById(R.id.common_right_img).setVisibility(View.GONE);

        pro_hour_rv.setLayoutManager(new LinearLayoutManager(this));
        pro_hour_rv.setAdapter(mAdapter = new ApplyHourAdapter(this, this, orderStatus));
        mAdapter.setHourList(hourBean.items);
        proHourWbs.setText(getString(R.string.expense_wbs) + ": " +
                (hourBean.projectInfoUser != null ? hourBean.projectInfoUser.getTimeCode() : ""));
        proHourContractNum.setText(getString(R.string.hour_agreement_no) + " " +
                (hourBean.projectInfoUser != null ? hourBean.projectInfoUser.getAgreementNO() : ""));
        // Shows the totals for the items just handed to the adapter.
        notifyHourTotal();
    }


    @OnClick({R.id.project_apply_manHour, R.id.project_apply_expense, R.id.common_right_tv, R.id.common_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_right_tv:
                // In editable states the button toggles edit mode and relabels both bottom
                // buttons; in other states, where it shows the second label, it asks about sending
                // the email.
                if (orderStatus == -1 || orderStatus == 2) {
                    isEdit = !isEdit;
                    commonRightTv.setText(isEdit ? getString(R.string.dialog_cancle) : getString(R.string.expense_apply_titleR));
                    proAddHour.setText(isEdit ? getString(R.string.expense_del) : getString(R.string.pro_add_hour));
                    proApplyHour.setText(isEdit ? getString(R.string.dialog_cancle) : getString(R.string.expense_apply_submit));
                    mAdapter.changeEditStatus(isEdit);
                } else {
                    showEmailDialog();
                }
                break;
            case R.id.common_back:
                finish();
                break;
            case R.id.project_apply_expense:
                if (isEdit) {
                    if (hourBean.items.size() < 1) {
                        ToastUtil.show(this, getString(R.string.hour_add_null));
                    } else {
                        // Indices are walked from the highest down so that removing a selected row
                        // never shifts a row not yet checked; selArray holds the adapter's row
                        // selections.
                        for (int i = mAdapter.getItemCount(); i >= 0; i--) {
                            if (mAdapter.selArray.get(i))
                                hourBean.items.remove(i);
                        }

                        mAdapter.setHourList(hourBean.items);
                        notifyHourTotal();
                    }
                } else {
                    Intent mIntent = new Intent(this, ProjectAddHourActivity.class);
                    // The add screen receives the current list, and its result replaces that list
                    // in full.
                    mIntent.putParcelableArrayListExtra("hour_list", hourBean.items);
                    startActivityForResult(mIntent, CHOICE_HOUR);
                }
                break;
            case R.id.project_apply_manHour:
                if (isEdit) {
                    // In edit mode this button reads cancel, so it reuses the title button's
                    // handler to flip isEdit back and restore every label.
                    onViewClicked(commonRightTv);
                } else {
                    // An empty list is refused with a toast instead of being submitted.
                    if (hourBean.items.size() > 0)
                        requestApplyHour();
                    else {
                        ToastUtil.show(this, getString(R.string.hour_add_null));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clicked view's tag holds the item's position, which the dialog passes back as
            // tag to pick the item to change.
            case R.id.item_hour_num:
                DialogUtil.getInstance(this).showDialog(getString(R.string.hour_item_change),
                        (Integer) v.getTag(), hourStrs, DialogUtil.DialogType.CHOICE, 8, new DialogUtil.DialogCallBack() {
                            @Override
                            public void back(int tag, String content, int which) {
                                // For example, picking the first choice sets that item to 4 hours,
                                // and notifyHourTotal then adds it in at 4 instead of 8.
                                hourBean.items.get(tag).hours = which == 0 ? 4 : 8;

                                mAdapter.changeHourItem(tag, which == 0 ? 4 : 8);
                                notifyHourTotal();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen leaves the current list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOICE_HOUR:
                    hourBean.items = data.getParcelableArrayListExtra("choice_hour");
                    mAdapter.setHourList(hourBean.items);
                    notifyHourTotal();
                    break;
            }
        }
    }

    private void requestApplyHour() {
        // 新建或修改工时申请
        showLoadPd();
        // Both the POST for a new order and the PUT to the order's id report back as msg.what 1,
        // and dates are written as yyyy.MM.dd, the format case 2 parses.
        if (orderStatus == -1) {
            new NetworkConnectPost(this, "https://app.example:8080/internet-rest/rest/te", mHandler, 1, new GsonBuilder().setDateFormat("yyyy.MM.dd").create().toJson(hourBean));
        } else if (orderStatus == 2) {
            new NetworkConnectPut(this, "https://app.example:8080/internet-rest/rest/te/" + hourBean.id, mHandler, 1, new GsonBuilder().setDateFormat("yyyy.MM.dd").create().toJson(hourBean));
        }
    }

    private void requestApplyedHour() {
        // 获取已申请的工时
        showLoadPd();
        // The response arrives as msg.what 2 with the raw JSON text.
        new NetworkConnectGet(this, Api.PROJECT_APPLYED_HOUR + orderId, mHandler, 2);
    }

    private void requestTeEmail() {
        showLoadPd();
        // The response arrives as msg.what 3, whose msg field is shown to the user.
        new NetworkConnectGet(this, Api.TE_EMAIL + orderId, mHandler, 3);
    }

    private void notifyHourTotal() {
        // Totals are recomputed only in editable states; other states display the sums the server
        // sent.
        if (orderStatus == -1 || orderStatus == 2) {
            hourBean.sumHours = 0;
            hourBean.preIncome = 0.0;
            if (hourBean.items.size() > 0) {
                for (int i = 0; i < hourBean.items.size(); i++) {
                    hourBean.sumHours = hourBean.sumHours + hourBean.items.get(i).hours;
                }
                // For example, realSalary 800 with items of 8 and 4 hours gives sumHours 12 and
                // preIncome 800 / 8 * 12 = 1200.0.
                hourBean.preIncome = ((realSalary / 8) * hourBean.sumHours);
            }
        }
        projectManHourTotal.setText(Html.fromHtml(hourHtml.replace("0", "" + hourBean.sumHours)));
        projectAnticipatedIncome.setText(Html.fromHtml(incomeHtml.replace("0", "" + hourBean.preIncome)));
    }

    private void showEmailDialog() {
        // A prompt dialog with no choice list; its callback reports which button was pressed.
        DialogUtil.getInstance(this).showDialog(getString(R.string.te_email_content), 0, null,
                DialogUtil.DialogType.PROMPT, 0, new DialogUtil.DialogCallBack() {
                    @Override
                    public void back(int tag, String content, int which) {
                        // Only the positive button sends the email request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            requestTeEmail();
                        }
                    }
                });
    }

    /**
     * Created as an activity field, so it handles messages on the thread that built the activity;
     * msg.what 1 is submit, 2 load, 3 email and 99 an error text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The loading dialog closes before any parsing, so a failed parse still clears it;
                // the catch below then leaves the screen as it was.
                dismissLoadPd();
                switch (msg.what) {
                    case 1:   // 提交申请
                        ToastUtil.show(ProjectApplyHourActivity.this, "提交成功");
                        if (orderStatus == 2) {
                            // Only an edit of a saved order is announced to other components
                            // through EventBus.
                            EventBus.getDefault().post(new EventBean(EventCode.APPLY_HOUR_SUCC));
                        }
                        finish();
                        break;
                    case 2:   // 获取已申请的工时
                        LogUtil.d("123123", (String) msg.obj);
                        // The JSON result field replaces the whole bean, including its item list.
                        hourBean = new GsonBuilder().setDateFormat("yyyy.MM.dd").create().fromJson(
                                new JSONObject((String) msg.obj).getString("result"),
                                new TypeToken<HourApplyBean>() {
                                }.getType());

                        for (HourApplyBean.HourItemBean item : hourBean.items) {
                            // Each item gets a weekday label derived from its date, and its id is
                            // blanked.
                            item.datStr = TimeUtil.getWeek(TimeUtil.getDay(item.dat));
                            item.id = "";
                        }

                        // A saved order carries no salary, so the daily rate is taken back from the
                        // server's predicted income and total hours.
                        if (hourBean.sumHours > 0) {
                            // For example, preIncome 1200 over 12 hours gives 100 per hour times
                            // 8, so realSalary is 800 and a later notifyHourTotal reproduces 1200.
                            realSalary = hourBean.preIncome / hourBean.sumHours * 8;
                        }

                        initView();
                        break;
                    case 3:
                        ToastUtil.show(ProjectApplyHourActivity.this, new JSONObject((String) msg.obj).getString("msg"));
                        break;
                    case 99:
                        // This code carries a plain message string instead of JSON.
                        ToastUtil.show(ProjectApplyHourActivity.this, (String) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
