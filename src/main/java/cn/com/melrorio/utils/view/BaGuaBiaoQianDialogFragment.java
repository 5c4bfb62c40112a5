package cn.com.melrorio.utils.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.melrorio.activity.R;

/**
 * 发布八卦时添加一个标签。输入交给宿主 Activity（须实现 biaoqianListener），
 * 由宿主检查长度并关闭对话框；空串表示不添加。
 */
public class BaGuaBiaoQianDialogFragment extends DialogFragment {

    public interface biaoqianListener {
        void onLoginInputComplete(String tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("添加标签");
        View view = inflater.inflate(R.layout.dialog_biaoqian, container, false);
        final EditText edit = (EditText) view.findViewById(R.id.biaoqian_edit);
        // The host Activity must implement biaoqianListener, or the cast throws on click. Input is
        // trimmed, so whitespace alone counts as no tag.
        view.findViewById(R.id.biaoqian_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((biaoqianListener) getActivity()).onLoginInputComplete(edit.getText().toString().trim());
            }
        });
        // Cancel does not dismiss here. It reports an empty tag, so the host closes the dialog on
        // both paths.
        view.findViewById(R.id.biaoqian_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((biaoqianListener) getActivity()).onLoginInputComplete("");
            }
        });
        return view;
    }
}
