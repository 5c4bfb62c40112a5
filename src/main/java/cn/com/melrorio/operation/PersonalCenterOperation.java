/*
 * Updates one field of the user's profile on the backend. execute builds a single-pair JSON object
 * from the field name and value in the Request, posts it, and returns the server's errorFlag in a
 * Bundle under bundle_extra_UPDATEsuccess. It also keeps the Context so that charu can later
 * update rows in the local database through DatabaseHelper, which means execute has to run first
 * on the same instance.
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

public class PersonalCenterOperation implements RequestService.Operation {
	/**
	 * Replaced by a new Bundle on each execute; the same object is the one returned.
	 */
	public Bundle bundle;

	public static final String PERSONAL_OPERATION_KEY = "personal_operation_key";
	public static final String PERSONAL_OPERATION_VALUE = "personal_operation_value";

	/**
	 * Saved by execute for charu; it is null before the first execute.
	 */
	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		content = context;
		String key = request.getString(PERSONAL_OPERATION_KEY);
		String value = request.getString(PERSONAL_OPERATION_VALUE);

		NetworkConnect connection = new NetworkConnect(
				"http://app.example:8080/internet-rest/rest/userInfo/updateUserInfo");
		// CR and LF are removed before quoting, so key nickname with value a\nb is sent as
		// {"nickname":"ab"}. A null value throws NullPointerException here, before any request is
		// sent.
		connection.setPostText("{" + JSONObject.quote(key) + ":"
				+ JSONObject.quote(value.replace("\n", "").replace("\r", ""))
				+ "}");
		System.out.println("{\"" + key + "\":\""
				+ value.replace("\n", "").replace("\r", "") + "\"}");
		String body = connection.execute();
		System.out.println("PersonalCenterOperation:" + body);
		bundle = new Bundle();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(body);
			int errorflag = jsonObject.getInt("errorFlag");
			if (errorflag == 1) {
				System.out.print("修改成功!");
			}
			// The flag is stored whatever its value, so callers compare it with 1; only a JSON
			// parse failure leaves the key out.
			bundle.putInt("bundle_extra_UPDATEsuccess", errorflag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	// Updates the rows of the given table that match whereClause.
	public void charu(String tabname, ContentValues ContentValues,
			String whereClause) {
		DatabaseHelper dh = new DatabaseHelper(content);
		SQLiteDatabase db = dh.getWritableDatabase();
		db.update(tabname, ContentValues, whereClause, null);
		db.close();
		dh.close();
	}

}
