/*
 * Requests a validation code from the server. It reads a field name, a value and a usetype from
 * the Request, posts them as one JSON object, and returns the reply's errorFlag in a Bundle that
 * is also kept in a static field. execute stores the Context so that charu, which runs a SQLite
 * update through DatabaseHelper, can open the database. charu therefore depends on execute having
 * run first on the same instance; otherwise content is null.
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

public class YanZhengmaOperation implements RequestService.Operation {
	Context content = null;
	/**
	 * Request keys the caller fills in: the JSON field name, its value, and the usetype sent
	 * alongside them.
	 */
	public static final String YANZHENGMA_OPERATION_KEY = "yanzhengma_operation_key";
	public static final String YANZHENGMA_OPERATION_VALUE = "yanzhengma_operation_value";
	public static final String YANZHENGMA_OPERATION_USERTYPE = "yanzhengma_operation_usertype";
	/**
	 * Static, so a later execute on any instance replaces the Bundle that every other instance
	 * sees.
	 */
	public static Bundle bundle;

	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		content = context;
		String mKey = request.getString(YANZHENGMA_OPERATION_KEY);
		// The value must not be null, because replace is called on it when the body is built.
		String mvValue = request.getString(YANZHENGMA_OPERATION_VALUE);
		String mvUserType = request.getString(YANZHENGMA_OPERATION_USERTYPE);//短信类型
		NetworkConnect networkConnect = new NetworkConnect(
				"http://app-server.example:8080/internet-rest/rest/login/sendValidcode");
		
		
		
		networkConnect.setPostText("{" + JSONObject.quote(mKey)
				+ ":" + JSONObject.quote(mvValue.replace("\n", "").replace("\r", "")) + "}");
		// Line breaks are stripped from the value and every part is JSON-quoted. For example, key
		// "phone", value "123\n" and usetype "1" give {"phone":"123","usetype":"1"}.
		networkConnect.setPostText("{" + JSONObject.quote(mKey)
				+ ":" + JSONObject.quote(mvValue.replace("\n", "").replace("\r", "")) + ",\"usetype\":" + JSONObject.quote(mvUserType) + "}");
		
		
		
		
		System.out.println("{\"" + mKey + "\":\"" + mvValue.replace("\n", "").replace("\r", "") + "\",\"usetype\":\"" + mvUserType + "\"}");
		String networkResult = networkConnect.execute();
		System.out.println("YanZhengmaOperation:" + networkResult);
		bundle = new Bundle();
		try {
			// A reply that is not JSON or has no errorFlag skips the put, so the Bundle is
			// returned empty.
			int errorFlag = new JSONObject(networkResult).getInt("errorFlag");
			if (errorFlag == 1) {
				System.out.print("修改成功!");
			} 
			bundle.putInt("bundle_extra_UPDATEsuccess", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}

	/**
	 * 更新数据
	 */
	public void charu(String tabname, ContentValues cv, String id) {
		// A fresh helper and connection are opened on each call and both are closed afterwards. id
		// is passed as the WHERE clause with no bound arguments, so it must be a complete
		// condition such as "_id=5". A null id updates every row of tabname.
		DatabaseHelper mydb = new DatabaseHelper(content); // 创建DatabaseHelper对象
		SQLiteDatabase db = mydb.getWritableDatabase(); // 取得一个可写的数据库连接
		db.update(tabname, cv, id, null);
		db.close(); // 关闭数据库连接
		mydb.close();
	}
}
