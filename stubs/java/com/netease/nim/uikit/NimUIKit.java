// Stand-in for the chat UI kit's entry point. There is no chat screen yet: startChatting says so.
package com.netease.nim.uikit;

import android.content.Context;
import android.widget.Toast;

import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

public final class NimUIKit {

    private NimUIKit() {
    }

    public static void startChatting(Context context, String account, SessionTypeEnum sessionType,
                                     SessionCustomization customization) {
        Toast.makeText(context, "聊天功能暂不可用，无法与" + account + "聊天", Toast.LENGTH_SHORT).show();
    }

    /** Redraws the shown recent-contact lists that include one of the accounts. */
    public static void notifyUserInfoChanged(List<String> accounts) {
        RecentContactsFragment.refreshShowing(accounts);
    }
}
