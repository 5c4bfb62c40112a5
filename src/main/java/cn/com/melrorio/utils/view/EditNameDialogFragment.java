package cn.com.melrorio.utils.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melrorio.activity.R;

/**
 * 申请职位时填写期望薪资和备注。结果交给宿主 Activity（须实现 LoginInputListener），
 * 由宿主校验并关闭对话框。
 */
public class EditNameDialogFragment extends DialogFragment {

    public interface LoginInputListener {
        void onLoginInputComplete(String salary, String remark);
    }

    /**
     * The system needs an empty public constructor to recreate the fragment. The type then comes
     * back from the arguments bundle.
     */
    public EditNameDialogFragment() {
    }

    /** type 1 为入职岗位（月薪），其他为项目岗位（日薪）。 */
    public EditNameDialogFragment(int type) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field so it survives recreation.
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("申请职位");
        View view = inflater.inflate(R.layout.dialog_editname, container, false);
        final EditText salary = (EditText) view.findViewById(R.id.editname_salary);
        final EditText remark = (EditText) view.findViewById(R.id.editname_remark);
        // With no arguments (the empty constructor), type is 0 and the daily-salary label is
        // shown.
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        ((TextView) view.findViewById(R.id.editname_salary_label)).setText(type == 1 ? "期望月薪（元）" : "期望日薪（元）");
        // The host must implement LoginInputListener. It gets both fields trimmed and does the
        // validating and dismissing.
        view.findViewById(R.id.editname_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginInputListener) getActivity()).onLoginInputComplete(
                        salary.getText().toString().trim(), remark.getText().toString().trim());
            }
        });
        // Cancel closes the dialog itself, and the host is told nothing.
        view.findViewById(R.id.editname_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
