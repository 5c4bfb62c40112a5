/*
 * Shows another user's profile, fetched by phone number, with actions set by the intent's "type".
 * Type 0 offers adding the user as a friend, and type 1 offers deleting the friend or opening a
 * chat. The profile response fills the views: it decodes a Base64 avatar and looks up status and
 * area names in local SQLite tables. Chat goes through the permission dispatcher, which calls
 * startChat, and onRequestPermissionsResult must forward to it. enableChat is set only after a
 * profile loads successfully.
 */
package cn.com.melrorio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;
import cn.com.melrorio.utils.wangyi.session.SessionHelper;

import com.foxykeep.datadroid.requestmanager.Request;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FriendsDetailsActivity extends RequestActivity {
	ImageView back;
	TextView zhuangtai;
	TextView nicheng;
	TextView dizhi;
	TextView endriqi;
	TextView sex;
	TextView nickname;
	ImageView incopic;
	Button next;
	TextView email;
	int type = 0;
	String phone;
	UserInfo userinfo = null;
	/**
	 * Id of the shown user. It is used as the chat account string and to hide the action button on
	 * the user's own profile.
	 */
	int fuid;
	String toUserId,toUserName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionHelper.init();
		type = this.getIntent().getIntExtra("type", 0);
		phone = this.getIntent().getStringExtra("phone");
		toUserId=this.getIntent().getStringExtra("toUserId");
		toUserName=this.getIntent().getStringExtra("toUserName");
		initView();
		// getInitialRequest returns null, so the profile fetch is started here.
		launchRequest(WooRequestFactory.friendsdetails(phone));
	}

	@Override
	public void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		incopic = (ImageView) findViewById(R.id.incopic);
		nicheng = (TextView) findViewById(R.id.nicheng);
		zhuangtai = (TextView) findViewById(R.id.zhuangtai);
		dizhi = (TextView) findViewById(R.id.dizhi);
		endriqi = (TextView) findViewById(R.id.endriqi);
		sex = (TextView) findViewById(R.id.sex);
		nickname = (TextView) findViewById(R.id.nickname);
		email = (TextView) findViewById(R.id.email);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);

		Button chat = (Button) findViewById(R.id.chat);
		chat.setOnClickListener(this);
		// Type 1 turns the action button into delete and keeps chat visible; every other type
		// hides chat.
		if (type == 1) {
			next.setText("删除好友");
		} else {
			chat.setVisibility(View.GONE);
		}
	}

	@Override
	public Request getInitialRequest() {

		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (resultData.containsKey("bundle_extra_login")) {
			if (resultData.getInt("bundle_extra_login") == 1) {
				// Chat taps are ignored until this point, so a chat cannot open before fuid is
				// known.
				enableChat = true;
				userinfo = resultData.getParcelable("response_login_data");

				// Empty image data shows the default avatar. Otherwise the data is decoded and
				// drawn with rounded corners of radius 300.
				if(!userinfo.getImageData().equals("")){
					incopic.setBackgroundDrawable(new BitmapDrawable(
							Utils.toRoundCorner(stringtoBitmap(userinfo.getImageData()),300)));
				}else{
					incopic.setBackgroundDrawable(getResources().getDrawable(R.drawable.touxiang));
				}
				// Status 0 shows empty text; any other value is looked up by id in t_dictionary.
				if (userinfo.getProjectStatus() == 0) {
					zhuangtai.setText("");
				} else {
					zhuangtai.setText(selectData_info1("t_dictionary", "id="
							+ userinfo.getProjectStatus()));
				}
				
				
				nicheng.setText(userinfo.getTruename());
				// Address and end date are filled only for this one status value; for every other
				// status they keep their layout text.
				if(userinfo.getProjectStatus()==10996){
				dizhi.setText(selectData_info("t_areas", "area_id=?",
						new String[] { String.valueOf(userinfo.getProjectAddress()) }));
				endriqi.setText(userinfo.getProjectEndDate());
				}
				String userSex = userinfo.getSex();
				// "0" shows 男 and any other value shows 女.
				sex.setText(userSex.equals("0") ? "男" : "女");

				nickname.setText(userinfo.getNickname());
				email.setText(userinfo.getEmail());
				fuid = userinfo.getId();
				// Viewing your own profile hides the add and delete button.
				if (fuid == Utils.messageInfo.userInfo.getId()) {
					next.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(FriendsDetailsActivity.this, "没有当前账号！",
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {
			// 1 means added, and the result is passed to the caller before closing. 10 and 11 are
			// the self and already-friends cases, and anything else is a failure.
			if (resultData.getInt("bundle_extra_UPDATEsuccess") == 1) {
				Toast.makeText(FriendsDetailsActivity.this, "添加好友成功,等待对方确认!",
						Toast.LENGTH_LONG).show();
				setResult(1);
				finish();
			} else if (resultData.getInt("bundle_extra_UPDATEsuccess") == 10) {
				Toast.makeText(FriendsDetailsActivity.this, "不能添加自己！",
						Toast.LENGTH_LONG).show();
			} else if (resultData.getInt("bundle_extra_UPDATEsuccess") == 11) {
				Toast.makeText(FriendsDetailsActivity.this, "已经是好友了！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(FriendsDetailsActivity.this, "添加好友失败！",
						Toast.LENGTH_LONG).show();
			}
		} else if (resultData.containsKey("bundle_extra_deLsuccess")) {
			if (resultData.getInt("bundle_extra_deLsuccess") == 1) {
				Toast.makeText(FriendsDetailsActivity.this, "删除好友成功！",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(FriendsDetailsActivity.this, "删除好友失败！",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onRequestError(int resultCode) {

	}

	@Override
	public int getContentViewId() {

		return R.layout.friendsdetails_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.chat:
			if (enableChat) {
				FriendsDetailsActivityPermissionsDispatcher.startChatWithCheck(this);
			}
			break;
		case R.id.next:
			// Type 0 sends the add request immediately, while type 1 asks for confirmation first.
			if (type == 0) {

				launchRequest(WooRequestFactory.addfriends(phone));
			} else if (type == 1) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确认删除吗？");
				builder.setTitle("提示");

				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();

								launchRequest(WooRequestFactory
										.delfriends(phone));

								// The cached friend count is lowered as soon as the delete is
								// confirmed, without waiting for the server reply, and it never
								// goes below 0.
								if (Utils.messageInfo != null) {
									int friendNum = Integer
											.valueOf(Utils.messageInfo.userInfo
													.getFriendNum());

									if (friendNum > 0) {
										Utils.messageInfo.userInfo
												.setFriendNum(String
														.valueOf(friendNum - 1));
									}

								}
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								return;
							}
						});

				builder.create().show();
			}
			break;
		}
	}
	/**
	 * The dispatcher calls this method once the listed permissions are held.
	 */
	@NeedsPermission({"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.WRITE_EXTERNAL_STORAGE"})
	public void startChat(){
		// Refreshes the chat kit's info for the account and then opens a one-to-one session keyed
		// by fuid as a string.
		List<String> accounts = new ArrayList<>(1);
		accounts.add(""+fuid);
		NimUIKit.notifyUserInfoChanged(accounts);
		NIMClient.getService(UserService.class).getUserInfo(""+fuid);
		NimUIKit.startChatting(FriendsDetailsActivity.this, ""+fuid, SessionTypeEnum.P2P,
				SessionHelper.getP2pCustomization());
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Forwarding here is what lets a pending chat start after the permissions are granted.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		FriendsDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 1 from a child screen is passed on to this screen's caller, and the screen
		// then closes.
		switch (resultCode) {
		case 1:

			setResult(1);
			finish();
			break;
		}
	}

	boolean enableChat = false;

	/**
	 * Decodes with default Base64 flags. Bad Base64 is caught and gives null, and bytes that are
	 * not an image also give null from decodeByteArray.
	 */
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, 0);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns name_cn of the first matching row, or "" when nothing matches. A helper is opened
	 * and closed on every call.
	 */
	private String selectData_info1(String tabname, String selection) {
		String name = "";
		DatabaseHelper dh = new DatabaseHelper(this);
		SQLiteDatabase db = dh.getReadableDatabase();

		Cursor cursor = db.query(tabname, null, selection, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("name_cn"));
		}
		cursor.close();
		db.close();
		dh.close();
		return name;
	}

	private String selectData_info(String tabname, String selection) {
		return selectData_info(tabname, selection, null);
	}

	/**
	 * Returns area_name of the first row matching the selection, or "" when nothing matches. The
	 * selection arguments are bound by the query rather than joined into the string.
	 */
	private String selectData_info(String tabname, String selection, String[] selectionArgs) {
		String name = "";
		DatabaseHelper dh = new DatabaseHelper(FriendsDetailsActivity.this);
		SQLiteDatabase db = dh.getReadableDatabase();

		Cursor cursor = db.query(tabname, null, selection, selectionArgs, null,
				null, null);
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("area_name"));
		}
		cursor.close();
		db.close();
		dh.close();
		return name;
	}
	
}
