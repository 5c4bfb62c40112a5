/*
 * Asks the server for data tied to the current user, whose ID comes from the shared
 * Utils.messageInfo, and returns the raw JSON reply in a new Bundle. The reply is parsed only to
 * read errorFlag. If that read succeeds, the whole reply string is stored under
 * bundle_extra_webview.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewOperation implements RequestService.Operation {

	public Bundle bundle;

	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		NetworkConnect networkConnect = new NetworkConnect(
				"http://app-server.example:8080/internet-rest/rest/userInfo/listPiaData");
		// JSONObject.quote wraps and escapes the ID, so an ID of 42 is sent as {"userID":"42"}.
		networkConnect.setPostText("{\"userID\":"
				+ JSONObject.quote(String.valueOf(Utils.messageInfo.userInfo.getId()))
				+ "}");
		String networkResult = networkConnect.execute();
		System.out.println("WebViewOperation:" + networkResult);
		bundle = new Bundle();
		try {
			// getInt throws JSONException when the reply is not a JSON object or has no errorFlag.
			// The put below is then skipped, and the returned Bundle has no entries.
			int errorFlag = new JSONObject(networkResult).getInt("errorFlag");
			if (errorFlag == 1) {
				
			}
			bundle.putString("bundle_extra_webview", networkResult);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}
}
