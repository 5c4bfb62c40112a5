// Stand-in for the chat UI kit's entry point: startChatting opens the chat screen (ChatActivity) for
// one account.
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

public final class NimUIKit {

    private NimUIKit() {
    }

    public static void startChatting(Context context, String account, SessionTypeEnum sessionType,
                                     SessionCustomization customization) {
        // Unlike the UI kit, team sessions also open this one-to-one chat, and the customization
        // is ignored.
        context.startActivity(new Intent(context, ChatActivity.class).putExtra(ChatActivity.EXTRA_ACCOUNT, account));
    }

    /** Redraws the shown recent-contact lists that include one of the accounts. */
    public static void notifyUserInfoChanged(List<String> accounts) {
        RecentContactsFragment.refreshShowing(accounts);
    }
}
