/*
 * Uploads the user's chosen skills. execute wraps the static ModelCenterActivity.xuanzhongModel
 * list in an UploadSkillInfoBean, serialises it with Gson, and posts the JSON. The reply's
 * errorFlag is returned in a Bundle under MESSAGE_OPERATION_SKILLS. Nothing is read from the
 * Request, so the selection on ModelCenterActivity must be set before the request runs.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.activity.ModelCenterActivity;
import cn.com.melrorio.model.UploadSkillInfoBean;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSkillsOperation implements RequestService.Operation {
	/**
	 * Static and shared by all instances; each execute replaces it with a new Bundle.
	 */
	public static Bundle bundle;
	public static final String MESSAGE_OPERATION_SKILLS = "message_operation_skills";

	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		Gson gson = new Gson();
		UploadSkillInfoBean uploadSkillInfoBean = new UploadSkillInfoBean();

		// The payload comes from static state on ModelCenterActivity, not from the Request, so the
		// list that gets sent is whatever is stored there when execute runs.
		uploadSkillInfoBean
				.setListProjectForUser(ModelCenterActivity.xuanzhongModel);
		String tojson = gson.toJson(uploadSkillInfoBean).toString();
		System.out.println("UploadSkillsOperation tojson:" + tojson);
		NetworkConnect connection = new NetworkConnect(
				"http://app.example:8080/internet-rest/rest/userInfo/addOrUpdateUserSkill");
		connection.setPostText(tojson);
		String body = connection.execute();
		System.out.println("UploadSkillsOperation:" + body);
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			// The flag is stored whatever its value; a reply that cannot be parsed leaves the
			// Bundle empty.
			bundle.putInt(MESSAGE_OPERATION_SKILLS, jsonObject.getInt("errorFlag"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

}
