/*
 * Fetches a user's education entries for the DataDroid request service. execute posts a fixed JSON
 * body and blocks for the reply; when errorFlag is 1, Gson turns listUserEducation into
 * EducationInfoBean objects. The list and the raw errorFlag go into a new Bundle, which is
 * returned and also kept in the bundle field.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.model.EducationInfoBean;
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

/**
 * 教育经验
 */
public class EducationOperation implements RequestService.Operation {

	public Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		NetworkConnect connection = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/userInfo/findUserEducation");

		connection.setPostText("{\"username\":\"\",\"password\":\"\"}");
		System.out.println("{\"username\":\"\",\"password\":\"\"}");
		String response = connection.execute();
		System.out.println("EducationOperation:" + response);
		bundle = new Bundle();

		try {
			
			JSONObject jsonObject = new JSONObject(response);

			// Stays null unless errorFlag is 1, so readers must check bundle_extra_projectsuccess
			// before using the list.
			List<EducationInfoBean> retList = null;
			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {
				Gson datagson = new Gson();
				String listUserExpCom = jsonObject
						.getString("listUserEducation");
				// The anonymous TypeToken keeps the element type that erasure would drop, so Gson
				// builds beans, not maps.
				Type userInfoListType = new TypeToken<List<EducationInfoBean>>() {
				}.getType();
				retList = (List<EducationInfoBean>) datagson.fromJson(
						listUserExpCom, userInfoListType);
				System.out.println("retList.size():" + retList.size());

			}
			bundle.putParcelableArrayList("response_education_data",
					(ArrayList<EducationInfoBean>) retList);
			bundle.putInt("bundle_extra_projectsuccess", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

}
