/*
 * Fetches one page of the user's own gossip posts from the REST backend and hands them back as a
 * Bundle. execute reads key, page number and parent id from the Request, posts them as a JSON
 * object, and parses the reply: when errorFlag is 1 the listGossip array is turned into
 * BaGuaListInfoBean objects by Gson and stored with the total count. execute also records the
 * Context, which charu later uses to open the local database, so charu needs execute to have run
 * first on the same instance.
 */
package cn.com.melrorio.operation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;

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

public class MyMomentsOperation implements RequestService.Operation {
	/**
	 * Static, so every instance shares it and each execute replaces it with a fresh Bundle; the
	 * value returned from execute is the one to use.
	 */
	public static Bundle bundle;

	public static final String LIST_OPERATION_KEY = "list_operation_key";
	public static final String LIST_OPERATION_PAGENUM = "list_operation_pagenum";
	public static final String LIST_OPERATION_PARENTID = "list_operation_parentid";

	/**
	 * Set by execute and read by charu; it stays null until execute has run.
	 */
	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		content = context;

		String key = request.getString(LIST_OPERATION_KEY);
		String pagenum = request.getString(LIST_OPERATION_PAGENUM);
		String parentid = request.getString(LIST_OPERATION_PARENTID);

		NetworkConnect connection = new NetworkConnect(
				"http://app.example:8080/internet-rest/rest/gossip/findMyGossip");
		// JSONObject.quote escapes and wraps each value, so a key such as a"b is sent as "a\"b"
		// and cannot break the surrounding JSON.
		connection
				.setPostText("{\"key\":" + JSONObject.quote(key) + ",\"pageNum\":"
						+ JSONObject.quote(pagenum) + ",\"parentID\":"
						+ JSONObject.quote(parentid) + "}");
		System.out.println("{\"key\":\"" + key + "\",\"pageNum\":\"" + pagenum
				+ "\",\"parentID\":\"" + parentid + "\"}");
		String body = connection.execute();
		System.out.println("BaGuaListOperation:" + body);
		// get data from body,create bundle
		bundle = new Bundle();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(body);
			// Only errorFlag 1 fills the bundle; any other flag, or a JSONException from parsing
			// or from a missing field, returns it empty because both puts come after every read.
			if (jsonObject.getInt("errorFlag") == 1) {
				int total;
				// The cast needs total to be a JSON integer; a numeric string or a decimal would
				// throw ClassCastException rather than JSONException.
				total = (Integer) jsonObject.get("total");
				String listGossip = jsonObject.get("listGossip").toString(); // json数组

				System.out.println("listGossip:" + listGossip);
				Gson gson = new Gson();
				List<BaGuaListInfoBean> retList = gson.fromJson(listGossip,
						new TypeToken<List<BaGuaListInfoBean>>() {
						}.getType());
				// The cast works because Gson builds an ArrayList for a List target type.
				bundle.putParcelableArrayList(
						"response_bagualist_data",
						(ArrayList<? extends Parcelable>) retList);
				bundle.putInt("total", total);

			}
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
