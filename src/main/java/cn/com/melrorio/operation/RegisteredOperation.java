/*
 * Registers a new user account by reading six string fields from the request, posting them as a
 * JSON object to the addUser REST endpoint, and reading the integer errorFlag from the reply. When
 * the flag is 1, the whole reply is parsed into LoginresultData, stored in Utils.messageInfo, and
 * Utils.isDenglu is set to 1. The flag goes back in a Bundle under "bundle_extra_registered",
 * which is also kept in the static bundle field.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.com.melrorio.model.LoginresultData;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredOperation implements RequestService.Operation {
	/**
	 * Replaced on each execute call and shared by all instances, so it holds only the latest
	 * result.
	 */
	public static Bundle bundle;

	public static final String REGISTERED_OPERATION_USERNAME = "registered_operation_username";
	public static final String REGISTERED_OPERATION_PASSWORD = "registered_operation_password";
	public static final String REGISTERED_OPERATION_VALIDCODE = "registered_operation_validcode";
	public static final String REGISTERED_OPERATION_TRUENAME = "registered_operation_truename";
	public static final String REGISTERED_OPERATION_EMAIL = "registered_operation_email";
	public static final String REGISTERED_OPERATION_INVITEUSER = "registered_operation_inviteuser";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {

		String uName = request.getString(REGISTERED_OPERATION_USERNAME);
		String uPWD = request.getString(REGISTERED_OPERATION_PASSWORD);
		String validcode = request.getString(REGISTERED_OPERATION_VALIDCODE);
		String truename = request.getString(REGISTERED_OPERATION_TRUENAME);
		String email = request.getString(REGISTERED_OPERATION_EMAIL);
		String inviteuser = request.getString(REGISTERED_OPERATION_INVITEUSER);

		NetworkConnect connection = new NetworkConnect(
				"https://app.example:8080/internet-rest/rest/userInfo/addUser");
		// JSONObject.quote escapes each value, so a name such as a"b is sent as "a\"b" and cannot
		// break the JSON structure.
		connection.setPostText("{\"username\":" + JSONObject.quote(uName)
				+ ",\"password\":" + JSONObject.quote(uPWD) + ",\"truename\":"
				+ JSONObject.quote(truename) + ",\"email\":"
				+ JSONObject.quote(email) + ",\"inviteuser\":"
				+ JSONObject.quote(inviteuser) + ",\"validcode\":"
				+ JSONObject.quote(validcode) + "}");
		// The password and validcode are masked and inviteuser is left out; unlike the posted
		// body, these values are not escaped.
		System.out.println("{\"username\":\"" + uName + "\",\"password\":\""
				+ "******" + "\",\"truename\":\"" + truename + "\",\"email\":\""
				+ email + "\",\"validcode\":\"" + "***" + "\"}");
		String body = connection.execute();
		Log.i("RegisteredOperation:", body);
		bundle = new Bundle();
		// If the reply is not JSON or lacks errorFlag, the exception is caught and an empty Bundle
		// is returned.
		try {
			JSONObject jsonObject = new JSONObject(body);
			int errorFlag = jsonObject.getInt("errorFlag");
			// Only 1 counts as success, but any other flag value is still returned to the caller.
			if (errorFlag == 1) {
				Gson datagson = new Gson();
				Utils.messageInfo = datagson.fromJson(body,
						LoginresultData.class);
				Utils.isDenglu = 1;

			}
			bundle.putInt("bundle_extra_registered", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
