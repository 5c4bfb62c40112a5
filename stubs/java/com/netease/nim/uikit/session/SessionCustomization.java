// Stand-in for the chat UI kit's per-session settings, handed to NimUIKit.startChatting. The stand-in
// chat screen has none to read, so there is nothing to set.
package com.netease.nim.uikit.session;

public class SessionCustomization {
}
