/*
 * Posts a caller-built preferences payload to the backend unchanged and returns the reply's
 * errorFlag in a Bundle. The flag is stored under both result and bundle_preferences_result, so
 * either key can be read; if the reply cannot be parsed as JSON, the Bundle comes back empty.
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
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesOperation implements RequestService.Operation {

	public static final String PREFERENCES_OPERATION_STR = "preferences_operation_str";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {

		Gson gson = new Gson();

		String preferences = request.getString(PREFERENCES_OPERATION_STR);

		NetworkConnect connection = new NetworkConnect(
				"http://app.example:8080/internet-rest/rest/projectInfo/addPreferences");
		System.out.println("preferences:" + preferences);
		// The string is sent exactly as given, so the caller must supply a complete JSON body.
		connection.setPostText(preferences);
		String body = connection.execute();
		System.out.println("PreferencesOperation:" + body);
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int errorFlag = jsonObject.getInt("errorFlag");
			// Both keys get the same flag, whatever its value; a parse failure leaves both out.
			bundle.putInt("result", errorFlag);

			bundle.putInt("bundle_preferences_result", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bundle;
	}

	private static final String TAG = "MessageListOperation";
}
