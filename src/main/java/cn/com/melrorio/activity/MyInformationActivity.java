/*
 * Shows and edits the signed-in user's profile, which is held in the shared
 * Utils.messageInfo.userInfo object. initView fills each row from that object and turns stored ids
 * into names by querying the local SQLite tables. A row click either opens a sub-screen with
 * request code 999 or shows a dialog. onActivityResult handles the picture request codes first,
 * then switches on the returned resultCode to copy the edited value into userInfo and its label.
 * Sex, birthday and avatar changes are also sent through launchRequest, while the branch name goes
 * through NetworkConnectPost, whose reply arrives on mHandler. The photo path runs album or
 * camera, then crop, then decode, Base64 and upload, with permission checks routed through
 * MyInformationActivityPermissionsDispatcher.
 */
package cn.com.melrorio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.http.NetworkConnectPost;
import cn.com.melrorio.model.DatePicjerInfo;
import cn.com.melrorio.model.EducationInfoBean;
import cn.com.melrorio.model.SkillsInfoBean;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.DialogUtil;
import cn.com.melrorio.utils.SystemPictureUtil;
import cn.com.melrorio.utils.ToastUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 我的信息
 */
@RuntimePermissions
public class MyInformationActivity extends RequestActivity {

    /**
     * Request code for the crop result; the cropped image is read back from localUri, not from the
     * result Intent.
     */
    private static final int PHOTO_REQUEST_CUT = 3020;
    /**
     * Request code for the camera capture; the album pick uses request code 0 instead.
     */
    private static final int CAMERA_WITH_DATA = 3021;

    ImageView back;
    /**
     * Row containers: each is registered for clicks in initView, and onClick tells them apart by
     * view id.
     */
    RelativeLayout portrait, model, zhanghao, nickname, truename,
            email, homedizhi, professional, education, jingyan, workyear,
            sapyear, chusheng, xingbie, hangye;
    /**
     * Value labels, filled once in initView and refreshed from onActivityResult or dialog
     * callbacks after an edit.
     */
    TextView truenametext, zhanghaotext, hangyetext,
            nicknametext, emailtext, modeltext, educationtext, professionaltext,
            xiangmujingyan, workyeartext, sapyeartext, xingbietext,
            chushengtext, homedizhitext;
    ImageView touxiang;
    /**
     * Bitmap decoded from the latest crop result; it is the source of the uploaded Base64 string.
     */
    Bitmap cameraBitmap;
    BitmapDrawable drawable;
    /**
     * Holds the birthday as year, zero-based month and day; it seeds the date dialog and receives
     * the chosen date.
     */
    DatePicjerInfo mDatePicker;

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog.
     */
    final int COMMON_DIALOG = 1;
    final int XINGBIE_DIALOG = 2;

    private Uri uri;

    /**
     * Uri from SystemPictureUtil: first where the camera writes its photo, then where the crop
     * writes its output. The PHOTO_REQUEST_CUT case reads from it, so startPhotoZoom must have set
     * it before that result arrives.
     */
    private Uri localUri;

    private TextView bankName;

    private TextView bankNum;

    /**
     * Branch name typed in the dialog, kept until mHandler reports success so that only then is it
     * shown and stored.
     */
    private String openBank;

    private TextView openBankName;

    /**
     * Receives NetworkConnectPost replies: what 1 is the tag given in requestApplyOpenBank, and
     * what 99 shows the String in obj as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 申请开户成功
                    ToastUtil.show(MyInformationActivity.this, "添加成功");
                    // The label and the shared userInfo change only on success, so an unsuccessful
                    // post leaves the old branch name in both.
                    openBankName.setText(openBank);
                    Utils.messageInfo.userInfo.setSubBranch(openBank);
                    break;
                case 99:
                    ToastUtil.show(MyInformationActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run after super.onCreate, because its findViewById calls need the layout
        // named by getContentViewId.
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        // Drops this screen from ActivityStackControlUtil before the base class tears down.
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
    }

    @Override
    public Request getInitialRequest() {
        // Returns null: the screen is built from the cached userInfo rather than from a startup
        // request.
        return null;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
    }

    @Override
    public void onRequestError(int errorCode) {
    }

    /**
     * Binds every row and label, registers this activity as the click listener, and renders the
     * cached profile into text.
     */
    private void initView() {
        mDatePicker = new DatePicjerInfo();
        touxiang = (ImageView) this.findViewById(R.id.touxiang);
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        model = (RelativeLayout) this.findViewById(R.id.model);
        model.setOnClickListener(this);
        portrait = (RelativeLayout) this.findViewById(R.id.portrait);
        portrait.setOnClickListener(this);
        zhanghao = (RelativeLayout) this.findViewById(R.id.zhanghao);
        zhanghao.setOnClickListener(this);
        nickname = (RelativeLayout) this.findViewById(R.id.nickname);
        nickname.setOnClickListener(this);
        truename = (RelativeLayout) this.findViewById(R.id.truename);
        truename.setOnClickListener(this);
        email = (RelativeLayout) this.findViewById(R.id.email);
        email.setOnClickListener(this);
        homedizhi = (RelativeLayout) this.findViewById(R.id.homedizhi);
        homedizhi.setOnClickListener(this);
        professional = (RelativeLayout) this.findViewById(R.id.professional);
        professional.setOnClickListener(this);
        education = (RelativeLayout) this.findViewById(R.id.education);
        education.setOnClickListener(this);
        jingyan = (RelativeLayout) this.findViewById(R.id.jingyan);
        jingyan.setOnClickListener(this);
        workyear = (RelativeLayout) this.findViewById(R.id.workyear);
        workyear.setOnClickListener(this);
        sapyear = (RelativeLayout) this.findViewById(R.id.sapyear);
        sapyear.setOnClickListener(this);
        hangye = (RelativeLayout) this.findViewById(R.id.hangye);
        hangye.setOnClickListener(this);
        xingbie = (RelativeLayout) this.findViewById(R.id.xingbie);
        xingbie.setOnClickListener(this);
        chusheng = (RelativeLayout) this.findViewById(R.id.chusheng);
        chusheng.setOnClickListener(this);
        xingbietext = (TextView) this.findViewById(R.id.xingbietext);
        // Sex "0" shows male and any other value shows female, which matches the "0"/"1" values
        // written by XINGBIE_DIALOG.
        xingbietext.setText(
                Utils.messageInfo.userInfo.getSex().equals("0") ? "男" : "女");
        chushengtext = (TextView) this.findViewById(R.id.chushengtext);
        System.out.println(
                Utils.messageInfo.userInfo.getBirthday()
                        + "Utils.messageInfo.userInfo.getBirthday().length():"
                        + Utils.messageInfo.userInfo.getBirthday().length());
        chushengtext.setText(Utils.messageInfo.userInfo.getBirthday());
        // A birthday such as "1990-3-7" (the form written by updateDate) becomes year 1990, month
        // 2 and day 7, because DatePickerDialog months are zero-based. An empty birthday leaves
        // mDatePicker at its defaults.
        if (Utils.messageInfo.userInfo.getBirthday().length() > 0) {
            String[] timesText = Utils.messageInfo.userInfo.getBirthday()
                    .split("-");
            mDatePicker.year = Integer.parseInt(timesText[0]);
            mDatePicker.month = Integer.parseInt(timesText[1]) - 1;// 这里要减1，因为毕竟是 月份
            mDatePicker.dayofmonth = Integer.parseInt(timesText[2]);
        }
        homedizhitext = (TextView) this.findViewById(R.id.homedizhitext);
        // The home address is an int area id with 0 meaning unset; any other id is turned into a
        // name from t_areas.
        if (Utils.messageInfo.userInfo.getHomeAddress() != 0) {
            homedizhitext
                    .setText(selectData_info("t_areas",
                            "area_id=" + Utils.messageInfo.userInfo
                                    .getHomeAddress()));
        }
        zhanghaotext = (TextView) this.findViewById(R.id.zhanghaotext);
        zhanghaotext.setText(Utils.messageInfo.userInfo.getUsername());
        nicknametext = (TextView) this.findViewById(R.id.nicknametext);
        nicknametext.setText(Utils.messageInfo.userInfo.getNickname());
        truenametext = (TextView) this.findViewById(R.id.truenametext);
        truenametext.setText(Utils.messageInfo.userInfo.getTruename());
        emailtext = (TextView) this.findViewById(R.id.emailtext);
        emailtext.setText(Utils.messageInfo.userInfo.getEmail());
        modeltext = (TextView) this.findViewById(R.id.modeltext);

        // Skill summary: the first skill's name_cn from t_dictionary plus the count, e.g. three
        // skills give "<name>等3个". A null or empty list leaves the label blank.
        List<SkillsInfoBean> skillsInfoBeanList = Utils.messageInfo.userInfo
                .getUserSkill();
        StringBuilder modeltextBuilder = new StringBuilder();
        if (skillsInfoBeanList != null && skillsInfoBeanList.size() > 0) {

            modeltextBuilder.append(selectName_info("t_dictionary",
                    "id=" + skillsInfoBeanList.get(0).getSkillID()));
            modeltextBuilder.append("等").append(skillsInfoBeanList.size())
                    .append("个");
        }

        modeltext.setText(modeltextBuilder.toString());

        hangyetext = (TextView) this.findViewById(R.id.hangyetext);
        System.out.println(
                "asdkaskldjsakljdasl:" + Utils.messageInfo.userInfo
                        .getIndustry());
        // Industry is stored as an id string, possibly comma-separated, and selecthangye_info
        // formats it for display.
        if (!Utils.messageInfo.userInfo.getIndustry().equals("")) {
            hangyetext.setText(selecthangye_info("t_dictionary",
                    Utils.messageInfo.userInfo.getIndustry()));
        }

        educationtext = (TextView) this.findViewById(R.id.educationtext);
        List<EducationInfoBean> educationInfoBeanList = Utils.messageInfo.userInfo
                .getUserEducation();
        StringBuilder educationtextBuilder = new StringBuilder();

        // Same summary pattern as skills, using the first school name and the number of entries.
        if (educationInfoBeanList != null && educationInfoBeanList.size() > 0) {
            // 拼装毕业学校
            educationtextBuilder
                    .append(educationInfoBeanList.get(0).getSchoolName());
            educationtextBuilder.append("等")
                    .append(educationInfoBeanList.size()).append("个");
        }
        educationtext.setText(educationtextBuilder.toString());

        professionaltext = (TextView) this.findViewById(R.id.professionaltext);
        professionaltext.setText(Utils.messageInfo.userInfo.getStrUserBg());
        xiangmujingyan = (TextView) this.findViewById(R.id.xiangmujingyan);
        xiangmujingyan.setText(Utils.messageInfo.userInfo.getStrProjectExp());
        workyeartext = (TextView) this.findViewById(R.id.workyeartext);
        // Year counts get a 年 suffix here and in the 106/107 result cases.
        workyeartext.setText(Utils.messageInfo.userInfo.getWorkYear() + "年");

        sapyeartext = (TextView) this.findViewById(R.id.sapyeartext);
        sapyeartext.setText(Utils.messageInfo.userInfo.getSapYear() + "年");
        UserInfo ui = Utils.messageInfo.userInfo;

        // The avatar is kept as a Base64 image string; it is decoded and given rounded corners of
        // radius 50 before display.
        if (!ui.getImageData().equals("")) {
            touxiang.setBackgroundDrawable(
                    new BitmapDrawable(Utils.toRoundCorner(
                            stringtoBitmap(ui.getImageData()), 50)));
        }
        findViewById(R.id.layout_bankName).setOnClickListener(this);
        bankName = (TextView) findViewById(R.id.bankName);
        // Empty bank fields show a prompt text instead of a value.
        if (TextUtils.isEmpty(ui.getBankType())) {
            bankName.setText("请选择");
        } else {
            bankName.setText(ui.getBankType());
        }

        findViewById(R.id.layout_openBankName).setOnClickListener(this);
        findViewById(R.id.layout_bankNum).setOnClickListener(this);

        bankNum = (TextView) findViewById(R.id.bankNum);
        if (TextUtils.isEmpty(ui.getBankAccount())) {
            bankNum.setText("请输入");
        } else {
            bankNum.setText(ui.getBankAccount());
        }
        openBankName = (TextView) findViewById(R.id.openBankName);
        openBankName.setText(ui.getSubBranch());
    }

    /**
     * Only the first id is looked up, restricted to pid 108. A longer list adds its count, e.g.
     * "12,15,20" gives "<name of 12>等3个". An empty id returns "" without opening the database.
     */
    private String selecthangye_info(String tabname, String id) {
        String name = "";

        String[] strid = { "" };
        if (id.equals("")) {
            name = "";
        } else {
            if (id.contains(",")) {
                strid = id.split(",");
            } else {
                strid[0] = id;
            }
            DatabaseHelper dh = new DatabaseHelper(this);
            SQLiteDatabase db = dh.getReadableDatabase();

            Cursor cursor = db.query(tabname, null,
                    "pid = 108 and id = " + strid[0], null, null, null, null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name_cn"));
            }
            // The count suffix is added even when the lookup found no row, which yields only
            // "等3个".
            if (strid.length > 1) {
                name = name + "等" + strid.length + "个";
            }
            // Each lookup opens and closes its own helper, database and cursor, so nothing stays
            // open between calls.
            cursor.close();
            db.close();
            dh.close();
        }
        return name;
    }

    // 查询表中数据
    private String selectData_info(String tabname, String selection) {
        String name = "";

        DatabaseHelper dh = new DatabaseHelper(this);
        SQLiteDatabase db = dh.getReadableDatabase();

        Cursor cursor = db.query(tabname, null, selection, null, null, null,
                null);
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("area_name"));
        }
        cursor.close();
        db.close();
        dh.close();

        return name;
    }

    // 查询表中数据
    private String selectName_info(String tabname, String selection) {
        String name = "";

        DatabaseHelper dh = new DatabaseHelper(this);
        SQLiteDatabase db = dh.getReadableDatabase();

        Cursor cursor = db.query(tabname, null, selection, null, null, null,
                null);
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name_cn"));
        }
        cursor.close();
        db.close();
        dh.close();

        return name;
    }

    @Override
    public int getContentViewId() {
        // 设置布局
        return R.layout.myinformation_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Result 99 is set before finishing, the same as the hardware back key in
                // onKeyDown.
                setResult(99);
                finish();
                break;
            case R.id.portrait:// 打开相册
                // Managed dialog: Android calls onCreateDialog only on the first showDialog for an
                // id and then reuses that dialog.
                showDialog(COMMON_DIALOG);
                break;
            case R.id.model:// 技能

                Intent model = new Intent(MyInformationActivity.this,
                        ModelCenterActivity.class);
                startActivityForResult(model, 999);
                break;
            case R.id.zhanghao:// 账号

                Intent zhanghao = new Intent(MyInformationActivity.this,
                        AddAccountActivity.class);
                startActivityForResult(zhanghao, 999);
                break;
            case R.id.nickname:// 昵称

                Intent nickname = new Intent(MyInformationActivity.this,
                        NameActivity.class);
                nickname.putExtra("type", 100);
                startActivityForResult(nickname, 999);
                break;
            case R.id.truename:// 真实姓名

                Intent truename = new Intent(MyInformationActivity.this,
                        NameActivity.class);
                truename.putExtra("type", 101);
                startActivityForResult(truename, 999);
                break;
            case R.id.email:// email

                Intent emails = new Intent(MyInformationActivity.this,
                        NameActivity.class);
                emails.putExtra("type", 102);
                startActivityForResult(emails, 999);
                break;
            case R.id.education:// 学历

                Intent education = new Intent(MyInformationActivity.this,
                        EducationActivity.class);
                startActivityForResult(education, 999);
                break;
            case R.id.professional:// 专业

                Intent professional = new Intent(MyInformationActivity.this,
                        ProfessionalActivity.class);
                startActivityForResult(professional,
                        999);
                break;
            case R.id.jingyan:// 项目经验
                Intent jingyan = new Intent(MyInformationActivity.this,
                        ProjectGongsiNameActivity.class);
                startActivityForResult(jingyan, 999);
                break;
            case R.id.workyear:// 工作经验

                Intent workyear = new Intent(MyInformationActivity.this,
                        NameActivity.class);
                workyear.putExtra("type", 106);
                startActivityForResult(workyear, 999);
                break;
            case R.id.sapyear:// SAP工作经验
                Intent sapyear = new Intent(MyInformationActivity.this,
                        NameActivity.class);
                sapyear.putExtra("type", 107);
                startActivityForResult(sapyear, 999);
                break;
            case R.id.hangye:// 行业

                // Passes the current industry id list as "idstr", so the picker receives the
                // existing selection.
                Intent hangye = new Intent(MyInformationActivity.this,
                        RetrieveItemActivity.class);
                hangye.putExtra("type", 2);
                hangye.putExtra("isflag", true);
                System.out.println(
                        "Utils.messageInfo.userInfo.getIndustry():" + Utils
                                .messageInfo.userInfo.getIndustry());
                hangye.putExtra("idstr", Utils.messageInfo.userInfo
                        .getIndustry());
                startActivityForResult(hangye, 999);
                break;
            case R.id.xingbie:// 性别
                showDialog(XINGBIE_DIALOG);
                break;
            case R.id.chusheng:// 出生日期
                // Seeded from mDatePicker, whose month is already zero-based as DatePickerDialog
                // expects.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        Datelistener,
                        mDatePicker.getYear(),
                        mDatePicker.getMonth(),
                        mDatePicker.getDayofmonth());
                datePickerDialog.show();
                break;
            case R.id.homedizhi:// 地址

                Intent homedizhi = new Intent(MyInformationActivity.this,
                        CityActivity.class);
                homedizhi.putExtra("type", 21);
                startActivityForResult(homedizhi, 999);
                break;
            case R.id.layout_bankName: // 选择开户行
                Intent bankName = new Intent(MyInformationActivity.this,
                        SelectBankActivity.class);
                bankName.putExtra("type", 110);
                startActivityForResult(bankName, 999);
                break;
            case R.id.layout_bankNum: // 输入银行账号
                Intent bankNmu = new Intent(MyInformationActivity.this,
                        NameActivity.class);
                bankNmu.putExtra("type", 111);
                startActivityForResult(bankNmu, 999);
                break;
            case R.id.layout_openBankName: // 输入开户行名称
                // The callback stores the typed text in openBank and posts it; the label changes
                // only when mHandler receives what 1.
                DialogUtil.getInstance(this).showDialog("开户行名称", 1, null,
                        DialogUtil.DialogType.LONGTEXT, 0, new DialogUtil.DialogCallBack() {
                            @Override
                            public void back(int tag, String content,
                                    int which) {
                                openBank = content;
                                requestApplyOpenBank();// 申请开户、或、修改账户信息
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Posts a JSON body with one subBranch field. JSONObject.quote adds the surrounding quotes and
     * escapes the text, e.g. a"b becomes "a\"b". Tag 1 routes success to mHandler case 1.
     */
    private void requestApplyOpenBank() {
        new NetworkConnectPost(MyInformationActivity.this,
                "http://app-server.example:8080/internet-rest/rest/userInfo/updateUserInfo",
                mHandler, 1,
                String.format("{\"subBranch\":%s}", JSONObject.quote(openBank)));
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            case COMMON_DIALOG: {
                AlertDialog.Builder b = new AlertDialog.Builder(MyInformationActivity.this,
                        R.style.AlertDialog);
                b.setTitle(R.string.dialogTitle);
                b.setMessage(R.string.fangshi);
                b.setPositiveButton(R.string.xiangce,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Goes through the dispatcher so setViewChocie runs only once
                                // storage write permission is held.
                                MyInformationActivityPermissionsDispatcher
                                        .setViewChocieWithCheck(
                                                MyInformationActivity.this);
                            }
                        });

                b.setNegativeButton(R.string.paiyizhang,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Same for the camera, which needs CAMERA permission before
                                // setPaizhaoChocie runs.
                                MyInformationActivityPermissionsDispatcher
                                        .setPaizhaoChocieWithCheck(
                                                MyInformationActivity.this);
                            }
                        });
                dialog = b.create();
                break;
            }
            case XINGBIE_DIALOG: {
                AlertDialog.Builder b = new AlertDialog.Builder(MyInformationActivity.this,
                        R.style.AlertDialog);
                b.setTitle(R.string.dialogTitle);
                // This title replaces the one set on the line above.
                b.setTitle("请选择性别");
                b.setPositiveButton("男", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sex is updated in the label and userInfo first, then sent as "0" for
                        // male or "1" for female.
                        xingbietext.setText("男");
                        Utils.messageInfo.userInfo.setSex("0");
                        launchRequest(WooRequestFactory
                                .updatePersonal("sex", "0"));
                    }
                });

                b.setNegativeButton("女", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        xingbietext.setText("女");
                        Utils.messageInfo.userInfo.setSex("1");
                        launchRequest(WooRequestFactory
                                .updatePersonal("sex", "1"));
                    }
                });
                dialog = b.create();
                break;
            }
            default:
                break;
        }
        return dialog;

    }

    /**
     * Called by the dispatcher rather than directly; the album result comes back with request code
     * 0.
     */
    @NeedsPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void setViewChocie() {
        // 打开相册
        SystemPictureUtil.getPictureFromAlbum(this, 0);
    }

    /**
     * Records in localUri where the photo will be written, so the CAMERA_WITH_DATA case can pass
     * it to the crop.
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    public void setPaizhaoChocie() {

        // 利用系统自带的相机应用:相机
        localUri = SystemPictureUtil.getPictureFromCamera(this,
                CAMERA_WITH_DATA);

    }

    /**
     * Two stages. Picture request codes are handled first: on RESULT_OK they break into the
     * resultCode switch, where RESULT_OK (-1) matches no case. All other request codes, including
     * 999 from the sub-screens, go straight to that resultCode switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        System.out.println(requestCode + "resultCode:" + resultCode);
        switch (requestCode) {
            // 从相册选图
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The album returns the chosen image's uri in the result Intent, and the crop
                    // step receives it through the dispatcher.
                    Uri originalUri = data.getData(); // 获得图片的uri

                    // 裁剪
                    MyInformationActivityPermissionsDispatcher
                            .startPhotoZoomWithCheck(this, originalUri);
                    break;
                }
                // Returning on cancel keeps the second switch from reading extras out of a result
                // that carries none.
                return;
            // 裁剪完成
            case PHOTO_REQUEST_CUT:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The cropped image is read from localUri, which startPhotoZoom set to the
                        // crop output.
                        cameraBitmap = BitmapFactory.decodeStream(
                                getContentResolver().openInputStream(localUri));
                        if (cameraBitmap != null) {
                            // The PNG Base64 string is stored in userInfo, shown with rounded
                            // corners and uploaded under the "image" key.
                            String imagestr = bitmaptoString(cameraBitmap);
                            Utils.messageInfo.userInfo.setImageData(imagestr);
                            touxiang.setBackgroundDrawable(
                                    new BitmapDrawable(Utils.toRoundCorner(
                                            cameraBitmap, 50)));
                            launchRequest(WooRequestFactory.updatePersonal(
                                    "image", imagestr));
                        }
                    } catch (FileNotFoundException e) {
                        // When the crop file is missing, the error is only logged, and the avatar
                        // and userInfo stay unchanged.
                        e.printStackTrace();
                    }
                    break;
                }
                return;

            // 如果是调用相机拍照时
            case CAMERA_WITH_DATA:
                // The camera photo at localUri goes to the crop, and startPhotoZoom then replaces
                // localUri with the crop output uri.
                if (resultCode == Activity.RESULT_OK) {
                    // 裁剪
                    MyInformationActivityPermissionsDispatcher
                            .startPhotoZoomWithCheck(this, localUri);
                    break;
                }
                return;
            default:
                break;
        }
        // Sub-screens signal the edited field by resultCode. Each case reads the "name" extra and
        // writes it to both userInfo and the matching label; no upload happens here.
        switch (resultCode) {
            // The skills label is replaced by the returned text rather than rebuilt from the skill
            // list.
            case 97:
                String name1 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setStrUserSkill(name1);
                modeltext.setText(name1);
                break;
            case 99:
                String name = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setUsername(name);
                zhanghaotext.setText(name);
                break;

            case 100:
                String name3 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setNickname(name3);
                nicknametext.setText(name3);
                break;
            case 101:
                String name6 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setTruename(name6);
                truenametext.setText(name6);
                break;
            case 102:
                String name7 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setEmail(name7);
                emailtext.setText(name7);
                break;
            case 103:
                String name8 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setStrUserEducation(name8);
                educationtext.setText(name8);
                break;
            case 104:
                String name9 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setStrUserBg(name9);
                professionaltext.setText(name9);
                break;
            case 105:
                String name10 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setStrProjectExp(name10);
                xiangmujingyan.setText(name10);
                break;
            case 106:
                String name11 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setWorkYear(name11);
                workyeartext.setText(name11 + "年");
                break;
            case 107:
                String name12 = data.getStringExtra("name");
                Utils.messageInfo.userInfo.setSapYear(name12);
                sapyeartext.setText(name12 + "年");
                break;
            // The industry picker returns a display name, a count text and "value"; only value
            // (the id list) is stored, and the label joins name and count.
            case 2:

                String name13 = data.getStringExtra("name");
                String name14 = data.getStringExtra("num");
                String name4 = data.getStringExtra("value");
                Utils.messageInfo.userInfo.setIndustry(name4);

                hangyetext.setText(name13 + name14);
                break;
            // The city screen returns an area id and name. A missing id defaults to 0, which
            // initView treats as unset.
            case 21:

                int id = data.getIntExtra("id", 0);
                String name15 = data.getStringExtra("name");

                System.out.print(name15);
                homedizhitext.setText(name15);

                if (Utils.messageInfo != null) {
                    Utils.messageInfo.userInfo.setHomeAddress(id);
                }
                break;
            // Result 109 updates the bank account the same way as result 111.
            case 109: // 输入银行账号
                String bankNum1 = data.getStringExtra("name");
                bankNum.setText(bankNum1);
                Utils.messageInfo.userInfo.setBankAccount(bankNum1);
                break;
            case 110: // 选择开户行
                String bankName2 = data.getStringExtra("name");
                bankName.setText(bankName2);
                Utils.messageInfo.userInfo.setBankType(bankName2);
                break;
            case 111: // 输入银行账号
                String bankNum3 = data.getStringExtra("name");
                bankNum.setText(bankNum3);
                Utils.messageInfo.userInfo.setBankAccount(bankNum3);
                break;
            default:
                break;
        }
    }

    /**
     * @description 打开系统图片裁切activity类 。
     * 
     * @param uri
     */

    @NeedsPermission({ android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE })
    public void startPhotoZoom(Uri uri) {
        // Replaces localUri with the crop's output uri, which is where PHOTO_REQUEST_CUT reads the
        // result from.
        localUri = SystemPictureUtil.getPictureFromClip(this, PHOTO_REQUEST_CUT,
                uri);
    }

    /**
     * 将Bitmap转换为Base64字符串
     * 
     * @param bitmap
     * @return Base64字符串
     */
    public String bitmaptoString(Bitmap bitmap) {
        String string = null;
        // Compresses to PNG, where the quality value is ignored because PNG is lossless. Flag 0 is
        // Base64.DEFAULT, which inserts line breaks in the encoded text.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, 0);
        return string;
    }

    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Any decoding exception is logged and null is returned; decodeByteArray also returns
            // null for bytes that are not an image.
            bitmapArray = Base64.decode(string, 0);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Receives the date chosen in the birthday dialog, stores it and uploads it.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                int dayOfMonth) {
            // 修改日历控件的年，月，日
            mDatePicker.updateDate(myyear, monthOfYear, dayOfMonth);
            // Runs right after the chosen date is copied into mDatePicker, so the string built
            // below reflects the new date.
            updateDate();
        }

        // 当DatePickerDialog关闭时，更新日期显示
        private void updateDate() {
            // Adds 1 to get back to a 1-based month with no zero padding; year 1990, month 2, day
            // 7 gives "1990-3-7", the form initView parses.
            String time =
                    mDatePicker.getYear() + "-" + (mDatePicker.getMonth() + 1)
                            + "-" + mDatePicker.getDayofmonth();
            // 在textView上显示日期
            chushengtext.setText(time);
            Utils.messageInfo.userInfo.setBirthday(time);
            launchRequest(WooRequestFactory.updatePersonal("birthday", time));
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the on-screen back button: sets result 99, finishes, and returns true to consume
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(99);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which then runs the pending photo method if
        // the permission was granted.
        MyInformationActivityPermissionsDispatcher
                .onRequestPermissionsResult(MyInformationActivity.this,
                        requestCode, grantResults);
    }
}
