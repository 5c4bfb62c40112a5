// Stand-in for the chat UI kit's recent-contacts list: one row per conversation from the message
// service (its unread count in brackets), with the host's callback for digests, clicks and the unread
// total.
package com.netease.nim.uikit.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {

    private static final List<RecentContactsFragment> showing = new ArrayList<>();

    private RecentContactsCallback callback;
    private final List<RecentContact> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无最近联系人");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) callback.onItemClick(items.get(position));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showing.add(this);
        refresh();
    }

    @Override
    public void onPause() {
        showing.remove(this);
        super.onPause();
    }

    public static void refreshShowing(List<String> accounts) {
        for (RecentContactsFragment fragment : new ArrayList<>(showing)) {
            for (RecentContact recent : fragment.items) {
                if (accounts.contains(recent.getContactId())) {
                    fragment.refresh();
                    break;
                }
            }
        }
    }

    private void refresh() {
        items.clear();
        items.addAll(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        adapter.clear();
        int unread = 0;
        for (RecentContact recent : items) {
            String digest = recent.getAttachment() != null && callback != null
                    ? callback.getDigestOfAttachment(recent.getAttachment()) : recent.getContent();
            adapter.add(recent.getContactId() + "：" + digest
                    + (recent.getUnreadCount() > 0 ? "（" + recent.getUnreadCount() + "）" : ""));
            unread += recent.getUnreadCount();
        }
        if (callback != null) {
            callback.onRecentContactsLoaded();
            callback.onUnreadCountChange(unread);
        }
    }
}
