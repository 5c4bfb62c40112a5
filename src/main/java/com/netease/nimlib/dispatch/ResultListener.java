/*
 * Callback notified with the BaseMessage on send and on receive.
 */
package com.netease.nimlib.dispatch;

import com.netease.nimlib.session.e.BaseMessage;

public interface ResultListener {

    void onSend(BaseMessage msg);

    void onReceive(BaseMessage msg);

}
