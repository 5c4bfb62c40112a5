/*
 * Queries project opportunities. execute takes a QueryProjectOpportunityInfoBean from the request,
 * serializes it with Gson as the POST body, and picks the endpoint from Utils.isDenglu. When
 * errorFlag is 1, the queryProjectInfoList array becomes QueryProjectInfoBean objects; any other
 * flag gives an empty list. The result goes into a local Bundle, so instances keep no state
 * between calls.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.model.QueryProjectInfoBean;
import cn.com.melrorio.model.QueryProjectOpportunityInfoBean;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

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
 * 查询机会列表
 */
public class JobsOpportunityOperation implements RequestService.Operation {
	private static final String TAG = "MessageListOperation";
	/**
	 * key值
	 */
	public static final String MESSAGE_OPERATION_JOBSBEAN = "message_operation_jobsbean";

	public JobsOpportunityOperation() {
	}

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {


		Gson datagson = new Gson();

		// A missing parcelable gives null, which Gson serializes as the text null.
		QueryProjectOpportunityInfoBean qpObj = (QueryProjectOpportunityInfoBean) request
				.getParcelable(MESSAGE_OPERATION_JOBSBEAN);

		String tojson = datagson.toJson(qpObj).toString();
		System.out.println("tojson:" + tojson);
		NetworkConnect connection;

		// 已登录与未登录使用不同的接口
		if (Utils.isDenglu == 1) {
			connection = new NetworkConnect(
					"http://api.example:8080/internet-rest/rest/projectInfo/queryProjectInfo");
		} else {
			connection = new NetworkConnect(
					"http://api.example:8080/internet-rest/rest/projectInfo/unLoginProjectInfo");
		}

		connection.setPostText(tojson);
		String response = connection.execute();

		System.out.println("JobsOpportunityOperation:" + response);

		Bundle bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);
			List<QueryProjectInfoBean> retList = null;
			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {
				
				String jobslist = jsonObject.getString("queryProjectInfoList");
				// TypeToken keeps the element type through erasure so Gson yields beans rather
				// than maps.
				Type listType = new TypeToken<List<QueryProjectInfoBean>>() {
				}.getType();

				retList = (List<QueryProjectInfoBean>) datagson.fromJson(
						jobslist, listType);
				
				
			} else {
				// An empty list, not null, so the receiver can always iterate
				// response_jobsopportunity_data after a parsed reply.
				retList = new ArrayList<QueryProjectInfoBean>();
			}
			bundle.putParcelableArrayList("response_jobsopportunity_data",
					(ArrayList<QueryProjectInfoBean>) retList);
			// Set to 1 whatever errorFlag was, and errorFlag itself is not stored, so the receiver
			// cannot tell a failed query from an empty result.
			bundle.putInt("bundle_jobsopportunity_list", 1);
			
			
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return bundle;
	}

}
