package cn.com.melrorio.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.melrorio.utils.wangyi.session.SessionHelper;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 旧的聊天入口：按"toUser"打开与该用户的点对点聊天后关闭自己
 */
public class FriendChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String toUser = getIntent().getStringExtra("toUser");
		// A missing or empty "toUser" opens nothing.
		if (toUser != null && !toUser.equals("")) {
			NimUIKit.startChatting(this, toUser, SessionTypeEnum.P2P, SessionHelper.getP2pCustomization());
		}
		// Always finishes, so this screen never stays on the back stack.
		finish();
	}
}
