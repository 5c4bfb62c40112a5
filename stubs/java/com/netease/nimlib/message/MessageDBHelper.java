// Stand-in for the IM SDK's message table helper.
package com.netease.nimlib.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageDBHelper {
    /** Runs a query over msghistory selecting messageid, uuid, ... in the table's column order. */
    public static List<IMMessage> queryMessageList(String sql) {
        List<IMMessage> list = new ArrayList<>();
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        while (c.moveToNext()) {
            IMMessageImpl msg = new IMMessageImpl();
            msg.uuid = c.getString(1);
            msg.fromAccount = c.getString(7);
            msg.sessionId = c.getString(8);
            msg.attach = c.getString(12);
            list.add(msg);
        }
        c.close();
        return list;
    }

    public static void updateMessage(IMMessageImpl msg, Object unused) {
        ContentValues values = new ContentValues();
        values.put("attach", msg.attach);
        DatabaseManager.getInstance().getDatabase().update("msghistory", values, "uuid=?", new String[]{msg.uuid});
    }
}
