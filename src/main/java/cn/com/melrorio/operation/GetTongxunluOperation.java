/*
 * Fetches the phone book. execute posts a fixed body, and when errorFlag is 1, Gson maps the
 * phoneBooks array into PhoneBook objects that go into the Bundle under bundle_extra_tongxunlu.
 * errorFlag goes in under bundle_extra_success, the same key GetMessageOperation uses.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.model.PhoneBook;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTongxunluOperation implements RequestService.Operation {

	public Bundle bundle;
	public static final String GETSEARCH_OPERATION_BEAN = "getsearch_operation_bean";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		NetworkConnect connection = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/userInfo/findPhoneBook");

		connection.setPostText("{\"username\":\"" + "" + "\",\"password\":\""
				+ "" + "\"}");
		System.out.println("{\"username\":\"" + "" + "\",\"password\":\"" + ""
				+ "\"}");
		String response = connection.execute();

		System.out.println("GetTongxunluOperation:" + response);

		bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);
			List<PhoneBook> phoneBooks = null;
			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {
				Gson problem = new Gson();
				Type type = new TypeToken<List<PhoneBook>>() {
				}.getType();
				String problem_strJson = jsonObject.getString("phoneBooks");
				// No cast is needed here because fromJson's generic return type is inferred from
				// the assignment; the cast to ArrayList below relies on Gson building an ArrayList
				// for a List type.
				phoneBooks = problem.fromJson(problem_strJson, type);

				// Only set on success, so on failure the key is absent, not empty.
				bundle.putParcelableArrayList(
						"bundle_extra_tongxunlu",
						(ArrayList<PhoneBook>) phoneBooks);

			}
			bundle.putInt("bundle_extra_success", errorFlag);
		} catch (JSONException e) {
			// A malformed reply returns the Bundle without either key.
			e.printStackTrace();
		}
		return bundle;
	}
}
