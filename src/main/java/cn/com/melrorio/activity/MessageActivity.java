/*
 * Shows the recent-conversations screen by embedding the NIM UI kit's RecentContactsFragment and
 * wiring a callback into it. The callback passes unread counts to ReminderManager, opens a
 * peer-to-peer chat when a row is tapped, and supplies summary text for custom attachments and tip
 * messages. onCreate builds the view first and then attaches the fragment. Leaving through the
 * back image or the back key returns result 99 to the caller, and a child result of 1 is passed up
 * as this activity's own result.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.melrorio.R;
import cn.com.melrorio.adapter.MessageListAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.LiaotianInfoBean;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.wangyi.GuessAttachment;
import cn.com.melrorio.utils.wangyi.RTSAttachment;
import cn.com.melrorio.utils.wangyi.ReminderManager;
import cn.com.melrorio.utils.wangyi.SnapChatAttachment;
import cn.com.melrorio.utils.wangyi.StickerAttachment;
import cn.com.melrorio.utils.wangyi.session.SessionHelper;

import com.foxykeep.datadroid.requestmanager.Request;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageActivity extends RequestActivity {
	ListView listview = null;
	MessageListAdapter adapter = null;
	List<LiaotianInfoBean> retList;
	ImageView back;
	RecentContactsFragment contactsFragment;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter = new MessageListAdapter(MessageActivity.this, retList);
				listview.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up R.id.back, so the content view must already be in place by this point.
		initView();
		addRecentContactsFragment();
	}

	@Override
	public void onDestroy() {
		// Drops this activity from ActivityStackControlUtil before the framework teardown runs.
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	private void initView() {
		retList = new ArrayList<LiaotianInfoBean>();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {

	}

	@Override
	public void onRequestError(int error) {

	}

	@Override
	public int getContentViewId() {
		return R.layout.message_layout;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Uses the same result code 99 as the hardware back key in onKeyDown, so the caller
			// sees one code for both exits.
			setResult(99);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so that result 99 is set before finishing; every other key goes to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(99);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, and requestCode and data are ignored; a child that ends with
		// 1 makes this activity also end with 1.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
			break;
		}
	}

	/**
	 * 添加最近联系人列表
	 */
	private void addRecentContactsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		contactsFragment = new RecentContactsFragment();
		fragmentTransaction.add(R.id.fragment_container, contactsFragment);
		// commit() schedules the transaction to run later on the main thread, so setting the
		// callback right after it still comes before the fragment's own lifecycle callbacks.
		fragmentTransaction.commit();
		contactsFragment.setCallback(new RecentContactsCallback() {

			@Override
			public void onRecentContactsLoaded() {
				System.out.println("最近联系人列表加载完毕");
			}

			@Override
			public void onUnreadCountChange(int unreadCount) {

				// Forwards the total unread count to the ReminderManager singleton.
				ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);

			}

			@Override
			public void onItemClick(RecentContact recent) {
				// 点击最近联系人列表，进入单聊界面

				switch (recent.getSessionType()) {
				case P2P:
					NimUIKit.startChatting(MessageActivity.this, recent.getContactId(), SessionTypeEnum.P2P,
							SessionHelper.getP2pCustomization());
					break;
				default:
					break;
				}
			}

			@Override
			public String getDigestOfAttachment(MsgAttachment attachment) {
				// 设置自定义消息的摘要消息，展示在最近联系人列表的消息缩略栏上
				String digest = null;
				if (attachment instanceof GuessAttachment) {
					GuessAttachment guess = (GuessAttachment) attachment;
					digest = guess.getValue().getDesc();
				} else if (attachment instanceof RTSAttachment) {
					RTSAttachment rts = (RTSAttachment) attachment;
					digest = rts.getContent();
				} else if (attachment instanceof StickerAttachment) {
					digest = "[贴图]";
				} else if (attachment instanceof SnapChatAttachment) {
					digest = "[阅后即焚]";
				}
				return digest;
			}

			@Override
			public String getDigestOfTipMsg(RecentContact recent) {
				String msgId = recent.getRecentMessageId();
				// The single message id is wrapped in a one-element list because the query takes a
				// list of uuids.
				List<String> uuids = new ArrayList<String>(1);
				uuids.add(msgId);
				List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
				// Returns the "content" entry of the first message's remote extension, cast to
				// String. The result is null when no message is found or the extension is null or
				// empty, and Map.get also gives null when the key is absent.
				if (msgs != null && !msgs.isEmpty()) {
					IMMessage msg = msgs.get(0);
					Map<String, Object> content = msg.getRemoteExtension();
					if (content != null && !content.isEmpty()) {
						return (String) content.get("content");
					}
				}
				return null;
			}
		});
	}
}
