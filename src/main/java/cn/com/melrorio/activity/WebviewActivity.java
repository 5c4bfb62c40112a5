/*
 * Shows a web page built from a server response and the user's cached profile. onCreate wires the
 * back and share buttons, sets up a WebView with JavaScript, and launches the webview request;
 * nothing is loaded until that request succeeds. onRequestSucess then joins the returned string
 * with fields from the shared Utils.messageInfo.userInfo into the query of the page to load. The
 * skill names come from the local t_dictionary table, and the major comes from the first education
 * entry. The share button passes the page now shown to CareerShareDialogActivity, and a result
 * code of 1 from a child screen closes this one too.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.EducationInfoBean;
import cn.com.melrorio.model.SkillsInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

//网页
public class WebviewActivity extends RequestActivity {

    WebView webview;
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = this.getIntent().getStringExtra("id");
        initView();
        // The page itself is loaded only when this request's result reaches onRequestSucess.
        launchRequest(WooRequestFactory.getWebview());
    }

    @Override
    public void onDestroy() {
        // Drops this screen from the app's activity stack tracker before the framework tears it
        // down.
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
    }

    private void initView() {
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        ImageView shaerall = (ImageView) this.findViewById(R.id.shaerall);
        shaerall.setOnClickListener(this);
        webview = (WebView) this.findViewById(R.id.webview);
        // JavaScript is turned on, and scripts may open windows, so the loaded page can run its
        // own scripts.
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same WebView rather than handed to another app, and
                // returning true marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    public Request getInitialRequest() {
        // No initial request is given here, because onCreate launches its request itself.
        return null;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // Only a result that carries the webview string loads the page; any other result is
        // ignored.
        if (resultData.containsKey("bundle_extra_webview")) {
            String str = resultData.getString("bundle_extra_webview");

            // Skill IDs are turned into names joined by commas, so IDs 3 and 7 give "name3,name7".
            // With no skills the string stays empty, and an ID with no dictionary row adds an
            // empty part.
            List<SkillsInfoBean> skill_list = Utils.messageInfo.userInfo.getUserSkill();
            String skills = "";
            if (skill_list.size() > 0) {
                skills = selectData_info("t_dictionary", "id = " + skill_list.get(0).getSkillID());
                System.out.println("skills:" + skill_list.get(0).getSkillID());
            }
            for (int i = 1; i < skill_list.size(); i++) {
                skills = skills + "," + selectData_info("t_dictionary", "id = " + skill_list.get(i).getSkillID());
                System.out.println(skills);
            }
            // Only the first education entry's professional field is sent as the major; with no
            // entries it is empty.
            List<EducationInfoBean> userEducation = Utils.messageInfo.userInfo.getUserEducation();
            String strEducation = "";
            if (userEducation.size() > 0) {
                strEducation = userEducation.get(0).getProfessional();
            }
            System.out.println("教育：" + Utils.messageInfo.userInfo.getStrUserEducation());
            // Name, major and skills are percent-encoded into the query string, and the skills
            // value starts with a space after "skills=".
            webview.loadUrl("http://careerapp.example/SapCareer/html5/index.html?piaData=" + str + "&" +
                    "name=" + Uri.encode(Utils.messageInfo.userInfo.getTruename()) + "&userId=" + Utils.messageInfo.userInfo.getId() +
                    "&headerUrl=http://careerapp.example:8080/upload/header/" + Utils.messageInfo.userInfo.getImage() + "&major=" + Uri.encode(strEducation) +
                    "&sapYear=" + Utils.messageInfo.userInfo.getSapYear() + "&skills= " + Uri.encode(skills));
            // This debug log prints the address with the values unencoded.
            System.out.println("dizhi:http://careerapp.example/SapCareer/html5/index.html?piaData=" + str + "&" +
                    "name=" + Utils.messageInfo.userInfo.getTruename() + "&userId=" + Utils.messageInfo.userInfo.getId() +
                    "&headerUrl=http://careerapp.example:8080/upload/header/" + Utils.messageInfo.userInfo.getImage() + "&major=" + "&sapYear=" + Utils.messageInfo.userInfo.getSapYear() + "&skills= " + skills);

        }
    }

    /**
     * Returns the name_cn column of the first row in tabname that matches the raw selection
     * clause, or "" when no row matches. It opens and closes its own helper and database on every
     * call, so building the skills string opens the database once per skill.
     */
    private String selectData_info(String tabname, String selection) {
        String name = "";
        // 利用Android中内置的方法实现数据库的查询
        DatabaseHelper dh = new DatabaseHelper(this);
        SQLiteDatabase db = dh.getReadableDatabase();
        Cursor cursor = db.query(tabname, null, selection, null, null, null, null);
        if (cursor.moveToFirst()) {
            // 取得记录中各个数据元的索引值
            int idIndex = cursor.getColumnIndex("id");
            int name_cnIndex = cursor.getColumnIndex("name_cn");
            cursor.getInt(idIndex);
            name = cursor.getString(name_cnIndex);

        }
        // The cursor, database and helper are all closed before returning, so no handle outlives
        // the lookup.
        cursor.close();
        db.close();
        dh.close();
        return name;
    }

    /**
     * Errors are ignored, so the WebView keeps whatever it showed before, which is nothing if the
     * first request fails.
     */
    @Override
    public void onRequestError(int errorCode) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.webview_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.shaerall:
                Intent intent = new Intent(this, CareerShareDialogActivity.class);
                // The share title wraps the user's real name in 【】 brackets.
                intent.putExtra("name","【"+ Utils.messageInfo.userInfo.getTruename()+"】的咨询职业生涯");
                // getUrl gives the page shown now, which may be a link followed after the first
                // load.
                intent.putExtra("url",webview.getUrl());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked: 1 is passed up with setResult(1) and this screen
        // closes, so a chain of screens can close together.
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
