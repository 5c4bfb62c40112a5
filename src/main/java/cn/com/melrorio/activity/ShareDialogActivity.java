/*
 * Offers share options for one project whose id, name, start date, address and cycle arrive as
 * intent extras. On creation it tints the status bar, then writes the bundled zhi drawable to
 * zhiren/sapshare.png on external storage so the share sheet has a file to attach. The WeChat
 * button opens a ShareSDK one-key share sheet with the project details, that image and a link
 * carrying the project id. The mail button sends an email intent through a chooser with a link of
 * the same form, and back just closes.
 */
package cn.com.melrorio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melrorio.systembartint.SystemBarTintManager;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;

public class ShareDialogActivity extends Activity {
    TextView back;
    private File file;
    String id, name, startDate, projectAddress, projectCycle;
    String shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.app_main));// 设置系统栏颜色
        setContentView(R.layout.shareactivity_dialog);
        // Extras are read as strings and may be null; a null value appears as the text "null" in
        // the share text and links.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        startDate = getIntent().getStringExtra("startDate");
        projectAddress = getIntent().getStringExtra("projectAddress");
        projectCycle = getIntent().getStringExtra("projectCycle");

        // Runs before the buttons are wired so the image path is set by the time showShare uses
        // it.
        initImage();
        ImageView shareweixin = (ImageView) findViewById(R.id.shareweixin);
        shareweixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        ImageView sharemail = (ImageView) findViewById(R.id.sharemail);
        sharemail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url_share = "http://mailshare.example";

                // A single empty recipient, so no address is preset.
                String[] email = {""};
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822"); // 设置邮件格式
                intent.putExtra(Intent.EXTRA_EMAIL, email);
                // 主题
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享智仁项目机会：" + name);
                // The body is the project name followed by a link in which the project id is
                // placed in three query parameters.
                intent.putExtra(Intent.EXTRA_TEXT, name + ": " + url_share +
                        "/ZProject/index.html?appUrl=YOUR_WECHAT_APP_ID:%2F%2F%3Fproject_id%3d" + id + "&appUrlA=m:%2F%2Fb.app%2Fo%3Fid%3d" + id
                        + "&project_id=" + id);

                // The chooser lists apps that accept the message/rfc822 type, under a prompt
                // asking the user to pick a mail app.
                startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
            }
        });
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initImage() {
        try {
            // Rewrites the same file each time the screen opens; mkdirs and createNewFile just
            // return false when the folder or file already exists, and FileOutputStream truncates
            // the old content.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/zhiren/sapshare.png");
            file.getParentFile().mkdirs();
            file.createNewFile();
            Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.zhi);
            FileOutputStream fos = new FileOutputStream(file);
            pic.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
            fos.close();
        } catch (Throwable t) {
            // Any failure is printed and ignored; showShare still points at this path whether or
            // not the write worked.
            t.printStackTrace();
        }
    }

    private void showShare() {
        // The SDK is initialised on each share tap, before the share sheet is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("分享智仁项目机会");
        // titleUrl是标题的网络链接
        String url_share = "http://appshare.example";
        // The title link and the share url below are built the same way from the project id.
        oks.setTitleUrl(url_share +
                "/ZProject/index.html?appUrl=YOUR_WECHAT_APP_ID:%2F%2F%3Fproject_id%3d" + id + "&appUrlA=m:%2F%2Fb.app%2Fo%3Fid%3d" + id
                + "&project_id=" + id);
        // text是分享文本
        String text = "项目名称：" + name + "\n开始时间："+ startDate + "\n项目周期：" + projectCycle + "\n项目地点："+ projectAddress;

        oks.setText(text);
        oks.setImagePath(file.getAbsolutePath());//确保SDcard下面存在此张图片
        // url是分享链接
        oks.setUrl(url_share +
                "/ZProject/index.html?appUrl=YOUR_WECHAT_APP_ID:%2F%2F%3Fproject_id%3d" + id + "&appUrlA=m:%2F%2Fb.app%2Fo%3Fid%3d" + id
                + "&project_id=" + id);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));

        // 启动分享GUI
        oks.show(this);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are; this screen only ever passes true.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
