/*
 * Shows a centred panel with three options. The first closes with result code 80. The second and
 * third open AddAccountActivity with request code 999 and then close this panel, the third also
 * passing "type" = 1. Tapping rlbut closes the panel without setting a result.
 */
package cn.com.melrorio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.melrorio.systembartint.SystemBarTintManager;

/**
 * 居中弹出的选项对话框
 */
public class CenterDialogActivity extends Activity {
    LinearLayout llayout01, llayout02, llayout03;
    RelativeLayout rlbut;
    int type;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // Tints the status bar with the app_main colour once the window has been set up.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.app_main));
        setContentView(R.layout.center_dialog);

        llayout01 = (LinearLayout) findViewById(R.id.llayout01);
        llayout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 80 tells the caller the first option was chosen.
                setResult(80);
                finish();

            }
        });

        llayout02 = (LinearLayout) findViewById(R.id.llayout02);
        llayout02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CenterDialogActivity.this, AddAccountActivity.class);
                startActivityForResult(intent, 999);
                // Finishing right after launching removes this panel from the back stack, so
                // returning from AddAccountActivity does not show it again.
                finish();

            }
        });
        llayout03 = (LinearLayout) findViewById(R.id.llayout03);
        llayout03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CenterDialogActivity.this, AddAccountActivity.class);
                // "type" = 1 is the only difference from the second option.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 999);
                finish();

            }
        });
        rlbut = (RelativeLayout) findViewById(R.id.rlbut);
        rlbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives the default RESULT_CANCELED.
                finish();

            }
        });

    }

    /**
     * 设置状态栏透明效果
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR-ing the bit turns translucency on; AND-ing with its complement turns it off and
        // leaves the other window flags unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
