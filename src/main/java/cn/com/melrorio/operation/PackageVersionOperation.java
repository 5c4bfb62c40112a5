/*
 * Asks the backend for the current app version with a fixed body and returns it in a Bundle under
 * PACKAGE_VERSION_OPERATION_STR, which is set only when the reply has errorFlag 1.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageVersionOperation implements RequestService.Operation {
	public static final String PACKAGE_VERSION_OPERATION_STR = "package_version_operation_str";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {

		NetworkConnect connection = new NetworkConnect(
				"http://app.example:8080/internet-rest/rest/userInfo/checkVersion");
		// The request body is fixed and carries no data from the Request.
		connection.setPostText("{\"phone\":\"\"}");
		String body = connection.execute();
		Log.i("PackageVersionOperation", body);
		Bundle bundle = new Bundle();
		String version = null;
		try {
			JSONObject obj = new JSONObject(body);

			// For any other flag, and on a parse failure, the Bundle is returned with no version
			// key, so callers should treat a missing value as no result.
			if (obj.getInt("errorFlag") == 1) {
				version = (String) obj.get("version");
				bundle.putString(PACKAGE_VERSION_OPERATION_STR,
						version);
			}
		} catch (JSONException e) {
			// Parse errors are only logged; execute still returns normally.
			Log.i("PackageVersionOperation", "" + e.getMessage());
		}
		return bundle;
	}
}
