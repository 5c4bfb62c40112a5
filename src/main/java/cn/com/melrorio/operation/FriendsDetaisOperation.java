/*
 * Looks up one friend by phone number. execute posts the phone taken from the request, and when
 * the reply's errorFlag is 1, Gson maps its friend object to a UserInfo. charu updates rows in a
 * local SQLite table through the Context that execute stored, so it needs an execute call on the
 * same instance first.
 */
package cn.com.melrorio.operation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.UserInfo;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDetaisOperation implements RequestService.Operation {

	public Bundle bundle;

	public static final String FRIENDS_OPERATION_PHONE = "friends_operation_phone";

	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		content = context;
		String phone = request.getString(FRIENDS_OPERATION_PHONE);

		NetworkConnect connection = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/userInfo/findFriendByPhone");

		connection.setPostText("{\"phone\":\"" + phone + "\"}");
		System.out.println("{\"phone\":\"" + phone + "\"}");
		String response = connection.execute();
		System.out.println("FriendsDetaisOperation:" + response);
		bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);

			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {
				Gson datagson = new Gson();
				// The nested object is turned back into a JSON string so Gson can map it; a
				// missing friend key throws JSONException.
				String userinfo = jsonObject.get("friend").toString();
				UserInfo userInfo = datagson.fromJson(userinfo, UserInfo.class);
				bundle.putParcelable("response_login_data", userInfo);
			}
			// Written whatever the flag, so callers branch on bundle_extra_login before reading
			// response_login_data.
			bundle.putInt("bundle_extra_login", errorFlag);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	
	/**
	 * 修改表中的对应数据
	 * 
	 * @param tabname
	 *            表名
	 * @param contentValues
	 *            要修改的值
	 * @param id
	 *            更新条件（where子句）
	 */
	public void charu(String tabname, ContentValues contentValues, String id) {
		// Uses the Context saved by execute; it is null if execute has not run on this instance.
		DatabaseHelper dh = new DatabaseHelper(content);
		SQLiteDatabase db = dh.getWritableDatabase();
		// The id string is the whole where clause with no bound arguments, and the updated row
		// count is discarded.
		db.update(tabname, contentValues, id, null);
		db.close();
		dh.close();

	}
}
