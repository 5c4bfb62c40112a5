/*
 * Shows a personal-center tab that switches between a login form and a profile page based on the
 * shared login flag in Utils. The profile's counters, current status, expected project location
 * and expected end date follow Utils.messageInfo, with names looked up in local SQLite tables.
 * initview binds and fills every view once, onResume refreshes the counters and the chat unread
 * badge, and the zero-argument setInfo repaints the whole profile after a login reply or a
 * returning child activity. Clicks either start activities, whose result codes come back through
 * onActivityResult, or launch requests through launchRequest, whose replies arrive in
 * onRequestSucess. A successful login stores the user data in Utils.messageInfo and copies the
 * user's job preferences into the isselected flags of t_dictionary and t_areas; a
 * bundle_extra_zansuccess reply clears that state and shows the login form again.
 */
package cn.com.melrorio.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.activity.AddAccountActivity;
import cn.com.melrorio.activity.CenterDialogActivity;
import cn.com.melrorio.activity.CityActivity;
import cn.com.melrorio.activity.JianJieActivity;
import cn.com.melrorio.activity.ListJobsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.MessageActivity;
import cn.com.melrorio.activity.MyInformationActivity;
import cn.com.melrorio.activity.MyMomentsActivity;
import cn.com.melrorio.activity.MyTEActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.activity.RegisteredActivity;
import cn.com.melrorio.activity.RetrieveItemActivity;
import cn.com.melrorio.activity.WebviewActivity;
import cn.com.melrorio.activity.XiTongMessageActivity;
import cn.com.melrorio.base.RequestFragment;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.http.NetworkConnectGet;
import cn.com.melrorio.model.DatePicjerInfo;
import cn.com.melrorio.model.LoginresultData;
import cn.com.melrorio.model.RetrieveInfoBean;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.PackageUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * Extends RequestFragment, which supplies the mRootView, progressDialog, mHasLoadedOnce and
 * launchRequest members used throughout, and implements OnClickListener so that one onClick serves
 * every clickable view bound in initview.
 */
public class PersonalCenterFragment extends RequestFragment implements View.OnClickListener {

    /**
     * Set to this instance in initAllMembers, so the live fragment can be reached through the
     * class; it stays null until that method has run.
     */
    public static PersonalCenterFragment center = null;// 创建一个静态对象center

    /**
     * Row layouts whose click handlers are all routed through onClick; rlbut is the settings
     * overlay that the more button toggles and that every settings entry hides again.
     */
    RelativeLayout rlbut, // 设置页布局
            jianjie, guwenshengya,// 简介,顾问生涯
            xiangmudi, // 期望项目地布局
            endtimes, // 期望结束时间布局
            xitongxiaoxi, // 系统消息布局
            mymoments, xiaoxi; // 我的动态，消息布局

    /**
     * Counter and profile labels, refreshed from Utils.messageInfo in initview, onResume and
     * setInfo, and partly rewritten by onActivityResult.
     */
    TextView shenqingxiangmu, // 申请职位数量
            haoyounum, // 好友数量
            shoucangnum, // 收藏数量
            nicheng,// 显示个人信息-昵称
            zhuangtai,// 显示个人信息-目前状态
            dizhi,// 显示个人信息-期望项目地
            endriqi;// 显示个人信息-期望结束日期

    /**
     * Public badges: xitongnum shows the system message count and num the chat unread count, and
     * each is hidden when its count is zero.
     */
    public TextView xitongnum,// 系统消息
            num; // 消息数量

    /**
     * Clickable rows; the llayout entries sit inside the rlbut settings overlay and are told apart
     * only by their view ids in onClick.
     */
    LinearLayout myfriend, // 我的好友
    // 隐藏界面布局,设置,意见反馈,关于我们，申请职位，收藏，删除,切换账号
            llayout01,
            llayout02,
            llayout03,
            llayout05,
            llayout09, shenqing, shoucang, shanchu;

    /**
     * Only one of this login form and the personallayout profile below is visible, chosen by
     * Utils.isDenglu.
     */
    LinearLayout denglulayout;  // 登录布局

    LinearLayout personallayout;  // 个人页布局

    public TextView submit;  // 登录按钮

    TextView registered;   // 注册

    public TextView wangji;// 忘记密码

    /**
     * Account and password inputs; the login click reads both, and a successful login saves only
     * the account text to preferences.
     */
    EditText zhanghao, // 账号
            mima;// 密码

    ImageView more;// 更多按钮

    ImageView incopic;  // 头像

    /**
     * Holds the year, zero-based month and day that seed the end-date picker; it is filled from
     * the stored end date in initview and setInfo and updated by Datelistener.
     */
    DatePicjerInfo mDatePicker;         // 时间对象类

    /**
     * Mirrors the visibility hint into mHasLoadedOnce before passing it to the base class, so the
     * flag is true only while this tab is shown to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            mHasLoadedOnce = true;
        } else {
            mHasLoadedOnce = false;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 更新显示的数量(切换界面时)
     */
    public void updateNum() {
        // Has no null check on Utils.messageInfo, so login data must be held before this is
        // called; the count string is parsed only to pick visibility, e.g. "0" hides the badge and
        // "3" shows it with the text 3.
        String messagenumstr = Utils.messageInfo.userInfo.getMessageNum();

        int messageNum = Integer.parseInt(messagenumstr);
        xitongnum.setText(Utils.messageInfo.userInfo.getMessageNum());

        if (messageNum == 0) {
            xitongnum.setVisibility(View.GONE);
        } else {
            xitongnum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        // Calls the base setup first, then publishes the instance through center and binds and
        // fills the views.
        super.initAllMembers(savedInstanceState);
        System.out.println("第4页" + mHasLoadedOnce);
        center = this;
        initview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counters are refreshed only when login data exists, while the chat badge below is
        // refreshed in every case because it comes from the NIM SDK and not from Utils.
        if (Utils.messageInfo != null) {
            shenqingxiangmu.setText(Utils.messageInfo.userInfo.getApplyNum());
            haoyounum.setText(Utils.messageInfo.userInfo.getFriendNum());
            shoucangnum.setText(Utils.messageInfo.userInfo.getCollectNum());
            String messagenumstr = Utils.messageInfo.userInfo.getMessageNum();

            int messageNum = Integer.parseInt(messagenumstr);
            xitongnum.setText(Utils.messageInfo.userInfo.getMessageNum());

            if (messageNum == 0) {
                xitongnum.setVisibility(View.GONE);
            } else {
                xitongnum.setVisibility(View.VISIBLE);
            }
        }
        // 更新云聊的消息数量(即使退出应用，下次进来一样会显示)
        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        // Concatenated with an empty string because setText with a bare int would be read as a
        // string resource id.
        num.setText("" + unreadNum);
        if (unreadNum == 0) {
            num.setVisibility(View.GONE);
        } else {
            num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取控件
     */
    private void initview() {
        // Created before any request can be launched, since the login click shows it and the login
        // reply in onRequestSucess dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载中...");
        rlbut = (RelativeLayout) mRootView.findViewById(R.id.rlbut);
        rlbut.setOnClickListener(this);

        llayout01 = (LinearLayout) mRootView.findViewById(R.id.llayout01);
        llayout01.setOnClickListener(this);

        llayout02 = (LinearLayout) mRootView.findViewById(R.id.llayout02);
        llayout02.setOnClickListener(this);

        llayout03 = (LinearLayout) mRootView.findViewById(R.id.llayout03);
        llayout03.setOnClickListener(this);

        llayout05 = (LinearLayout) mRootView.findViewById(R.id.llayout05);
        llayout05.setOnClickListener(this);

        llayout09 = (LinearLayout) mRootView.findViewById(R.id.llayout09);
        llayout09.setOnClickListener(this);
        // 登录或者个人页布局
        denglulayout = (LinearLayout) mRootView.findViewById(R.id.denglulayout);
        personallayout = (LinearLayout) mRootView.findViewById(R.id.personallayout);

        // Utils.isDenglu is the shared login flag: 1 shows the profile and any other value shows
        // the login form; the zero-argument setInfo repeats this check.
        if (Utils.isDenglu == 1) {// 已登录
            denglulayout.setVisibility(View.GONE);
            personallayout.setVisibility(View.VISIBLE);
        } else {// 未登录
            denglulayout.setVisibility(View.VISIBLE);
            personallayout.setVisibility(View.GONE);
        }

        // 头像
        incopic = (ImageView) mRootView.findViewById(R.id.incopic);
        incopic.setOnClickListener(this);
        // 更多
        more = (ImageView) mRootView.findViewById(R.id.more);
        more.setOnClickListener(this);
        // 账号
        zhanghao = (EditText) mRootView.findViewById(R.id.zhanghao);
        // 密码
        mima = (EditText) mRootView.findViewById(R.id.mima);
        // 登录
        submit = (TextView) mRootView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // 注册
        registered = (TextView) mRootView.findViewById(R.id.registered);
        registered.setOnClickListener(this);
        // 忘记密码
        wangji = (TextView) mRootView.findViewById(R.id.wangji);
        wangji.setOnClickListener(this);

        // Created before the date-parsing step at the end of this method, which writes into it.
        mDatePicker = new DatePicjerInfo();

        // 昵称
        nicheng = (TextView) mRootView.findViewById(R.id.nicheng);
        // 申请职位
        shenqingxiangmu = (TextView) mRootView.findViewById(R.id.shenqingxiangmu);
        // 好友
        haoyounum = (TextView) mRootView.findViewById(R.id.haoyounum);
        // 收藏
        shoucangnum = (TextView) mRootView.findViewById(R.id.shoucangnum);
        // 系统消息
        xitongnum = (TextView) mRootView.findViewById(R.id.xitongnum);

        // Same badge rule as updateNum, applied only when login data is already held; otherwise
        // the badge keeps its layout state.
        if (Utils.messageInfo != null) {
            String messagenumstr = Utils.messageInfo.userInfo.getMessageNum();

            int messageNum = Integer.parseInt(messagenumstr);
            xitongnum.setText(Utils.messageInfo.userInfo.getMessageNum());

            if (messageNum == 0) {
                xitongnum.setVisibility(View.GONE);
            } else {
                xitongnum.setVisibility(View.VISIBLE);
            }
        }

        // 云聊的消息数
        num = (TextView) mRootView.findViewById(R.id.num);
        // 更新云聊的消息数量(即使退出应用，下次进来一样会显示)
        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        num.setText("" + unreadNum);
        if (unreadNum == 0) {
            num.setVisibility(View.GONE);
        } else {
            num.setVisibility(View.VISIBLE);
        }

        // 状态
        zhuangtai = (TextView) mRootView.findViewById(R.id.zhuangtai);
        // 地址
        dizhi = (TextView) mRootView.findViewById(R.id.dizhi);
        // 期望结束日
        endriqi = (TextView) mRootView.findViewById(R.id.endriqi);

        shanchu = (LinearLayout) mRootView.findViewById(R.id.shanchu);
        shanchu.setOnClickListener(this);
        // 申请职位
        shenqing = (LinearLayout) mRootView.findViewById(R.id.shenqing);
        shenqing.setOnClickListener(this);
        // 收藏职位
        shoucang = (LinearLayout) mRootView.findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);
        // 我的好友
        myfriend = (LinearLayout) mRootView.findViewById(R.id.myfriend);
        myfriend.setOnClickListener(this);
        // 目前状态
        RelativeLayout muqianzhuangtai = (RelativeLayout) mRootView.findViewById(R.id.muqianzhuangtai);
        muqianzhuangtai.setOnClickListener(this);
        // 期望项目地
        xiangmudi = (RelativeLayout) mRootView.findViewById(R.id.xiangmudi);
        xiangmudi.setOnClickListener(this);
        // 期望项目结束时间
        endtimes = (RelativeLayout) mRootView.findViewById(R.id.endtimes);
        endtimes.setOnClickListener(this);
        // 我的信息
        RelativeLayout myinformation = (RelativeLayout) mRootView.findViewById(R.id.myinformation);
        myinformation.setOnClickListener(this);
        // 我的TE
        mRootView.findViewById(R.id.te_mine).setOnClickListener(this);
        // 消息
        xiaoxi = (RelativeLayout) mRootView.findViewById(R.id.xiaoxi);
        xiaoxi.setOnClickListener(this);
        // 我的动态
        mymoments = (RelativeLayout) mRootView.findViewById(R.id.mymoments);
        mymoments.setOnClickListener(this);

        // 系统消息
        xitongxiaoxi = (RelativeLayout) mRootView.findViewById(R.id.xitongxiaoxi);
        xitongxiaoxi.setOnClickListener(this);

        // 顾问生涯
        guwenshengya = (RelativeLayout) mRootView.findViewById(R.id.guwenshengya);
        guwenshengya.setOnClickListener(this);

        // 简介
        jianjie = (RelativeLayout) mRootView.findViewById(R.id.jianjie);
        jianjie.setOnClickListener(this);

        // Profile fields are filled here only if Utils.messageInfo is already set; otherwise they
        // stay empty until setInfo runs after a login reply.
        if (Utils.messageInfo != null) {
            UserInfo ui = Utils.messageInfo.userInfo;

            // 显示用户信息
            if (!ui.getImageData().equals("")) {
                // An empty image string leaves the layout's avatar in place; otherwise the Base64
                // text is decoded, rounded by Utils.toRoundCorner with the argument 300 and set as
                // the background.
                incopic.setBackgroundDrawable(new BitmapDrawable(
                        (Utils.toRoundCorner(stringtoBitmap(ui.getImageData()), 300))));
            }
            nicheng.setText(ui.getTruename());
            shenqingxiangmu.setText(ui.getApplyNum());
            haoyounum.setText(ui.getFriendNum());
            shoucangnum.setText(ui.getCollectNum());

            // The location id becomes a where clause on t_areas, e.g. projectAddress 12 gives
            // "area_id=12", and the area_name of the first match is shown, or nothing if no row
            // matches.
            dizhi.setText(selectData_info("t_areas", "area_id=" + ui.getProjectAddress()));
            endriqi.setText(ui.getProjectEndDate());

            // A status of 0 is treated as unset, so the label stays blank and no lookup is made;
            // any other value is looked up by id in t_dictionary for its name_cn.
            if (Utils.messageInfo.userInfo.getProjectStatus() == 0) {
                zhuangtai.setText("");
            } else {
                zhuangtai.setText(selectData_info1("t_dictionary",
                        "id=" + Utils.messageInfo.userInfo.getProjectStatus()));
            }

            // Status 10997 is the value the code treats as not being in a project (see the toasts
            // in onClick): location and end date are blanked and their rows greyed with #E8E8E8,
            // while any other status restores white.
            if (ui.getProjectStatus() == 10997) {
                dizhi.setText("");
                endtimes.setBackgroundColor(Color.parseColor("#E8E8E8"));
                endriqi.setText("");
                xiangmudi.setBackgroundColor(Color.parseColor("#E8E8E8"));
            } else {
                endtimes.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xiangmudi.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // 设置项目开始和结束时间
            String times = Utils.messageInfo.userInfo.getProjectEndDate();
            System.out.println(times.length() + "times:" + times);
            // Only dates longer than one character are parsed; dots become dashes so either
            // separator splits into year, month and day, and the month is reduced by one because
            // DatePicker months start at 0, e.g. a month part of 7 is stored as 6.
            if (times.length() > 1) {
                times = times.replace(".", "-");
                String[] timesText = times.split("-");
                mDatePicker.year = Integer.parseInt(timesText[0]);
                mDatePicker.month = Integer.parseInt(timesText[1]) - 1;
                mDatePicker.dayofmonth = Integer.parseInt(timesText[2]);
            }
        }

        // 请求项目信息
        requestProjectInfo();
    }

    /**
     * 设置时间监听
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        // The picker hands over a zero-based month, which is kept as is in mDatePicker and only
        // adjusted when the text is built.
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            mDatePicker.updateDate(myyear, monthOfYear, dayOfMonth);
            updateDate();
        }

        private void updateDate() {
            // Adds one back to the month and joins the parts without zero padding, so year Y,
            // month index 0 and day 5 give "Y-1-5"; the same text is shown in endriqi and sent as
            // the projectEndDate field through updatePersonal.
            String date = mDatePicker.getYear() + "-" + (mDatePicker.getMonth() + 1) + "-"
                    + mDatePicker.getDayofmonth();
            endriqi.setText(date);
            launchRequest(WooRequestFactory.updatePersonal("projectEndDate", date));
        }
    };

    /**
     * 请求项目信息
     */
    private void requestProjectInfo() {

        // Starts the GET through NetworkConnectGet, handing it the handler below and the code 1
        // for its reply.
        new NetworkConnectGet(getActivity(),
                "http://api.example:8080/internet-rest/rest/userInfo/findCurUserWorkInfo", handler, 1);

    }

    /**
     * Built with the no-argument constructor, so messages posted to it are handled on the thread
     * that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            default:
                break;
            }
        }
    };

    /**
     * 将base64转换成bitmap
     */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = null;
            // Flag 0 is Base64.DEFAULT; if decoding throws, the trace is printed and null is
            // returned, and BitmapFactory also returns null for bytes it cannot decode.
            bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 数据库查询多个字段 职业数据字典数据
    private String selectData_info1(String tabname, String mWhereClause) {
        // Returns name_cn from the first row matching the caller's where text, e.g. "id=5", or an
        // empty string when nothing matches; a DatabaseHelper is opened and closed on every call.
        String info = "";
        Cursor cursor;
        DatabaseHelper dh = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dh.getReadableDatabase();
        String field[] = null;
        // A null column array asks for every column; the where text is built by the caller from an
        // int, so no selection arguments are passed.
        cursor = db.query(tabname, field, mWhereClause, null, null, null, null);
        if (cursor.moveToFirst()) {
            info = cursor.getString(cursor.getColumnIndex("name_cn"));
        }
        // Cursor, database and helper are all closed before returning, so nothing stays open
        // between lookups.
        cursor.close();
        db.close();
        dh.close();

        return info;
    }

    // 数据库查询多个字段 地区或项目地按钮显示
    private String selectData_info(String tabname, String mWhereClause) {
        // Same pattern as selectData_info1 but reads area_name, e.g. "area_id=12" on t_areas; an
        // empty string comes back when no row matches.
        String info = "";
        Cursor cursor;
        DatabaseHelper dh = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dh.getReadableDatabase();
        String field[] = null;
        cursor = db.query(tabname, field, mWhereClause, null, null, null, null);
        if (cursor.moveToFirst()) {
            info = cursor.getString(cursor.getColumnIndex("area_name"));
        }
        cursor.close();
        db.close();
        dh.close();

        return info;
    }

    @Override
    public int getContentViewId() {
        // Layout id that the base class uses for this fragment's root view.
        return R.layout.fragment_personalcenter;
    }

    /**
     * 存储本地登陆的账号信息
     *
     * @param key 第一个键(账号)
     * @param value 第一个值
     * @param key1 第二个键(密码)
     * @param value1 第二个值
     */
    private void setInfo(String key, String value, String key1, String value1) {
        // Writes both pairs to the private shared_file preferences and commits synchronously, so
        // they are persisted before the method returns; login stores the account with an empty
        // password, and the logout branch empties both.
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.putString(key1, value1);
        editor.commit();
    }

    /**
     * 获取本地存储的账号信息
     */
    private String getInfo(String key) {
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file", Context.MODE_PRIVATE);
        // Returns an empty string for a key that was never stored.
        String info = settings.getString(key, "");
        return info;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // 登录请求
        if (resultData.containsKey("bundle_extra_login")) {
            // Code 1 is success; 3, 4, 5, 6, 7 and 9 each show their own toast and close the
            // progress dialog.
            if (resultData.getInt("bundle_extra_login") == 1) {
                System.out.println("登录成功回调!");
                // The flag is raised before the data is read so that setInfo below shows the
                // profile layout instead of the login form.
                Utils.isDenglu = 1;
                setInfo("zhanghao", zhanghao.getText().toString(), "mima", "");

                // 接收登录数据
                if (resultData.containsKey("response_login_data")) {
                    // The parcel replaces Utils.messageInfo, which every profile view and counter
                    // in this class reads, and setInfo repaints them at once.
                    Utils.messageInfo = (LoginresultData) resultData.getParcelable("response_login_data");

                    setInfo();

                }

                // 接收用户职位偏好设置
                if (resultData.containsKey("preferences_seting_data")) {
                    // Preferences are kept in JobsOpportunityFragment.rib, and their
                    // comma-separated id lists are copied into the isselected column of the local
                    // lookup tables.
                    JobsOpportunityFragment.rib = (RetrieveInfoBean) resultData
                            .getParcelable("preferences_seting_data");
                    String[] parts = JobsOpportunityFragment.rib.projectCycle.split(",");
                    int i;

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isselected", 1);
                    ContentValues Values = new ContentValues();
                    Values.put("isselected", 0);
                    // Earlier selections are cleared first: isselected becomes 0 on the dictionary
                    // rows with pid 126, 127, 109 or 108 and, with an empty where clause, on every
                    // row of t_areas.
                    charu("t_dictionary", Values, "pid=126 or pid=127 or pid=109 or pid=108");
                    charu("t_areas", Values, "");

                    for (i = 0; i < parts.length; i++) {
                        // Each id is trimmed and bound as a selection argument, so a projectCycle
                        // of "3, 5" updates the rows with id 3 and id 5.
                        charu("t_dictionary", contentValues, "id=?", new String[] { parts[i].trim() });
                    }

                    parts = JobsOpportunityFragment.rib.projectIndustry.split(",");
                    for (i = 0; i < parts.length; i++) {
                        charu("t_dictionary", contentValues, "id=?", new String[] { parts[i].trim() });
                    }

                    // 项目地
                    String _projectAddress = JobsOpportunityFragment.rib.projectAddress;
                    // projectAddress is the only list checked for null or blank before splitting;
                    // its ids are marked in t_dictionary here and in t_areas by area_id further
                    // down.
                    if (_projectAddress != null && !_projectAddress.trim().equals("")) {
                        parts = _projectAddress.split(",");
                        for (i = 0; i < parts.length; i++) {
                            charu("t_dictionary", contentValues, "id=?", new String[] { parts[i].trim() });
                        }
                    }

                    parts = JobsOpportunityFragment.rib.model.split(",");
                    for (i = 0; i < parts.length; i++) {
                        charu("t_dictionary", contentValues, "id=?", new String[] { parts[i].trim() });
                    }

                    parts = JobsOpportunityFragment.rib.station.split(",");
                    for (i = 0; i < parts.length; i++) {
                        charu("t_dictionary", contentValues, "id=?", new String[] { parts[i].trim() });
                    }

                    // t_areas is cleared again right before the address ids are marked, so only
                    // the current addresses keep isselected 1 there.
                    charu("t_areas", Values, "");
                    if (_projectAddress != null && !_projectAddress.trim().equals("")) {
                        parts = _projectAddress.split(",");
                        for (i = 0; i < parts.length; i++) {
                            charu("t_areas", contentValues, "area_id=?", new String[] { parts[i].trim() });
                        }
                    }
                }

                // Focus is cleared from both inputs before MainActivity.doLogin runs and the
                // progress dialog closes.
                zhanghao.clearFocus();
                mima.clearFocus();
                ((MainActivity) getActivity()).doLogin();
                progressDialog.dismiss();
            } else if (resultData.getInt("bundle_extra_login") == 4) {
                Toast.makeText(getActivity(), "用户名已经存在！", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            } else if (resultData.getInt("bundle_extra_login") == 3) {
                Toast.makeText(getActivity(), "用户名格式错误！", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            } else if (resultData.getInt("bundle_extra_login") == 5) {
                Toast.makeText(getActivity(), "验证码错误！", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            } else if (resultData.getInt("bundle_extra_login") == 6) {
                Toast.makeText(getActivity(), "用户名密码错误！", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            } else if (resultData.getInt("bundle_extra_login") == 7) {
                Toast.makeText(getActivity(), "短信验证码获取错误！", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            } else if (resultData.getInt("bundle_extra_login") == 9) {
                Toast.makeText(getActivity(), "用户不存在！", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        } else if (resultData.containsKey("bundle_extra_zansuccess")) {
            System.out.println("----------------------------------");
            // Clears the login flag, the shared login data and the saved account, shows the login
            // form and logs out of the NIM chat service.
            Utils.isDenglu = 0;
            Utils.messageInfo = null;
            setInfo("zhanghao", "", "mima", "");

            denglulayout.setVisibility(View.VISIBLE);
            personallayout.setVisibility(View.GONE);
            NIMClient.getService(AuthService.class).logout(); // 退出云聊
        }
    }

    public void charu(String s, ContentValues c, String string) {
        // Passes null selection arguments, so the where text must hold its values inline, as the
        // pid list in onRequestSucess does.
        charu(s, c, string, null);
    }

    private void charu(String s, ContentValues c, String whereClause, String[] whereArgs) {
        // Opens a writable database, updates every row matching the clause and closes it again;
        // the preference sync calls this once per id, so it opens and closes the database that
        // many times.
        DatabaseHelper dh = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dh.getWritableDatabase();
        db.update(s, c, whereClause, whereArgs);
        db.close();
        dh.close();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed do nothing.
        switch (view.getId()) {
        case R.id.registered: // 注册
            Intent registered = new Intent(getActivity(), RegisteredActivity.class);
            startActivityForResult(registered, 0);
            break;
        case R.id.submit: // 登录
            // Both fields must be non-empty; then the keyboard is closed through MainActivity, the
            // progress dialog shown and the login request launched, with its outcome handled in
            // onRequestSucess.
            if (!(zhanghao.getText().toString().equals("")) && !(mima.getText().toString().equals(""))) {
                ((MainActivity) getActivity()).guanbijianpan();
                progressDialog.show();
                launchRequest(
                        WooRequestFactory.getLoginDataRequest(zhanghao.getText().toString(), mima.getText().toString()));

            } else {
                Toast.makeText(getActivity(), "账号密码不能为空!", Toast.LENGTH_LONG).show();
            }
            break;

        case R.id.wangji:// 忘记密码
            Intent wangji = new Intent(getActivity(), RegisteredActivity.class);
            // The type extra 1 is the only difference from the register entry, which starts the
            // same activity without it.
            wangji.putExtra("type", 1);
            startActivity(wangji);
            break;

        case R.id.xiaoxi:// 消息
            Intent xiaoxi = new Intent(getActivity(), MessageActivity.class);
            startActivityForResult(xiaoxi, 0);
            break;

        case R.id.mymoments:// 我的动态
            Intent dongtai = new Intent(getActivity(), MyMomentsActivity.class);
            startActivity(dongtai);
            break;

        case R.id.xitongxiaoxi:// 系统消息
            Intent xitongxiaoxi = new Intent(getActivity(), XiTongMessageActivity.class);
            startActivityForResult(xitongxiaoxi, 0);
            break;

        case R.id.guwenshengya:// 顾问生涯
            Intent guwens = new Intent(getActivity(), WebviewActivity.class);
            startActivity(guwens);
            break;

        case R.id.jianjie:// 简介
            Intent jianjie = new Intent(getActivity(), JianJieActivity.class);
            startActivity(jianjie);
            break;

        case R.id.myfriend:// 我的好友
            ((MainActivity) getActivity()).setPageView(1);
            break;

        case R.id.xiangmudi:// 期望项目地

            System.out.println("Utils.messageInfo.userInfo.getProjectStatus():"
                    + Utils.messageInfo.userInfo.getProjectStatus());

            // With status 10997 the location cannot be chosen; otherwise CityActivity opens with
            // type 20, and its result code 20 is handled in onActivityResult.
            if (Utils.messageInfo.userInfo.getProjectStatus() == 10997) {
                Toast.makeText(getActivity(), "当前不在项目", Toast.LENGTH_LONG).show();
            } else {
                Intent yuyanmoren = new Intent(getActivity(), CityActivity.class);
                yuyanmoren.putExtra("type", 20);
                startActivityForResult(yuyanmoren, 0);
                break;
            }

            break;

        case R.id.shanchu:// 输入账号时 删除显示文字
            zhanghao.setText("");
            break;

        case R.id.more:// 更多按钮
            // The more button toggles the settings overlay between shown and gone.
            if (rlbut.getVisibility() == View.VISIBLE) {
                rlbut.setVisibility(View.GONE);
            } else {
                rlbut.setVisibility(View.VISIBLE);
            }
            break;

        case R.id.myinformation:// 我的信息
            Intent personal = new Intent(getActivity(), MyInformationActivity.class);
            startActivityForResult(personal, 0);
            break;

        case R.id.shenqing:// 申请职位
            Intent jobslist = new Intent(getActivity(), ListJobsActivity.class);
            jobslist.putExtra("type", 1);
            startActivity(jobslist);
            break;
        case R.id.te_mine: // 我的TE
            startActivity(new Intent(getActivity(), MyTEActivity.class));
            break;
        case R.id.shoucang:// 收藏职位
            Intent jobslist1 = new Intent(getActivity(), ListJobsActivity.class);
            jobslist1.putExtra("type", 0);
            startActivity(jobslist1);

            break;

        case R.id.rlbut:// 设置布局

            // Tapping the overlay itself hides it; each settings entry below hides it too after
            // acting.
            rlbut.setVisibility(View.GONE);
            break;

        case R.id.llayout01:// 注销
            // Only the request is launched here; the layouts switch back to the login form in the
            // bundle_extra_zansuccess branch of onRequestSucess.
            launchRequest(WooRequestFactory.zhuxiao());

            rlbut.setVisibility(View.GONE);
            break;

        case R.id.incopic:// 头像：账号选项（退出登录、切换账号、修改密码）
            startActivityForResult(new Intent(getActivity(), CenterDialogActivity.class), 0);
            break;

        case R.id.llayout02:// 切换账号

            Intent logo = new Intent(getActivity(), AddAccountActivity.class);
            // The request code is 999, but onActivityResult switches on the result code, so the
            // branch taken depends on what AddAccountActivity returns.
            startActivityForResult(logo, 999);
            rlbut.setVisibility(View.GONE);
            break;

        case R.id.llayout03:// 账户安全
            Intent logo1 = new Intent(getActivity(), AddAccountActivity.class);
            // Same activity and request code as the switch-account entry, told apart only by the
            // type extra 1.
            logo1.putExtra("type", 1);
            startActivityForResult(logo1, 999);
            rlbut.setVisibility(View.GONE);
            break;

        case R.id.llayout05:// 意见反馈
            // Feedback needs login because the mail body reads the user name, real name and email
            // from Utils.messageInfo.
            if (Utils.isDenglu == 0) {
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
            } else {
                String[] email = {"feedback@mail.example"};
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822"); // 设置邮件格式message/rfc822
                intent.putExtra(Intent.EXTRA_EMAIL, email); // 接收人
                intent.putExtra(Intent.EXTRA_SUBJECT, "关于智仁的意见"); // 主题
                intent.putExtra(Intent.EXTRA_TEXT,
                        Html.fromHtml("<br/><br/><br/><br/><br/>来自用户：【" + Utils.messageInfo.userInfo.getUsername() + "】 【"
                                + Utils.messageInfo.userInfo.getTruename() + "】<br/>邮件地址：【"
                                + Utils.messageInfo.userInfo.getEmail() + "】")); // 内容

                // The chooser lets the user pick the mail app that sends the prepared message.
                startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
            }

            break;

        case R.id.llayout09:// 关于我们

            // 使用带主题的Context，让对话框不显示标题栏
            AlertDialog.Builder builder = null;
            // SDK 11 and later use the Holo light dialog theme without action bar, older versions
            // the light no-title theme; both builders get the same icon.
            if (Build.VERSION.SDK_INT >= 11) {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                builder = new AlertDialog.Builder(themedContext).setIcon(R.drawable.iconsmall);
            } else {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Light_NoTitleBar);
                builder = new AlertDialog.Builder(themedContext).setIcon(R.drawable.iconsmall);
            }
            builder.setTitle("智仁");
            // The version name is read from PackageUtil each time the dialog is built.
            builder.setMessage("当前版本：v" + PackageUtil.getVersionName(getActivity()));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            // The overlay is hidden before the dialog is shown, so it is already gone when the
            // dialog closes.
            rlbut.setVisibility(View.GONE);

            builder.create().show();

            break;

        case R.id.muqianzhuangtai:// 目前状态 更改

            Intent zhuangtai = new Intent(getActivity(), RetrieveItemActivity.class);
            zhuangtai.putExtra("type", 6);
            zhuangtai.putExtra("isflag", true);
            // Status 0 is sent as an empty idstr, any other status as its id in text;
            // RetrieveItemActivity's result comes back under code 6.
            if (Utils.messageInfo.userInfo.getProjectStatus() == 0) {
                zhuangtai.putExtra("idstr", "");
            } else {
                zhuangtai.putExtra("idstr", Utils.messageInfo.userInfo.getProjectStatus() + "");
            }
            startActivityForResult(zhuangtai, 0);

            break;

        case R.id.endtimes:// 期望结束日 更改

            // Outside a project (10997) the end date is locked; otherwise the picker opens at the
            // date in mDatePicker and Datelistener receives the choice.
            if (Utils.messageInfo.userInfo.getProjectStatus() == 10997) {
                Toast.makeText(getActivity(), "当前不在项目", Toast.LENGTH_LONG).show();
            } else {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        DatePickerDialog.THEME_HOLO_LIGHT, Datelistener, mDatePicker.getYear(), mDatePicker.getMonth(),
                        mDatePicker.getDayofmonth());
                datePickerDialog.show();
            }

            break;

        }

    }

    // 监听回传值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on the child's result code, not the request code: 20 and 6 read an id and a
        // name from data and expect it to be present, 80 relaunches logout, and 99 and 999 repaint
        // the profile.
        switch (resultCode) {

        case 20:// 意向城市
            // An absent id reads as 0; the name is shown at once, while the id is stored only when
            // login data exists.
            int id = data.getIntExtra("id", 0);
            String name = data.getStringExtra("name");
            dizhi.setText(name);

            if (Utils.messageInfo != null) {
                Utils.messageInfo.userInfo.setProjectAddress(id);
            }

            break;

        case 6:// 目前状态

            // Same pattern as the city branch, for the current status; the greying rule below
            // matches initview and setInfo.
            int id1 = data.getIntExtra("id", 0);
            String name1 = data.getStringExtra("name");
            zhuangtai.setText(name1);

            if (Utils.messageInfo != null) {

                Utils.messageInfo.userInfo.setProjectStatus(id1);

                if (Utils.messageInfo.userInfo.getProjectStatus() == 10997) {// 如果是不在项目，则清空期望结束日和期望项目地并置灰

                    dizhi.setText("");

                    endtimes.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    endriqi.setText("");

                    xiangmudi.setBackgroundColor(Color.parseColor("#E8E8E8"));
                } else {
                    endtimes.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    xiangmudi.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }

            break;

        case 80:
            // Launches the same zhuxiao request as the logout entry in onClick.
            launchRequest(WooRequestFactory.zhuxiao());
            break;

        case 99:
            if (data != null) {// 切换账号 returns the new phone; 我的信息 returns no data
                Utils.messageInfo.userInfo.setUsername(data.getStringExtra("name"));
            }
            // Repaints everything from Utils.messageInfo after the optional name update.
            setInfo();

            break;

        case 999:
            ((MainActivity) getActivity()).doLogin();
            setInfo();

            break;

        default:
            break;
        }
    }

    public void setInfo() {
        // Repaints the profile from Utils.isDenglu and Utils.messageInfo; compared with initview
        // it passes 50 as the rounding argument, also sets xitongnum's text, and ends by pushing
        // the message count to MainActivity.
        if (Utils.isDenglu == 1) {// 已登录
            denglulayout.setVisibility(View.GONE);
            personallayout.setVisibility(View.VISIBLE);
        } else {// 未登录
            denglulayout.setVisibility(View.VISIBLE);
            personallayout.setVisibility(View.GONE);
        }

        if (Utils.messageInfo != null) {
            UserInfo ui = Utils.messageInfo.userInfo;

            // 显示用户信息
            if (!ui.getImageData().equals("")) {
                incopic.setBackgroundDrawable(new BitmapDrawable(
                        (Utils.toRoundCorner(stringtoBitmap(ui.getImageData()), 50))));
            }
            nicheng.setText(ui.getTruename());
            shenqingxiangmu.setText(ui.getApplyNum());
            haoyounum.setText(ui.getFriendNum());
            shoucangnum.setText(ui.getCollectNum());

            // Status 0 leaves the label blank, any other status is looked up in t_dictionary for
            // its name_cn.
            if (ui.getProjectStatus() == 0) {
                zhuangtai.setText("");
            } else {
                zhuangtai.setText(selectData_info1("t_dictionary", "id=" + ui.getProjectStatus()));
            }

            dizhi.setText(selectData_info("t_areas", "area_id=" + ui.getProjectAddress()));
            endriqi.setText(ui.getProjectEndDate());
            xitongnum.setText(ui.getMessageNum());

            // Status 10997 blanks and greys the location and end-date rows, overriding the texts
            // set just above.
            if (ui.getProjectStatus() == 10997) {
                dizhi.setText("");

                endtimes.setBackgroundColor(Color.parseColor("#E8E8E8"));
                endriqi.setText("");

                xiangmudi.setBackgroundColor(Color.parseColor("#E8E8E8"));
            } else {
                endtimes.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xiangmudi.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // 设置项目开始和结束时间
            String times = Utils.messageInfo.userInfo.getProjectEndDate();
            System.out.println("times:" + times);
            // Same parsing as initview: dots become dashes and the month is stored zero-based,
            // e.g. a month part of 12 becomes 11.
            if (times.length() > 1) {
                times = times.replace(".", "-");
                String[] timesText = times.split("-");
                mDatePicker.year = Integer.parseInt(timesText[0]);
                mDatePicker.month = Integer.parseInt(timesText[1]) - 1;
                mDatePicker.dayofmonth = Integer.parseInt(timesText[2]);
            }

            // 更新主界面的系统消息数量
            ((MainActivity) getActivity()).updatenNum(Utils.messageInfo.userInfo.getMessageNum(), false);

        }
    }

}
