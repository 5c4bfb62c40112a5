/*
 * Submits a forgotten-password reset to the server, posting the phone number, new password and
 * validation code as JSON, and returns the server's errorFlag in a Bundle under
 * "bundle_extra_wangjimima".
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

public class WangjimimaOperation implements RequestService.Operation {
	public static final String REGISTERED_OPERATION_USERNAME = "registered_operation_username";
	public static final String REGISTERED_OPERATION_PASSWORD = "registered_operation_password";
	public static final String REGISTERED_OPERATION_VALIDCODE = "registered_operation_validcode";
	/**
	 * Static and shared by all instances; each execute overwrites it with a new Bundle.
	 */
	public static Bundle bundle;

	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String uName = request.getString(REGISTERED_OPERATION_USERNAME);
		String uPWD = request.getString(REGISTERED_OPERATION_PASSWORD);
		String validcode = request.getString(REGISTERED_OPERATION_VALIDCODE);
		NetworkConnect networkConnect = new NetworkConnect(
				"https://app-server.example:8080/internet-rest/rest/userInfo/forgetPWD");
		// The username read from the request is sent as the phone field; JSONObject.quote escapes
		// each value so the body stays valid JSON.
		networkConnect.setPostText("{\"phone\":" + JSONObject.quote(uName)
				+ ",\"newPassword\":" + JSONObject.quote(uPWD) + ",\"validcode\":"
				+ JSONObject.quote(validcode) + "}");
		System.out.println("{\"phone\":\"" + uName + "\",\"newPassword\":\""
				+ "***" + "\",\"validcode\":\"" + "***" + "\"}");
		String networkResult = networkConnect.execute();
		System.out.println("WangjimimaOperation:" + networkResult);
		bundle = new Bundle();
		try {
			int errorFlag = new JSONObject(networkResult).getInt("errorFlag");
			// Any flag value is stored as is. If the reply is not JSON or lacks errorFlag, the
			// exception is printed and the Bundle comes back empty.
			bundle.putInt("bundle_extra_wangjimima", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}

}
