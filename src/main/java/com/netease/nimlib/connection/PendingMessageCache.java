/*
 * Static, synchronized cache of LoginClientInfo entries that notifies LoginStateNotifier when it
 * changes. The list is null rather than empty when nothing is cached. setMessages replaces the
 * whole list, addMessages removes equal entries and then appends, and replaceMessages only removes
 * the given entries.
 */
package com.netease.nimlib.connection;

import com.netease.nimlib.event.LoginStateNotifier;
import com.netease.nimlib.session.LoginClientInfo;

import java.util.ArrayList;
import java.util.List;

public final class PendingMessageCache {

    public static ArrayList<LoginClientInfo> messages;

    public synchronized static void clear() {
        boolean notify = false;
        // Clearing notifies listeners only if something was actually cached.
        if (messages != null && messages.size() > 0) {
            notify = true;
        }
        messages = null;
        if (notify) {
            LoginStateNotifier.notifyChanged();
        }
    }

    public synchronized static void setMessages(ArrayList<LoginClientInfo> messages) {
        PendingMessageCache.messages = messages;
        LoginStateNotifier.notifyChanged();
    }

    public synchronized static void replaceMessages(List<LoginClientInfo> message) {
        removeMessages(message);
        LoginStateNotifier.notifyChanged();
    }

    public synchronized static void addMessages(List<LoginClientInfo> message) {
        // Removing first means an entry already present (by equals) is taken out and re-appended
        // at the end instead of appearing twice.
        removeMessages(message);
        if (messages == null) {
            messages = new ArrayList<>();
        }

        for (LoginClientInfo c : message) {
            messages.add(c);
        }
        LoginStateNotifier.notifyChanged();
    }

    private synchronized static void removeMessages(List<LoginClientInfo> message) {
        if (messages != null) {
            for (LoginClientInfo LoginClientInfo : message) {
                messages.remove(LoginClientInfo);
            }

            // An emptied list is reset to null, so null consistently means that no entries are
            // cached.
            if (messages.size() == 0) {
                messages = null;
            }
        }
    }
}
