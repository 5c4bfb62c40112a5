// Stand-in for the IM SDK's message saver: writes a message given as tagged properties
// (1 session, 2 sender, 7 time, 8 type, 10 attachment, 11 uuid) into msghistory.
package com.netease.nimlib.message;

import android.content.ContentValues;

import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.protocol.model.property.PropertyMap;

public final class MessageSaver {
    public static IMMessageImpl saveMessage(PropertyMap map, boolean unused1, boolean unused2) {
        insertMessage(map);
        IMMessageImpl msg = new IMMessageImpl();
        msg.uuid = (String) map.values.get(11);
        msg.sessionId = (String) map.values.get(1);
        msg.fromAccount = (String) map.values.get(2);
        msg.attach = (String) map.values.get(10);
        return msg;
    }

    public static void insertMessage(PropertyMap map) {
        ContentValues values = new ContentValues();
        values.put("uuid", (String) map.values.get(11));
        values.put("id", (String) map.values.get(1));
        values.put("fromid", (String) map.values.get(2));
        values.put("time", (Long) map.values.get(7));
        values.put("msgtype", (Integer) map.values.get(8));
        values.put("attach", (String) map.values.get(10));
        DatabaseManager.getInstance().getDatabase().insert("msghistory", values);
    }
}
