/*
 * Adds a praise to a gossip item. The gossip ID is read from the Request under ZAN_OPERATION_VALUE
 * and posted as JSON, and the reply's errorFlag is returned under bundle_extra_zansuccess. The
 * result is also kept in a static Bundle. execute stores the Context so that charu can later
 * update a local SQLite table with it.
 */
package cn.com.melrorio.operation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import org.json.JSONException;
import org.json.JSONObject;

public class ZanOperation implements RequestService.Operation {
	Context content = null;
	public static final String ZAN_OPERATION_KEY = "zan_operation_key";
	public static final String ZAN_OPERATION_VALUE = "zan_operation_value";
	public static Bundle bundle;

	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		content = context;
		request.getString(ZAN_OPERATION_KEY);
		String ID = request.getString(ZAN_OPERATION_VALUE);
		NetworkConnect networkConnect = new NetworkConnect(
				"http://app-server.example:8080/internet-rest/rest/gossip/addGossipPraise");
		// quote escapes and wraps the ID, so an ID of 17 becomes {"gossipID":"17"}.
		networkConnect.setPostText("{\"gossipID\":" + JSONObject.quote(ID) + "}");
		System.out.println("{\"gossipID\":\"" + ID + "\"}");
		String networkResult = networkConnect.execute();
		System.out.println("ZanOperation:" + networkResult);
		bundle = new Bundle();
		try {
			// Parsing failures are printed and swallowed. An absent bundle_extra_zansuccess key
			// therefore means the reply could not be read.
			int errorFlag = new JSONObject(networkResult).getInt("errorFlag");
			if (errorFlag == 1) {
				System.out.print("修改成功!");
			} 
			bundle.putInt("bundle_extra_zansuccess", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}

	/**
	 * 更新数据
	 */
	public void charu(String tabname, ContentValues cv, String id) {
		// Opens and closes its own connection on each call and relies on execute having set
		// content first. id is the raw WHERE clause, for example "_id=3", with no bound arguments.
		DatabaseHelper mydb = new DatabaseHelper(content); // 创建DatabaseHelper对象
		SQLiteDatabase db = mydb.getWritableDatabase(); // 取得一个可写的数据库连接
		db.update(tabname, cv, id, null);
		db.close(); // 关闭数据库连接
		mydb.close();
	}
}
