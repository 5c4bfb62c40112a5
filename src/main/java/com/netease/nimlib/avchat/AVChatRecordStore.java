/*
 * Maps call records to avchat rows and reads them back by channel id, storing the record body as
 * JSON in the record column.
 */
package com.netease.nimlib.avchat;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.database.DatabaseManager;

public final class AVChatRecordStore {
  static ContentValues toContentValues(AVChatRecord record) {
    ContentValues selector = new ContentValues();
    // record_id is written only when sessionId is positive, which is the case when the saver
    // replaces an existing row.
    if (record.sessionId > 0) selector.put("record_id", record.sessionId);
    selector.put("channel_id", record.channelId);
    selector.put("status", record.getState().getValue());
    // 1 when the first account is the current user, otherwise 0
    selector.put("direction", (!NimCore.getAccount().equals(record.accountIds.get(0)) ? true : false) ? 0 : 1);
    selector.put("record", record.toJson(false));
    return selector;
  }

  public static AVChatRecord queryRecordByChannelId(long channelId) {
    Object record = null;
    // Returns null when no row matches. Otherwise the JSON is parsed and sessionId is restored
    // from record_id.
    Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT record_id, record FROM avchat where channel_id='" + channelId + "'");
    if (cursor != null) {
      if (cursor.moveToNext()) {
        AVChatRecord avChatRecord = AVChatRecord.fromJsonString(cursor.getString(1));
        avChatRecord.sessionId = cursor.getLong(0);
        record = avChatRecord;
      }
      cursor.close();
    }
    return (AVChatRecord) record;
  }
}
