/*
 * Shows a search box and a set of keyword tags fetched from the server, and hands the chosen
 * keyword back to the caller. initView wires the search box and calls launchRequest;
 * onRequestSucess splits the returned comma-separated string and passes the pieces to addView,
 * which inflates one tag per keyword and wraps them into rows across the screen width. Pressing
 * search on the keyboard or tapping a tag ends the screen with result code 3 and the keyword in
 * the "key" extra.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 八卦搜索界面
 */
public class BaGuaSearchActivity extends RequestActivity {
    /**
     * Parent container that receives one horizontal LinearLayout per row of keyword tags built by
     * addView.
     */
    LinearLayout linlayer;
    LayoutInflater mInflater;
    /**
     * Starts true; each qualifying editor event flips it, so only every other Enter/search event
     * returns a result.
     */
    boolean sendmessage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    public void onDestroy() {
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        linlayer = (LinearLayout) findViewById(R.id.linlayer);
        EditText editText = (EditText) findViewById(R.id.editText);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    default:
                        // 回车键提交搜索词，sendmessage 用于忽略紧随其后的重复回车事件
                        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                || (event == null && actionId == EditorInfo.IME_ACTION_SEARCH)) {
                            if (sendmessage) {
                                sendmessage = false;
                                Intent intent = new Intent();
                                intent.putExtra("key", v.getText().toString());
                                // Result code 3 plus the "key" extra is the same contract the tag
                                // clicks in addView use, so the caller handles typed and tapped
                                // keywords alike.
                                setResult(3, intent);
                                finish();
                            } else {
                                sendmessage = true;
                            }
                        } else {
                            // Editor actions that are neither Enter key events nor the search action
                            // are left to the default handling.
                            return false;
                        }
                        break;
                }
                // Returning true marks the Enter or search action as consumed, including the
                // ignored repeat.
                return true;
            }
        });

        // 初始化请求接口
        launchRequest(WooRequestFactory.getSearchBagua());
    }

    /**
     * 添加控件
     */
    private void addView(LinearLayout layer, String[] newStrings) {
        List<TextView> listText = new ArrayList<TextView>();
        List<View> listtextview = new ArrayList<View>();
        // 生成所有textview控件
        for (int i = 0; i < newStrings.length; i++) {
            // The inflater is fetched again on each pass and stored in the mInflater field.
            mInflater = LayoutInflater.from(this);
            View view = mInflater.inflate(R.layout.textviewitem, null);
            final String text = newStrings[i];
            final TextView textview = (TextView) view
                    .findViewById(R.id.textview);
            textview.setTextColor(Color.rgb(66, 66, 66));
            textview.setBackgroundResource(R.drawable.weixuanzhong);
            textview.setText(text);
            // This text tag is replaced by the index at the tag-by-index line below; the click
            // handler reads the captured text instead.
            textview.setTag(text);
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.putExtra("key", text);
                    setResult(3, intent);
                    finish();

                }
            });
            Paint p = new Paint();
            p.setTextSize(textview.getTextSize());
            // Estimated tag width is the text width at the TextView's own size plus 30dp of room
            // for the background. It is stored on the outer view so the row loop below can read it
            // back.
            view.setTag((int) p.measureText(textview.getText().toString())
                    + Utils.dip2px(this, 30));
            textview.setTag(i);
            listText.add(textview);
            listtextview.add(view);
        }
        LinearLayout llayout = null;
        // Usable row width is the screen width kept in MainActivity less 20dp.
        int MaxWidth = MainActivity.widthPixels - Utils.dip2px(this, 20);
        int temporarywidth = 0;
        for (int j = 0; j != listtextview.size(); j++) {
            View view = listtextview.get(j);
            int tagwidth = (Integer) view.getTag();
            // Only the first row is created without layout params, so it gets no 15px top margin;
            // later rows do.
            if (j == 0) {
                llayout = new LinearLayout(this);
            }
            System.out.println("textview:" + tagwidth + "temporarywidth:"
                    + temporarywidth + "MaxWidth:" + MaxWidth);
            // A tag joins the current row while its width plus the row's running width plus 40px
            // stays under MaxWidth. With MaxWidth 1040 and tags 300, 400 and 350: 300+0+40=340
            // fits; 400+300+40=740 fits (running 700); 350+700+40=1090 does not, so that tag
            // starts a new row.
            if (tagwidth + temporarywidth + 40 < MaxWidth) {
                temporarywidth += tagwidth;
                llayout.addView(view);
            } else {
                // The full row is committed before a new one is opened. If the first tag is
                // already too wide, the empty first row is committed and the tag starts a second
                // row.
                layer.addView(llayout);
                LinearLayout.LayoutParams layoutParams = null;
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 15, 0, 0);
                llayout = new LinearLayout(this);
                llayout.setLayoutParams(layoutParams);
                // The new row's running width starts at the width of the tag that opened it.
                temporarywidth = (Integer) view.getTag();
                llayout.addView(view);
            }
            // The last row is never closed by overflow, so it is added here after the final tag.
            if (j == listtextview.size() - 1) {
                layer.addView(llayout);
            }

        }

    }

    @Override
    public Request getInitialRequest() {
        // Returns null; the keyword request is started explicitly by launchRequest in initView.
        return null;
    }

    @Override
    public void onRequestSucess(Request request, Bundle content) {
        // Tags are drawn only when the status key equals 1. Any other value shows a failure toast,
        // and a response without the key is ignored.
        if (content.containsKey("bundle_extra_UPDATEsuccess")) {
            if (1 == content.getInt("bundle_extra_UPDATEsuccess")) {
                String str = content
                        .getString("search_seting_data");
                // An empty keyword string draws no tags.
                if (!str.equals("")) {
                    String[] newStrings = { "" };
                    // "news,sport" splits into {"news","sport"}; a string without a comma becomes
                    // the single element {"news"}.
                    if (str.contains(",")) {
                        newStrings = str.split(",");
                    } else {
                        newStrings[0] = str;

                    }

                    addView(linlayer, newStrings);
                }
            } else {
                Toast.makeText(this, "获取失败!", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Request errors are ignored; the screen keeps whatever tags are already shown.
     */
    @Override
    public void onRequestError(int resultCode) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.baguasearch_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When a child screen returns result 1, this screen passes 1 to its own caller and closes.
        switch (resultCode) {
            case 1:
                setResult(1);
                finish();
                break;

            default:
                break;
        }
    }

}
