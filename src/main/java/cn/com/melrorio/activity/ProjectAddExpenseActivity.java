/*
 * Screen for entering one expense item and handing it back to the screen that opened it. Each
 * field is filled by tapping a label: text, choice and number dialogs and a date picker write both
 * the label and a matching field of an ExpenseItemBean. On save, the explanation text is copied
 * in, checkData decides whether the item is complete, and a complete item is returned with
 * RESULT_OK under the "expenseItem" extra.
 */
package cn.com.melrorio.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.DatePicjerInfo;
import cn.com.melrorio.model.ExpenseApplyBean;
import cn.com.melrorio.utils.DialogUtil;
import cn.com.melrorio.utils.DialogUtil.DialogType;
import cn.com.melrorio.utils.TimeUtil;
import cn.com.melrorio.utils.ToastUtil;

import java.util.Calendar;

/**
 * 费用申请新增页面
 */
public class ProjectAddExpenseActivity extends RequestActivity {

    @BindView(R.id.common_title)
    TextView commonTitle;

    @BindView(R.id.common_right_tv)
    TextView commonRightTv;
    @BindView(R.id.tv_addExpense_sketch)
    TextView tvAddExpenseSketch;
    @BindView(R.id.tv_addExpense_WBS)
    TextView tvAddExpenseWBS;
    @BindView(R.id.tv_addExpense_invoice)
    TextView tvAddExpenseInvoice;
    @BindView(R.id.tv_addExpense_money)
    TextView tvAddExpenseMoney;
    @BindView(R.id.tv_addExpense_date)
    TextView tvAddExpenseDate;
    @BindView(R.id.et_addExpense_explain)
    EditText etAddExpenseExplain;

    /**
     * The intent that started this screen; it is also reused as the result intent.
     */
    private Intent mIntent;

    /**
     * Built in initAllMembers; every click path and callback writes into it, so that setup must
     * run first.
     */
    private ExpenseApplyBean.ExpenseItemBean bean;

    /*时间相关*/
    private DatePickerDialog datePickerDialog;
    /**
     * Year, month and day given to the date dialog when it is built in initAllMembers.
     */
    private DatePicjerInfo mDatePicker = new DatePicjerInfo();

    @Override
    public int getContentViewId() {
        return R.layout.act_expense_add;
    }

    @Override
    public void initAllMembers(Bundle mSavedInstanceState) {
        super.initAllMembers(mSavedInstanceState);
        mIntent = getIntent();
        bean = new ExpenseApplyBean.ExpenseItemBean();

        commonTitle.setText(getString(R.string.expense_add));
        // The shared title bar has both an image and a text button on the right; only the text
        // button ("save") is used here.
        findViewById(R.id.common_right_img).setVisibility(View.GONE);

        commonRightTv.setVisibility(View.VISIBLE);
        commonRightTv.setText(R.string.expense_save);

        // Created once and reused on every tap of the date label.
        datePickerDialog = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        try {
                            // The picker's month is zero-based. For example, month 2 and day 5
                            // show as 3月5日 and are parsed as "year.3.5" with sdf5. A parse
                            // exception is caught and printed.
                            tvAddExpenseDate.setText(year + "年" + (month + 1) + "月" + day + "日");
                            bean.happenDate = TimeUtil.sdf5.parse(year + "." + (month + 1) + "." + day);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                mDatePicker.getYear(),
                mDatePicker.getMonth(),
                mDatePicker.getDayofmonth());
    }

    @OnClick({R.id.common_back, R.id.common_right_tv, R.id.tv_addExpense_sketch, R.id.tv_addExpense_WBS, R.id.tv_addExpense_invoice, R.id.tv_addExpense_money, R.id.tv_addExpense_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;

            case R.id.common_right_tv:
                // The explanation is copied here rather than tracked as it is typed, so it
                // reflects the text at the moment of saving.
                bean.explain = etAddExpenseExplain.getText().toString();
                bean.id = "";
                if (bean.checkData()) {
                    // Because the result is the incoming intent, any extras it arrived with, such
                    // as "project_wbs", go back with it.
                    mIntent.putExtra("expenseItem", bean);
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    // An incomplete item keeps the screen open so the user can fill the missing
                    // fields.
                    ToastUtil.show(this, getString(R.string.expense_add_notice));
                }
                break;

            case R.id.tv_addExpense_sketch:
                showDialog(getString(R.string.expense_intro_hint),
                        1, null, DialogType.TEXT);
                break;

            case R.id.tv_addExpense_WBS:
                // WBS options come from the "project_wbs" string array passed in by the caller.
                showDialog(getString(R.string.expense_wbs_choice),
                        2, getIntent().getStringArrayExtra("project_wbs"),
                        DialogType.CHOICE);
                break;

            case R.id.tv_addExpense_invoice:
                // Invoice options come from a fixed resource array; the callback stores the chosen
                // index, not the label.
                showDialog(getString(R.string.expense_invoice_type_choice),
                        3, getResources().getStringArray(R.array.addExpense_invoice),
                        DialogType.CHOICE);
                break;

            case R.id.tv_addExpense_money:
                showDialog(getString(R.string.expense_money_hint),
                        4, null,
                        DialogType.NUMBER);
                break;

            case R.id.tv_addExpense_date:
                // Today's date is written into mDatePicker before the dialog is shown.
                Calendar c = Calendar.getInstance();
                mDatePicker.year = c.get(Calendar.YEAR);
                mDatePicker.month = c.get(Calendar.MONTH);
                mDatePicker.dayofmonth = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    // tag: 1 简述, 2 WBS, 3 发票类型, 4 金额
    private void showDialog(String title, int DialogTag, String[] chars, DialogType type) {
        // The tag passed in comes back unchanged in the callback, and the switch uses it to choose
        // which label and bean field receive the result.
        DialogUtil.getInstance(this).showDialog(title, DialogTag, chars, type, 0, new DialogUtil.DialogCallBack() {

            @Override
            public void back(int tag, String data, int position) {
                switch (tag) {
                    case 1:
                        tvAddExpenseSketch.setText(data);
                        bean.summary = data;
                        break;

                    case 4:
                        tvAddExpenseMoney.setText(data);
                        // The number dialog's text is parsed as a double; for example "12.5"
                        // becomes 12.5. Text that is not a number makes parseDouble throw.
                        bean.amount = Double.parseDouble(data);
                        break;

                    case 2:
                        tvAddExpenseWBS.setText(data);
                        bean.wbs = data;
                        break;

                    case 3:
                        tvAddExpenseInvoice.setText(data);
                        // The position is stored as a string; picking the third invoice type
                        // stores "2".
                        bean.invoiceTyp = position + "";
                        break;

                    default:
                        break;
                }
            }
        });
    }

}
