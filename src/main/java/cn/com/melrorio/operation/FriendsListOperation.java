/*
 * Loads the friend list. execute posts a phone field with a fixed value, and when errorFlag is 1,
 * Gson maps the listUser array into UserInfo objects. Any other flag yields an empty list, so the
 * Bundle carries a non-null list whenever the reply parses. charu updates a local table using the
 * Context that execute stored, so it must be called after execute.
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListOperation implements RequestService.Operation {

	public Bundle bundle;

	public static final String FRIENDS_OPERATION_PHONE = "friends_operation_phone";

	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		content = context;
		NetworkConnect connection = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/userInfo/findUserFriends");

		connection.setPostText("{\"phone\":\"" + "" + "\"}");
		System.out.println("{\"phone\":\"" + "" + "\"}");
		String response = connection.execute();
		System.out.println("FriendsListOperation:" + response);
		bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);
			// errorFlag itself is not put into the Bundle; here an empty list is how a failed
			// reply shows up.
			List<UserInfo> userlist = null;
			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {
				Gson datagson = new Gson();
				String listuser = jsonObject.getString("listUser");
				// The TypeToken subclass keeps List<UserInfo> past erasure so Gson creates
				// UserInfo beans.
				Type userlistype = new TypeToken<List<UserInfo>>() {
				}.getType();
				userlist = (List<UserInfo>) datagson
						.fromJson(listuser, userlistype);

			} else {
				userlist = new ArrayList<UserInfo>();
			}
			// The cast relies on Gson building an ArrayList for a List target type.
			bundle.putParcelableArrayList("response_friends_data",
					(ArrayList<UserInfo>) userlist);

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
		DatabaseHelper dh = new DatabaseHelper(content);
		SQLiteDatabase db = dh.getWritableDatabase();
		// id is used as the full where clause with no bound arguments; the database and then the
		// helper are closed right after.
		db.update(tabname, contentValues, id, null);
		db.close();
		dh.close();

	}
}
