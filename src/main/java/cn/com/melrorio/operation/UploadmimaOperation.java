/*
 * Sends a password change to the server, posting the old and new passwords as JSON, and returns
 * the server's errorFlag in a Bundle under "bundle_extra_mimasuccess". execute keeps the context
 * in content, which charu needs to open the local database, so charu only works after execute has
 * run on the same instance.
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

public class UploadmimaOperation implements RequestService.Operation {
	Context content = null;
	public static final String PERSONAL_OPERATION_PASSWORD = "personal_operation_password";
	public static final String PERSONAL_OPERATION_NEWPASSWORD = "personal_operation_newpassword";
	/**
	 * Instance field, replaced with a fresh Bundle on each execute.
	 */
	public Bundle bundle;

	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		int errorFlag;
		content = context;
		String oldPass = request.getString(PERSONAL_OPERATION_PASSWORD);
		String newPass = request.getString(PERSONAL_OPERATION_NEWPASSWORD);

		NetworkConnect networkConnect = new NetworkConnect(
				"https://app-server.example:8080/internet-rest/rest/userInfo/updateUserPassword");

		networkConnect.setPostText("{\"password\":" + JSONObject.quote(oldPass)
				+ ",\"newPassword\":" + JSONObject.quote(newPass) + "}");
		System.out.println("{\"password\":\"" + "***" + "\",\"newPassword\":\""
				+ "***" + "\"" + "}");
		String networkResult = networkConnect.execute();
		System.out.println("UploadmimaOperation:" + networkResult);
		bundle = new Bundle();
		try {
			// A flag of 1 also prints a success message, but any value is stored. An unparsable
			// reply or a missing errorFlag leaves the Bundle empty, so a caller reading the key
			// with getInt gets 0.
			errorFlag = new JSONObject(networkResult).getInt("errorFlag");
			if (errorFlag == 1) {
				System.out.print("修改成功!");
			}
			bundle.putInt("bundle_extra_mimasuccess", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}

	/**
	 * 更新数据
	 */
	public void charu(String tabname, ContentValues cv, String id) {
		DatabaseHelper mydb = new DatabaseHelper(content); // 创建DatabaseHelper对象
		SQLiteDatabase db = mydb.getWritableDatabase(); // 取得一个可写的数据库连接
		// id is used as the whole WHERE clause with no bound arguments, for example "_id=3";
		// passing null updates every row in tabname.
		db.update(tabname, cv, id, null);
		db.close(); // 关闭数据库连接
		mydb.close();
	}
}
