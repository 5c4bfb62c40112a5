/*
 * Fetches the user's professional background entries from the backend and returns them in a
 * Bundle. The request body is fixed, with empty username and password fields, and nothing is read
 * from the Request. When errorFlag is 1 the listUserBg field is parsed by Gson into
 * ProfessionalInfoBean objects; the list and the flag are then stored under
 * response_professional_data and bundle_extra_projectsuccess.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.com.melrorio.model.ProfessionalInfoBean;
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

public class ProfessionalOperation implements RequestService.Operation {
	/**
	 * Replaced by a new Bundle on each execute and returned as the result.
	 */
	public Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {

		NetworkConnect connection = new NetworkConnect(
				"http://app.example:8080/internet-rest/rest/userInfo/findUserBg");
		// Both fields are always empty strings here; nothing is read from the Request.
		connection.setPostText("{\"username\":\"" + "" + "\",\"password\":\""
				+ "" + "\"}");
		System.out.println("{\"username\":\"" + "" + "\",\"password\":\"" + ""
				+ "\"}");

		String body = connection.execute();
		System.out.println("ProfessionalOperation:" + body);
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);

			int ErrorFlag = jsonObject.getInt("errorFlag");
			// It stays null unless the flag is 1, so for any other flag the list key is stored
			// with a null value.
			List<ProfessionalInfoBean> retList = null;
			if (ErrorFlag == 1) {
				Gson datagson = new Gson();
				// getString throws JSONException if listUserBg is absent, which skips both puts
				// and leaves the Bundle empty.
				String listUserExpCom = jsonObject.getString("listUserBg");
				retList = datagson.fromJson(listUserExpCom,
						new TypeToken<List<ProfessionalInfoBean>>() {
						}.getType());
				System.out.println("retList.size():" + retList.size());
			}
			// The cast holds because Gson creates an ArrayList for a List type, and a null list
			// passes the cast unchanged.
			bundle.putParcelableArrayList(
					"response_professional_data",
					(ArrayList<? extends Parcelable>) retList);// 转型
			bundle.putInt("bundle_extra_projectsuccess", ErrorFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;

	}

}
