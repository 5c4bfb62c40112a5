/*
 * Shows one project expense claim and lets the user add, delete and re-price its items, save a
 * draft, submit it or send a reminder email. The claim is either a new one built from intent
 * extras (order_status -1) or an existing order fetched from the server. initData picks the path;
 * the server path ends in mHandler case 2, which rebuilds expenseBean and then calls initView, so
 * initView and the adapter only run once expenseBean is filled. Every change to the list goes
 * through notifyExpenseMoney to refresh the total. The network classes report back through
 * mHandler with the codes 1, 2 and 3 given at each request, and a successful submit or draft save
 * posts an event and closes the screen.
 */
package cn.com.melrorio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.melrorio.R;
import cn.com.melrorio.adapter.ApplyExpenseAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.config.EventCode;
import cn.com.melrorio.http.Api;
import cn.com.melrorio.http.NetworkConnectGet;
import cn.com.melrorio.http.NetworkConnectPost;
import cn.com.melrorio.http.NetworkConnectPut;
import cn.com.melrorio.model.EventBean;
import cn.com.melrorio.model.ExpenseApplyBean;
import cn.com.melrorio.utils.DialogUtil;
import cn.com.melrorio.utils.TimeUtil;
import cn.com.melrorio.utils.ToastUtil;
import cn.com.melrorio.utils.Utils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 项目申请报销界面
 */
public class ProjectApplyExpenseActivity extends RequestActivity {


    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right_tv)
    TextView commonRightTv;
    @BindView(R.id.pro_title)
    TextView proTitle;
    @BindView(R.id.pro_hour_order)
    TextView proExpenseOrder;
    @BindView(R.id.pro_hour_approver)
    TextView proExpenseApprover;
    @BindView(R.id.pro_hour_create)
    TextView proExpenseCreate;

    @BindView(R.id.apply_tab_1)
    TextView applyTab1;
    @BindView(R.id.apply_tab_2)
    TextView applyTab2;
    @BindView(R.id.apply_tab_3)
    TextView applyTab3;

    @BindView(R.id.pro_hour_rv)
    RecyclerView proExpenseRv;

    @BindView(R.id.project_anticipated_income)
    TextView projectAnticipatedIncome;
    @BindView(R.id.project_apply_expense)
    TextView projectAddExpense;
    @BindView(R.id.project_apply_manHour)
    TextView projectApplyExpense;

    private Intent mIntent;

    @Override
    public int getContentViewId() {
        return R.layout.act_project_apply_hour;
    }

    private String[] wbsStrs;// 当前项目wbs列表
    /**
     * -1 means a claim not yet created; 2 and 4 are editable, 4 being a draft; 0, 1 and 3 hide the
     * bottom bar, and 0 alone shows the right title text that asks for a reminder email.
     */
    private int orderStatus;// 订单状态
    private ExpenseApplyBean expenseBean;
    private ApplyExpenseAdapter mAdapter;

    /**
     * The single 0 is the slot that notifyExpenseMoney fills by replace, so the template must hold
     * no other 0 digit; e.g. a sum of 12.5 renders as 12.5 inside the big coloured font.
     */
    private static String incomeHtml = "报销总计:<font color='#FDB118'><big><big> 0 </big></big></font>元";
    /**
     * Request code for ProjectAddExpenseActivity; onActivityResult matches the result on it.
     */
    private final static int RESULT_ADD_EXPENSE = 1;//新增报销请求

    /**
     * True while the list is in delete-selection mode; the add and submit buttons then act as
     * delete and cancel.
     */
    private boolean isEdit = false;
    private String orderId;// 项目订单id
    /**
     * Set only for drafts (status 4) from the loaded items; judgeExpList compares it with the
     * current items to detect unsaved changes.
     */
    private String serviceData;// 返回的原始数据 比较editStatus保存

    /**
     * 初始化数据
     */
    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        initData();
    }

    //初始化数据
    private void initData() {
        //获取intent传递过来的数据
        orderStatus = getIntent().getIntExtra("order_status", -1);
        // -1 builds a blank bean from the extras and shows it at once; every other status loads
        // the order by order_id and shows it when mHandler gets code 2.
        switch (orderStatus) {
            case -1:
                wbsStrs = getIntent().getStringArrayExtra("expense_wbs");
                expenseBean = new ExpenseApplyBean();
                expenseBean.setProjectId(getIntent().getStringExtra("project_id"));
                expenseBean.no = getIntent().getStringExtra("expense_id");
                expenseBean.approveMail = getIntent().getStringExtra("project_approver");
                expenseBean.project.projectName = getIntent().getStringExtra("project_name");
                expenseBean.createDate = new Date();
                // An empty real name makes initView fall back to the project name.
                expenseBean.projectInfoUser.setRealProjectName("");
                initView();
                break;
            case 0:
            case 1:
            case 3:
                // No break: statuses 0, 1 and 3 hide project_detail_bottom2 and then fall through
                // to the same load as 2 and 4.
                this.findViewById(R.id.project_detail_bottom2).setVisibility(View.GONE);
            case 2:
            case 4:// 暂存
            default:
                orderId = getIntent().getStringExtra("order_id");
                requestApplyedExpense();
                break;
        }
    }

    /**
     * 初始化数据成功
     */
    private void initView() {
        commonTitle.setText(getString(R.string.expense_apply_title));
        this.findViewById(R.id.common_right_img).setVisibility(View.GONE);
        // Only editable statuses get the edit toggle; 0 gets the reminder text instead, and 1 and
        // 3 leave commonRightTv as the layout set it.
        if (orderStatus == -1 || orderStatus == 2 || orderStatus == 4) {
            commonRightTv.setVisibility(View.VISIBLE);
            commonRightTv.setText(getString(R.string.expense_apply_titleR));
        } else if (orderStatus == 0) {
            commonRightTv.setVisibility(View.VISIBLE);
            commonRightTv.setText(getString(R.string.expense_apply_titleR2));
        }

        // 优先显示项目实际名称
        if (TextUtils.isEmpty(expenseBean.projectInfoUser.getRealProjectName()))
            proTitle.setText(expenseBean.project.projectName);
        else
            proTitle.setText(expenseBean.projectInfoUser.getRealProjectName());
        proExpenseOrder.setText(getString(R.string.expense_no) + " " + expenseBean.no);
        proExpenseApprover.setText(getString(R.string.project_approver) + " " + expenseBean.approveMail);
        proExpenseCreate.setText(getString(R.string.expense_create) + " " + TimeUtil.getDay(expenseBean.createDate));

        this.findViewById(R.id.pro_hour_wbs).setVisibility(View.GONE);// 隐藏wbs
        this.findViewById(R.id.pro_hour_contract_num).setVisibility(View.GONE);// 隐藏合同信息

        applyTab1.setText(getString(R.string.expense_apply_tab1));
        applyTab2.setText(getString(R.string.expense_wbs));
        applyTab3.setText(getString(R.string.expense_apply_tab3));
        this.findViewById(R.id.project_manHour_total).setVisibility(View.GONE);
        this.findViewById(R.id.pro_money_divider).setVisibility(View.INVISIBLE);
        // 报销总计 靠右显示
        projectAnticipatedIncome.setText(Html.fromHtml(incomeHtml));
        projectAnticipatedIncome.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        projectAnticipatedIncome.setPadding(50, 0, 50, 0);


        projectAddExpense.setText(getString(R.string.expense_add));
        projectApplyExpense.setText(getString(R.string.expense_apply_submit));


        proExpenseRv.setLayoutManager(new LinearLayoutManager(this));
        proExpenseRv.setAdapter(mAdapter = new ApplyExpenseAdapter(this, this, orderStatus));
        mAdapter.setExpenseList(expenseBean.items);
        // The total is computed only after the list is set, so it reflects the items just loaded
        // or built.
        notifyExpenseMoney();
    }

    @OnClick({R.id.common_back, R.id.common_right_tv, R.id.project_apply_expense, R.id.project_apply_manHour})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                // judgeExpList returns true when it has opened the save popup, so the screen stays
                // open until the user chooses there.
                if (!judgeExpList()) {
                    finish();
                }
                break;
            case R.id.common_right_tv:
                // Toggles delete-selection mode, switching the three labels and the adapter
                // together so the buttons match isEdit; the other statuses use this text to ask
                // for a reminder email.
                if (orderStatus == -1 || orderStatus == 2 || orderStatus == 4) {// 进入编辑
                    isEdit = !isEdit;
                    commonRightTv.setText(isEdit ? getString(R.string.dialog_cancle) : getString(R.string.expense_apply_titleR));
                    projectAddExpense.setText(isEdit ? getString(R.string.expense_del) : getString(R.string.expense_add));
                    projectApplyExpense.setText(isEdit ? getString(R.string.dialog_cancle) : getString(R.string.expense_apply_submit));
                    mAdapter.changeEditStatus(isEdit);
                } else {
                    showEmailDialog();
                }
                break;
            case R.id.project_apply_expense:// 添加报销
                if (isEdit) {// 删除选中
                    if (expenseBean.items.size() < 1) {
                        ToastUtil.show(this, getString(R.string.expense_apply_null));
                        return;
                    }
                    // Walks from the end so that removing an index does not shift the positions
                    // still to be checked; selArray is read by the same index as items.
                    for (int i = mAdapter.getItemCount(); i >= 0; i--) {
                        if (mAdapter.selArray.get(i)) {// 删除报销项
                            expenseBean.items.remove(i);
                        }
                    }
                    // Hands the pruned list back to the adapter and recomputes the total.
                    mAdapter.setExpenseList(expenseBean.items);
                    notifyExpenseMoney();
                } else {
                    mIntent = new Intent(this, ProjectAddExpenseActivity.class);
                    mIntent.putExtra("project_id", expenseBean.project.id);// 申报项目id
                    mIntent.putExtra("project_wbs", wbsStrs);// 项目wbs列表
                    startActivityForResult(mIntent, RESULT_ADD_EXPENSE);
                }
                break;
            case R.id.project_apply_manHour:// 申报
                if (isEdit) {// 代表是取消按钮
                    // Reuses the toggle branch above to leave edit mode, so the label resets live
                    // in one place.
                    onViewClicked(commonRightTv);
                } else {
                    if (expenseBean.items.size() <= 0) {
                        ToastUtil.show(this, getString(R.string.expense_apply_null));
                    } else if (TextUtils.isEmpty(Utils.messageInfo.userInfo.getBankType()) || TextUtils.isEmpty(Utils.messageInfo.userInfo.getBankAccount())) {
                        DialogUtil.getInstance(this).showDialog(getString(R.string.notice_bank_null), 0, null, DialogUtil.DialogType.PROMPT, 0, new DialogUtil
                                .DialogCallBack() {
                            @Override
                            public void back(int tag, String content, int which) {
                                //点击确认跳转个人信息
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    mIntent = new Intent(ProjectApplyExpenseActivity.this, MyInformationActivity.class);
                                    startActivity(mIntent);
                                }
                            }
                        });
                    } else {
                        // Status 0 marks the claim as awaiting approval in the request body; the
                        // draft path in onClick sends 4 instead.
                        expenseBean.status = 0;// 审批中报销状态
                        requestApplyExpense();// 申报报销
                    }
                }
                break;
        }
    }

    /**
     * 报销列表是否为空
     *
     * @return
     */
    private boolean expenseListIsNull() {
        return expenseBean.items.size() == 0;
    }

    private PopupWindow savePopu;
    private View rootView;

    /**
     * 显示保存pupuwindows 保存(暂存) 继续填写报销单 关闭
     */
    private void showSavePopu() {
        // Dims the window to half opacity (5 / 10 = 0.5) while the popup shows; the dismiss
        // listener restores full opacity.
        setScreenBritness(5);
        // Built once and reused; rootView is kept with it because showAtLocation needs an anchor
        // on every call.
        if (savePopu == null) {
            //获取根视图
            rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            View popuView = LayoutInflater.from(this).inflate(R.layout.layout_save_popu, null);
            // The three popup buttons report to this activity's onClick, which dismisses the popup
            // in each case.
            popuView.findViewById(R.id.popu_exp_save).setOnClickListener(this);
            popuView.findViewById(R.id.popu_exp_continue).setOnClickListener(this);
            popuView.findViewById(R.id.popu_exp_close).setOnClickListener(this);
            savePopu = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            savePopu.setAnimationStyle(R.style.popwin_anim_style);
            savePopu.setBackgroundDrawable(new BitmapDrawable());
            savePopu.setOutsideTouchable(false);
            savePopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setScreenBritness(10);
                }
            });
        }
        savePopu.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 设置窗口透明度（弹窗时背景变暗）
     *
     * @param curBrightness
     */
    private void setScreenBritness(int curBrightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Maps a 0..10 scale onto window alpha 0..1, e.g. 5 gives 0.5 and 10 gives fully opaque.
        lp.alpha = curBrightness / 10f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the cases here are the item amount views and the
        // three popup buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_hour_num:// 更改报销金额
                // The view's tag is the item position; it comes back as tag in the callback and
                // indexes both expenseBean.items and the adapter.
                DialogUtil.getInstance(this).showDialog(getString(R.string.expense_money_notice), (Integer) v.getTag(), null, DialogUtil.DialogType.NUMBER, 0, new DialogUtil
                        .DialogCallBack() {
                    @Override
                    public void back(int tag, String content, int which) {
                        // The typed content is parsed as a double, then the bean, the adapter row
                        // and the total are updated in that order.
                        expenseBean.items.get(tag).amount = Double.parseDouble(content);
                        mAdapter.changeExpenseItem(tag, Double.parseDouble(content));
                        notifyExpenseMoney();
                    }
                });
                break;
            case R.id.popu_exp_save:// 保存报销申请单
                savePopu.dismiss();
                // Status 4 saves a draft; requestApplyExpense then chooses POST or PUT from
                // orderStatus.
                expenseBean.status = 4;// 报销暂存状态
                requestApplyExpense();// 申请报销
                break;
            case R.id.popu_exp_continue:// 继续填写
                savePopu.dismiss();
                break;
            case R.id.popu_exp_close:
                savePopu.dismiss();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored, so the list stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_ADD_EXPENSE:
                    ExpenseApplyBean.ExpenseItemBean itemBean = data.getParcelableExtra("expenseItem");
                    // The new item goes to expenseBean.items, which the total and the submission
                    // read, and separately to the adapter for display.
                    expenseBean.items.add(itemBean);// 新增到总列表内
                    mAdapter.addExpenseItem(itemBean);// 添加到list
                    notifyExpenseMoney();
                    break;
            }
        }
    }

    /**
     * 请求申请报销逻辑
     */
    private void requestApplyExpense() {
        showLoadPd();
        // New claims and drafts are sent with POST; a status-2 order is updated with PUT on its
        // id. Both reply with code 1 in mHandler.
        if (orderStatus == -1 || orderStatus == 4) {// 报销
            new NetworkConnectPost(this, "https://app.example:8080/internet-rest/rest/reimburse", mHandler, 1, ExpenseApplyBean.expense2Json(expenseBean));
        } else if (orderStatus == 2) {// 保存本地修改的报销
            new NetworkConnectPut(this, "https://app.example:8080/internet-rest/rest/reimburse/" +
                    expenseBean.id, mHandler, 1, ExpenseApplyBean.expense2Json(expenseBean));
        }
    }

    /**
     * 根据订单状态 除了未创建申请状态 其他状态都需要向服务器请求数据
     */
    private void requestApplyedExpense() {
        showLoadPd();
        // Appends order_id to the detail path; the reply arrives as code 2.
        new NetworkConnectGet(this, Api.PROJECT_APPLYED_EXPENSE + orderId, mHandler, 2);

    }

    /**
     * 请求项目邮件提醒逻辑
     */
    private void requestExpenseEmail() {
        showLoadPd();
        // The reply arrives as code 3, whose msg field is shown as a toast.
        new NetworkConnectGet(this, Api.EXPENSE_EMAIL + orderId, mHandler, 3);
    }


    /**
     * 通知报销总额 （可编辑状态下直接按列表计算得出结果）
     */
    private void notifyExpenseMoney() {
        // Editable statuses recompute the sum from the item amounts, e.g. 30.0 and 12.5 give 42.5;
        // other statuses keep the sum loaded from the server.
        if (orderStatus == -1 || orderStatus == 2 || orderStatus == 4) {
            expenseBean.sum = 0.00;
            if (expenseBean.items.size() > 0) {
                for (int i = 0; i < expenseBean.items.size(); i++)
                    expenseBean.sum += expenseBean.items.get(i).amount;
            }
        }
        // replace returns a new string, so the static template keeps its 0 for the next call.
        projectAnticipatedIncome.setText(Html.fromHtml(incomeHtml.replace("0", "" + expenseBean.sum)));
    }

    /**
     * 邮件提醒确认弹窗提示
     */
    private void showEmailDialog() {
        DialogUtil.getInstance(this).showDialog(getString(R.string.te_email_content), 0, null, DialogUtil.DialogType.PROMPT, 0, new DialogUtil.DialogCallBack() {
            @Override
            public void back(int tag, String content, int which) {
                // Only the positive button sends the reminder.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    requestExpenseEmail();
                }
            }
        });
    }


    /**
     * 捕捉返回事件
     */
    @Override
    public void onBackPressed() {
        // Same guard as the back arrow: when there are unsaved items, the save popup opens instead
        // of the screen closing.
        if (!judgeExpList()) {
            finish();
        }
    }

    /**
     * 判断报销列表是否有未保存内容 以作提示弹窗提示
     *
     * @return
     */
    private boolean judgeExpList() {
        // A new claim counts as unsaved once it has any item; a draft counts as unsaved when its
        // items, serialized by items2String, differ from the copy taken at load. Status 2 and the
        // other statuses never prompt.
        if ((orderStatus == -1 && !expenseListIsNull()) || (orderStatus == 4 && !serviceData.equals(expenseBean.items2String()))) {
            showSavePopu();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 处理消息
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The loading dialog shown by each request is dismissed first, whatever the
                // message code.
                dismissLoadPd();
                switch (msg.what) {
                    case 1:// 请求申请报销
                        ToastUtil.show(ProjectApplyExpenseActivity.this, "提交成功");
                        EventBus.getDefault().post(new EventBean(EventCode.APPLY_EXPENSE_SUCC));//发消息通知列表界面更新数据
                        finish();
                        break;
                    case 2:// 请求已申请报销
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // The order body is the result field; Gson reads its dates in yyyy.MM.dd
                        // form and replaces the bean held so far.
                        expenseBean = new GsonBuilder().setDateFormat("yyyy.MM.dd").create().fromJson(jsonObject.getString("result"), new TypeToken<ExpenseApplyBean>() {
                        }.getType());
                        // costCode is a comma-separated list, e.g. a,b gives two wbs entries that
                        // are later passed to the add screen.
                        wbsStrs = expenseBean.projectInfoUser.getCostCode().split(",");// 获取wbs列表
                        for (ExpenseApplyBean.ExpenseItemBean itemBean : expenseBean.items) {
                            itemBean.id = "";// 清空itemBean网络请求的id
                        }
                        // The snapshot is taken after the ids are blanked, so judgeExpList
                        // compares items in the same form.
                        if (orderStatus == 4) serviceData = expenseBean.items2String();//比较修改过的
                        initView();
                        break;
                    case 3:// 发送提醒邮件
                        JSONObject jsonObjectT = new JSONObject((String) msg.obj);
                        ToastUtil.show(ProjectApplyExpenseActivity.this, jsonObjectT.getString("msg"));
                        break;
                    // Code 99 carries a ready-made string in msg.obj, which is shown as is.
                    case 99:
                        ToastUtil.show(ProjectApplyExpenseActivity.this, (String) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
