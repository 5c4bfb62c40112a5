/*
 * Deletes a gossip post by posting the ID under DELBAGUA_OPERATION_ID as gossipID. The reply's
 * errorFlag is returned under bundle_extra_deLsuccess, a key that DelFriendsOperation also uses.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除八卦帖
 */
public class DelBaguaOperation implements RequestService.Operation {
	public final static String DELBAGUA_OPERATION_ID = "delbagua_operation_id";

	/**
	 * Static, so each call replaces the Bundle shared by every instance.
	 */
	public static Bundle bundle;
	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String gossipid = request.getString(DELBAGUA_OPERATION_ID);
		NetworkConnect nc = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/gossip/deleteGossip");
		String body;
		try {
			JSONObject params = new JSONObject();
			// String.valueOf turns a missing ID into the text "null".
			params.put("gossipID", String.valueOf(gossipid));
			body = params.toString();
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
		nc.setPostText(body);
		System.out.println(body);
		String response = nc.execute();
		System.out.println("DelBaguaOperation:" + response);

		bundle = new Bundle();

		// 将内容解析
		try {
			JSONObject j_json;
			// 1.数据解析
			j_json = new JSONObject(response);
			// If the reply is not JSON or lacks errorFlag, the catch below leaves the Bundle
			// empty, so callers must handle a missing key as well as the flag.
			int errorFlag = j_json.getInt("errorFlag");

			bundle.putInt("bundle_extra_deLsuccess", errorFlag);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

}
