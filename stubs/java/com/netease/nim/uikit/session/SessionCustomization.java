// Stand-in for the chat UI kit's per-session settings, handed to NimUIKit.startChatting. The chat
// screen that reads them is not there yet, so there is nothing to set.
package com.netease.nim.uikit.session;

public class SessionCustomization {
}
