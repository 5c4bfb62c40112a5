// Stand-in for the IM SDK's notice that the other logged-in clients changed; nothing observes it yet.
package com.netease.nimlib.event;

public final class LoginStateNotifier {
    public static void notifyChanged() {
    }
}
