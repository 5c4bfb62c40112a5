/*
 * Saves an audio/video call record to the avchat table, keyed by channel id, and mirrors it as a
 * chat message. If a row for the channel exists, it is replaced under its record_id; otherwise the
 * id returned by the insert becomes the record's sessionId.
 */
package com.netease.nimlib.avchat;

import android.database.Cursor;

import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.message.IMMessageImpl;
import com.netease.nimlib.message.MessageDBHelper;
import com.netease.nimlib.message.MessageSaver;
import com.netease.nimlib.message.RecentContactFactory;
import com.netease.nimlib.notify.ObserverNotifier;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class AVChatRecordSaver {
  public static void saveRecord(AVChatRecord record, boolean clearUnreadCount) {
    // A value of zero means no row was found. Records whose channel id is zero or less skip the
    // lookup and are always inserted.
    long existedId = 0;
    if (record.channelId > 0) {
      Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT record_id FROM avchat where channel_id='" + record.channelId + "'");
      if (cursor != null) {
        if (cursor.moveToNext()) {
          existedId = cursor.getLong(0);
        }
        cursor.close();
      }
    }
    if (existedId == 0) {
      record.sessionId = DatabaseManager.getInstance().getDatabase().insert("avchat", AVChatRecordStore.toContentValues(record));
    } else {
      record.sessionId = existedId;
      DatabaseManager.getInstance().getDatabase().replace("avchat", AVChatRecordStore.toContentValues(record));
    }
    // Only records with exactly two account ids produce a message.
    boolean valid = record.accountIds != null && record.accountIds.size() == 2 ? true : false;
    if (valid) {
      if (!clearUnreadCount) {
        List<IMMessage> msgs = MessageDBHelper.queryMessageList("SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config FROM msghistory where uuid='" + String.valueOf(record.channelId) + "'");
        // The message is matched by a uuid equal to the channel id. Zero or several matches count
        // as none, so a new message is saved and reported as received; exactly one match gets the
        // record as its attachment and a status notification.
        IMMessageImpl msg = msgs.size() == 1 ? (IMMessageImpl) msgs.get(0) : null;
        if ( msg == null) {
          msg = MessageSaver.saveMessage(record.toMessage(), true, true);
          List<IMMessageImpl> msgList = new ArrayList(1);
          msgList.add(msg);
          ObserverNotifier.notifyReceivedMessages(msgList);
        } else {
          msg.setRawAttachment(null);
          msg.setAttachment(record);
          MessageDBHelper.updateMessage(msg, null);
          ObserverNotifier.notifyMessageStatus(msg);
        }
        ObserverNotifier.notifyRecentContact(RecentContactFactory.create(msg));
      } else {
        // With clearUnreadCount set, the message is inserted with none of the notifications above.
        MessageSaver.insertMessage(record.toMessage());
      }
    }
  }
}
