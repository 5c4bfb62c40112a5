/*
 * Lists the cities held in CityActivity.xuanzhongCity as tags wrapped into rows, and lets the user
 * remove one by tapping it. A tap moves that RetrieveInfoModel from xuanzhongCity to
 * CityActivity.delCity and rebuilds the rows through refreshLayout. Both static lists are shared
 * with CityActivity, which sees the changes directly. Leaving by the back image or the Back key
 * returns result code 1.
 */
package cn.com.melrorio.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrorio.model.RetrieveInfoModel;
import cn.com.melrorio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选城市，点击可移除
 */
public class CityDialogActivity extends Activity implements View.OnClickListener {
    ImageView back;
    LinearLayout linlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cityactivity_dialog);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        linlayout = (LinearLayout) findViewById(R.id.linlayout);
        addView(linlayout);
    }

    /**
     * Clears the old rows before rebuilding, otherwise the remaining cities would be added below
     * the previous set.
     */
    public void refreshLayout() {
        linlayout.removeAllViews();
        addView(linlayout);
    }

    /**
     * 添加控件
     */
    private void addView(LinearLayout layer) {
        List<View> listtextview = new ArrayList<View>();
        // 生成所有textview控件
        for (int i = 0; i < CityActivity.xuanzhongCity.size(); i++) {
            // The test reads the first entry of the list on every pass, so either every city gets
            // a tag or none does. With an empty list nothing is added and the row loop below does
            // no work.
            if (CityActivity.xuanzhongCity.get(0).getIsselected() != -1) {

                LayoutInflater mInflater = LayoutInflater.from(this);
                View view = mInflater.inflate(R.layout.textviewitem, null);
                String text = CityActivity.xuanzhongCity.get(i).getName();
                final TextView textview = (TextView) view
                        .findViewById(R.id.textview);
                textview.setBackgroundResource(R.drawable.weixuanzhong);
                textview.setText(text);
                // The model object is stored as the tag, so the click handler can remove that
                // exact entry from the shared list.
                textview.setTag(CityActivity.xuanzhongCity.get(i));
                textview.setTextColor(Color.rgb(66, 66, 66));
                textview.setBackgroundResource(R.drawable.weixuanzhong);

                textview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        TextView tv = (TextView) arg0;
                        RetrieveInfoModel rm = (RetrieveInfoModel) tv.getTag();
                        // Removing while the row views are shown is fine, because refreshLayout
                        // rebuilds everything from the updated list right after.
                        CityActivity.xuanzhongCity.remove(rm);
                        CityActivity.delCity.add(rm);
                        refreshLayout();
                    }
                });

                Paint p = new Paint();
                p.setTextSize(textview.getTextSize());
                // Estimated tag width is the text width plus 30dp, read back by the row loop.
                view.setTag((int) p.measureText(textview.getText().toString())
                        + Utils.dip2px(this, 30));

                listtextview.add(view);
            }

        }
        LinearLayout llayout = null;
        // Rows may span the screen width in MainActivity less 20dp.
        int MaxWidth = MainActivity.widthPixels - Utils.dip2px(this, 20);
        int temporarywidth = 0;

        for (int j = 0; j != listtextview.size(); j++) {
            View view = listtextview.get(j);
            int tagwidth = (Integer) view.getTag();
            if (j == 0) {
                llayout = new LinearLayout(this);
            }
            System.out.println("textview:" + tagwidth + "temporarywidth:"
                    + temporarywidth + "MaxWidth:" + MaxWidth);
            // Unlike the other tag screens, no 40px allowance is added. With MaxWidth 1040 and a
            // running width of 700, a 330 tag (1030) still fits, but a 340 tag (1040) moves to a
            // new row.
            if (tagwidth + temporarywidth < MaxWidth) {
                temporarywidth += tagwidth;
                llayout.addView(view);
            } else {
                // Commits the filled row. A new row gets a 15px top margin and starts its width
                // count from the tag that overflowed.
                layer.addView(llayout);
                LinearLayout.LayoutParams layoutParams = null;
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 15, 0, 0);
                llayout = new LinearLayout(this);
                llayout.setLayoutParams(layoutParams);
                temporarywidth = (Integer) view.getTag();
                llayout.addView(view);
            }
            // Adds the last row, which no overflow closes.
            if (j == listtextview.size() - 1) {
                layer.addView(llayout);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Result 1 tells the caller the selection may have changed.
                setResult(1);
                finish();
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key returns the same result 1 as the back image; every key press returns false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(1);
            finish();
        }
        return false;
    }
}
