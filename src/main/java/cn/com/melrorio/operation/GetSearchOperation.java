/*
 * Fetches the gossip search keys. execute posts a fixed body, and when errorFlag is 1, it copies
 * listGossipKey into the Bundle as one raw string. errorFlag is stored too whenever the reply
 * parses.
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

public class GetSearchOperation implements RequestService.Operation {

	public Bundle bundle;
	public static final String GETSEARCH_OPERATION_BEAN = "getsearch_operation_bean";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		NetworkConnect connection = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/gossip/findGossipKey");

		connection.setPostText("{\"username\":\"" + "" + "\",\"password\":\""
				+ "" + "\"}");
		System.out.println("{\"username\":\"" + "" + "\",\"password\":\"" + ""
				+ "\"}");
		String response = connection.execute();

		System.out.println("GetSearchOperation:" + response);

		bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);

			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {
				// getString returns the value's text without parsing it, so an array comes back as
				// its JSON text for the caller to decode.
				String listgossipkey = jsonObject.getString("listGossipKey");
				bundle.putString("search_seting_data", listgossipkey);
			}
			// Callers test this key for 1 before reading search_seting_data.
			bundle.putInt("bundle_extra_UPDATEsuccess", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
