/*
 * Shows a paged list of system messages and lets the user accept friend requests from it. The
 * first page is requested in onCreate, and the next page is requested when the list comes to rest
 * on its last row; page and resultflag together keep only one load-more request running and roll
 * the page back if it fails. The adapter gets the handler, and an accept message sends the
 * agreefriend request; when that succeeds, the list reloads from page 1 and the cached friend
 * count goes up by one. The unread count in the shared user info is set to "0" on create, on
 * resume and on every successful page.
 */
package cn.com.melrorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.melrorio.adapter.XiTongMessageListAdapter;
import cn.com.melrorio.base.RequestActivity;
import cn.com.melrorio.model.MessageInfoBean;
import cn.com.melrorio.requestmanager.WooRequestFactory;
import cn.com.melrorio.utils.ActivityStackControlUtil;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

//系统消息
public class XiTongMessageActivity extends RequestActivity {
    ListView listview = null;
    XiTongMessageListAdapter adapter = null;
    /**
     * This list is shared with the adapter. A page-1 result starts a new list, and that is only
     * safe because the accept path also drops the adapter.
     */
    public List<MessageInfoBean> messageInfo;
    /**
     * False while a load-more request is under way; set back to true when a page arrives.
     */
    public boolean resultflag = true;
    ImageView back;
    /**
     * The number of the last page asked for, starting at 1.
     */
    int page = 1;
    /**
     * The adapter posts to this handler. A message with what 1 carries the user's ID under
     * "friendid" in its data bundle.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://同意接受朋友好友
                    String friendid = msg.getData().getString("friendid");
                    launchRequest(WooRequestFactory.agreefriend(friendid));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.messageInfo.userInfo.setMessageNum("0");
        initView();
        launchRequest(WooRequestFactory.getMessage(page + ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.messageInfo.userInfo.setMessageNum("0");
    }

    @Override
    public void onDestroy() {
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
    }

    private void initView() {
        messageInfo = new ArrayList<>();
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        listview = (ListView) this.findViewById(R.id.listView);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case 0:
                        // Scroll state 0 is idle. For 20 rows, resting with row 19 last visible
                        // matches 20 - 1, so page 2 is requested if no load is pending.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && resultflag) {
                            // The flag is cleared before the request, so more idle events do not
                            // ask for the same page twice.
                            resultflag = false;
                            page++;
                            launchRequest(WooRequestFactory.getMessage(page + ""));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public Request getInitialRequest() {
        return null;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (resultData.containsKey("bundle_extra_success")) {
            if (resultData.getInt("bundle_extra_success") == 1) {
                Utils.messageInfo.userInfo.setMessageNum("0");
                // Load-more is allowed again once a page has arrived.
                resultflag = true;
                if (page == 1) {
                    messageInfo = new ArrayList<MessageInfoBean>();
                }
                List<MessageInfoBean> retList = resultData.getParcelableArrayList("bundle_extra_messagelist");
                // An empty page leaves the list unchanged.
                if (retList.size() > 0) {
                    messageInfo.addAll(retList);
                    System.out.println("长度：" + messageInfo.size());
                    if (adapter == null) {
                        // The adapter is built on the first non-empty page and bound to the
                        // current list; later pages only notify it.
                        adapter = new XiTongMessageListAdapter(this, messageInfo, handler);
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (resultData.containsKey("bundle_extra_UPDATEsuccess")) {
            if (resultData.getInt("bundle_extra_UPDATEsuccess") == 1) {
                // The adapter is dropped and page is reset, so the reload builds a new adapter on
                // the new page-1 list. The cached friend count, such as "4", becomes "5", and
                // Integer.valueOf throws if the stored count is not a number.
                adapter = null;
                page = 1;
                if(Utils.messageInfo != null){
                    int friendNum = Integer.valueOf(Utils.messageInfo.userInfo.getFriendNum());
                    Utils.messageInfo.userInfo.setFriendNum(String.valueOf((friendNum + 1)));
                }
                launchRequest(WooRequestFactory.getMessage(page + ""));
            } else if (resultData.getInt("bundle_extra_UPDATEsuccess") == 11) {
                Toast.makeText(this, "已是好友", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestError(int errorCode) {
        // Only a failed load-more undoes its step: if page 3 fails, page goes back to 2, and the
        // next scroll asks for 3 again. Failures of the first page or of an accept request leave
        // page alone.
        if (!resultflag) {
            resultflag = true;
            page--;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.xitongmessage_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                // The back button returns result 99, the same as the hardware back key below.
                setResult(99);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from a child screen is passed up, and this screen closes.
        switch (resultCode) {
            case 1:
                setResult(1);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handling the back key here and returning true skips the default back handling, so result
        // 99 is always set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键
            setResult(99);
            finish();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
