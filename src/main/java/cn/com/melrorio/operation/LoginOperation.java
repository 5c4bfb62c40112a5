/*
 * Sends a username and password as a JSON login request, parses the reply and packs the result
 * into a Bundle for the request service. The execute method stores its context in a field and the
 * reply in a static bundle, and the charu helper opens the database with that context, so it needs
 * execute to have run first. On a successful reply without preference data, it clears selection
 * flags in two local tables through charu.
 */
package cn.com.melrorio.operation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.LoginresultData;
import cn.com.melrorio.model.RetrieveInfoBean;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOperation implements RequestService.Operation {

	/**
	 * Replaced with a new Bundle on each execute call and shared by every instance, so it holds
	 * only the latest login result.
	 */
	public static Bundle bundle;
	public static final String LOGIN_OPERATION_USERNAME = "login_operation_username";
	public static final String LOGIN_OPERATION_PASSWORD = "login_operation_password";

	/**
	 * Set at the start of execute and used by charu to open the database; it stays null until
	 * execute runs.
	 */
	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		content = context;
		String uName = request.getString(LOGIN_OPERATION_USERNAME);
		String uPWD = request.getString(LOGIN_OPERATION_PASSWORD);

		NetworkConnect connection = new NetworkConnect(
				"https://api.example:8080/internet-rest/rest/login/userInfo");

		// Both values are JSON-quoted, and String.valueOf turns a missing name into the text null,
		// so the body then carries "null" as the username.
		connection
				.setPostText("{\"username\":" + JSONObject.quote(String.valueOf(uName)) + ",\"password\":"
						+ JSONObject.quote(String.valueOf(uPWD)) + ",\"equipType\":\"1\",\"equipID\":\""
						+ Utils.equipID + "\"}");
		System.out.println("{\"username\":" + JSONObject.quote(String.valueOf(uName)) + ",\"password\":\"***\""
				+ ",\"equipType\":\"1\",\"equipID\":\""
				+ Utils.equipID + "\"}");
		String response = connection.execute();
		System.out.println("LoginOperation:" + response);
		bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);

			// A reply without errorFlag makes getInt throw JSONException, and the catch then
			// returns a bundle with no login keys. Only errorFlag 1 counts as success; any other
			// value is passed back alone.
			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {

				Gson datagson = new Gson();
				LoginresultData loginResult = datagson.fromJson(response,
						LoginresultData.class);
				if (jsonObject.getInt("isPreferences") == 1) {
					String preferencesStr = jsonObject.get("preferences")
							.toString();
					System.out.println("preferencesStr："+preferencesStr);
					RetrieveInfoBean retrieveinfobean = datagson.fromJson(
							preferencesStr, RetrieveInfoBean.class);

					bundle.putParcelable("preferences_seting_data",
							retrieveinfobean);
				} else {// 没有偏好数据时，清除所有选中状态
					// Zero marks rows unselected: dictionary rows under the four listed parent
					// ids, then every row of t_areas, since its condition is empty.
					ContentValues Values = new ContentValues();
					Values.put("isselected", 0);
					charu("t_dictionary", Values, "pid=126 or pid=127 or pid=109 or pid=108");
					charu("t_areas", Values, "");
				}

				bundle.putParcelable("response_login_data", loginResult);
				bundle.putInt("bundle_extra_login", errorFlag);

			} else {

				bundle.putInt("bundle_extra_login", errorFlag);
			}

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
		db.update(tabname, contentValues, id, null);
		db.close();
		dh.close();

	}
}
