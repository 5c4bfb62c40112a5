package cn.com.melrorio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.melrorio.activity.FriendList;
import cn.com.melrorio.activity.FriendsDetailsActivity;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;
import cn.com.melrorio.adapter.UserAdapter;
import cn.com.melrorio.base.RequestFragment;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.PingYinUtil;
import cn.com.melrorio.utils.PinyinComparator;
import cn.com.melrorio.utils.Utils;
import cn.com.melrorio.utils.wangyi.session.SessionHelper;

import com.foxykeep.datadroid.requestmanager.Request;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 好友页：按拼音排序的好友列表，按手机号添加好友，进入通讯录邀请，与好友聊天。
 */
@RuntimePermissions
public class MyFriendsFragment extends RequestFragment implements View.OnClickListener {
	private ListView listView;
	private EditText phone;
	private View tip;
	private UserAdapter adapter;
	private List<UserInfo> friends = new ArrayList<UserInfo>();
	/**
	 * initials must keep the same length and order as friends. They are always cleared and
	 * refilled together.
	 */
	private ArrayList<String> initials = new ArrayList<String>();// 与friends一一对应的拼音

	@Override
	public int getContentViewId() {
		return R.layout.fragment_friends;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mRootView.findViewById(R.id.friends_book).setOnClickListener(this);
		mRootView.findViewById(R.id.friends_add).setOnClickListener(this);
		phone = (EditText) mRootView.findViewById(R.id.friends_phone);
		tip = mRootView.findViewById(R.id.friends_tip);
		listView = (ListView) mRootView.findViewById(R.id.friends_list);
		adapter = new UserAdapter(getActivity(), friends, initials, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so a login or logout done on another screen shows
		// up here.
		load();
	}

	/**
	 * 已登录时取好友列表，未登录时清空
	 */
	public void load() {
		tip.setVisibility(Utils.isDenglu == 1 ? View.GONE : View.VISIBLE);
		if (Utils.isDenglu == 1) {
			launchRequest(WooRequestFactory.friendslist());
		} else {
			friends.clear();
			initials.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if (resultData.containsKey(WooRequestFactory.RESPONSE_FRIENDS_DATA)) {
			List<UserInfo> list = resultData.getParcelableArrayList(WooRequestFactory.RESPONSE_FRIENDS_DATA);
			// The list is sorted before initials are built, so index i in initials and friends
			// refers to the same person.
			Collections.sort(list, new PinyinComparator());
			friends.clear();
			initials.clear();
			for (UserInfo u : list) {
				initials.add(initial(u.getTruename()));
			}
			friends.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 名字的拼音，用于分组字母；取不到时归入"#"
	 */
	public static String initial(String name) {
		// The name is lowercased before conversion. An empty or null result falls into the "#"
		// group.
		String py = PingYinUtil.getPingYin(name.toLowerCase());
		return py == null || py.equals("") ? "#" : py;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView3:// 行内的聊天按钮，tag是位置
			// The call goes through the generated dispatcher, so the permissions are checked or
			// requested before startChat runs.
			MyFriendsFragmentPermissionsDispatcher.startChatWithCheck(this, friends.get((Integer) v.getTag()));
			break;
		case R.id.friends_book:// 通讯录
			if (checkLogin()) {
				startActivity(new Intent(getActivity(), FriendList.class));
			}
			break;
		case R.id.friends_add:// 按手机号添加好友
			String number = phone.getText().toString().trim();
			if (!checkLogin()) {
				break;
			}
			// The number must be exactly 11 digits starting with 1, after trimming. Anything else
			// only shows the toast and leaves the input as it is.
			if (!number.matches("1\\d{10}")) {
				Toast.makeText(getActivity(), "手机号码输入有误，请重新输入。", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(getActivity(), FriendsDetailsActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("phone", number);
			startActivity(intent);
			// The input is cleared only after a valid number has opened the details screen.
			phone.setText("");
			break;
		default:
			break;
		}
	}

	private boolean checkLogin() {
		if (Utils.isDenglu == 1) {
			return true;
		}
		Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
		// The tab is switched only when the host is MainActivity. Any other host just gets the
		// toast.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).setPageView(3);
		}
		return false;
	}

	/**
	 * This is called through the dispatcher, which runs it only once all three permissions are
	 * granted.
	 */
	@NeedsPermission({"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.WRITE_EXTERNAL_STORAGE"})
	public void startChat(UserInfo task) {
		chat(getActivity(), task);
	}

	/**
	 * 打开与该好友的点对点聊天，聊天账号即用户id
	 */
	public static void chat(Activity activity, UserInfo task) {
		// Prefixing "" turns the int user id into the account string. An id of 0 still opens a
		// session.
		NimUIKit.startChatting(activity, "" + task.getId(), SessionTypeEnum.P2P,
				SessionHelper.getP2pCustomization());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are forwarded to the dispatcher so that a pending startChat runs once the
		// permissions are granted.
		MyFriendsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
