/*
 * Sends a request to change the account's phone number to the server. It posts the new phone, a
 * validation code and a password as JSON, then returns the server's errorFlag in a Bundle under
 * "bundle_extra_UPDATEsuccesszhanghao". execute also stores the context that charu later uses to
 * open the local database, so charu must run after execute on the same instance.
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

public class UploadZhanghaoOperation implements RequestService.Operation {
	Context content = null;
	public static final String PERSONAL_OPERATION_KEY = "personal_operation_key";
	public static final String PERSONAL_OPERATION_VALUE = "personal_operation_value";
	public static final String PERSONAL_OPERATION_KEY1 = "personal_operation_key1";
	public static final String PERSONAL_OPERATION_VALUE1 = "personal_operation_value1";
	/**
	 * Static, so all instances share it; each execute replaces it with a new Bundle.
	 */
	public static Bundle bundle ;

	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		content = context;
		String phone = request.getString(PERSONAL_OPERATION_KEY);
		String validcode = request.getString(PERSONAL_OPERATION_VALUE);
		String password = request.getString(PERSONAL_OPERATION_KEY1);
		request.getString(PERSONAL_OPERATION_VALUE1);
		NetworkConnect networkConnect = new NetworkConnect(
				"https://app-server.example:8080/internet-rest/rest/userInfo/updateUserName");

		// JSONObject.quote wraps each value in quotes and escapes characters such as quotes and
		// backslashes, so a value containing them still yields valid JSON.
		networkConnect.setPostText("{\"newPhone\":" + JSONObject.quote(phone)
				+ ",\"validcode\":" + JSONObject.quote(validcode)
				+ ",\"password\":" + JSONObject.quote(password) + "}");
		System.out.println("{\"newPhone\":\"" + phone + "\",\"validcode\":\""
				+ "***" + "\",\"password\":\"" + "***" + "\"}");
		String networkResult = networkConnect.execute();
		System.out.println("UploadZhanghaoOperation:" + networkResult);
		bundle = new Bundle();
		try {
			int errorFlag = new JSONObject(networkResult)
					.getInt("errorFlag");
			if (errorFlag == 1) {
				System.out.print("修改成功!");
			} 
			// The flag is stored whatever its value. If the reply is not JSON or lacks errorFlag,
			// the catch skips this line and the Bundle is returned empty.
			bundle.putInt("bundle_extra_UPDATEsuccesszhanghao", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}

	/**
	 * 更新数据
	 */
	public void charu(String tabname, ContentValues cv, String id) {
		// Relies on content set by execute; before any execute has run, it is null.
		DatabaseHelper mydb = new DatabaseHelper(content); // 创建DatabaseHelper对象
		SQLiteDatabase db = mydb.getWritableDatabase(); // 取得一个可写的数据库连接
		db.update(tabname, cv, id, null);
		db.close(); // 关闭数据库连接
		mydb.close();
	}
}
