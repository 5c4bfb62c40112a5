/*
 * Fetches one page of gossip posts. The key, page number and parent ID from the request are posted
 * as JSON, and when errorFlag is 1 the reply's listGossip array is parsed by Gson into
 * BaGuaListInfoBean objects and returned along with the total count. Execute also keeps the
 * Context so that charu can open the local database later. This means charu must only be called
 * after execute.
 */
package cn.com.melrorio.operation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.BaGuaListInfoBean;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 八卦列表接口
 */
public class BaGuaListOperation implements RequestService.Operation {

	public final static String LIST_OPERATION_KEY = "list_operation_key";
	public final static String LIST_OPERATION_PAGENUM = "list_operation_pagenum";
	public final static String LIST_OPERATION_PARENTID = "list_operation_parentid";

	/**
	 * The result Bundle is static, so every call replaces the one Bundle that all instances share.
	 */
	public static Bundle bundle;
	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		content = context;
		String key = request.getString(LIST_OPERATION_KEY);
		String pagenum = request.getString(LIST_OPERATION_PAGENUM);
		String parentid = request.getString(LIST_OPERATION_PARENTID);
		NetworkConnect nc = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/gossip/findGossip");
		String body;
		try {
			JSONObject params = new JSONObject();
			// Each value goes through String.valueOf, so a missing one is sent as the text "null".
			params.put("key", String.valueOf(key));
			params.put("pageNum", String.valueOf(pagenum));
			params.put("parentID", String.valueOf(parentid));
			body = params.toString();
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
		nc.setPostText(body);
		System.out.println(body);
		String response = nc.execute();
		System.out.println("BaGuaListOperation:" + response);

		bundle = new Bundle();

		// 将内容解析
		try {
			JSONObject j_json;
			// 1.数据解析
			j_json = new JSONObject(response);

			int errorFlag = j_json.getInt("errorFlag");
			if (errorFlag == 1) {

				// get returns an Object and the cast unboxes it, so total must arrive as an
				// integer. A missing key throws JSONException, and no list or total is put.
				int total = (int) j_json.get("total");
				String str_data = j_json.get("listGossip").toString();
				System.out.println("listGossip:" + str_data);

				Gson gson = new Gson();
				// The listGossip array is turned back into text and handed to Gson, whose
				// TypeToken fixes the element type. Gson builds an ArrayList for a List target,
				// and the cast below relies on that.
				List<BaGuaListInfoBean> ist = gson.fromJson(str_data,
						new TypeToken<List<BaGuaListInfoBean>>() {
						}.getType());

				bundle.putParcelableArrayList("response_bagualist_data",
						(ArrayList<BaGuaListInfoBean>) ist);

				bundle.putInt("total", total);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/*************************** 更新数据库 **********************************/
	public void charu(String tabname, ContentValues values, String whereClause) {
		DatabaseHelper dh = new DatabaseHelper(content);
		SQLiteDatabase db = dh.getWritableDatabase();
		// whereArgs is null, so whereClause must hold any values itself. A null whereClause
		// updates every row.
		db.update(tabname, values, whereClause, null);
		db.close();
		dh.close(); // 关闭连接
	}

}
