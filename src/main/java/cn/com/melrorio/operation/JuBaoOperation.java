/*
 * Reports a gossip post. execute reads the gossip ID, report type and comment from the request,
 * posts them as JSON, and returns only the reply's errorFlag under bundle_extra_UPDATEsuccess.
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

/**
 * 举报
 */
public class JuBaoOperation implements RequestService.Operation {

	public Bundle bundle;

	public static final String JUBAO_OPERATION_GOSSIPID = "jubao_operation_gossipid";

	public static final String JUBAO_OPERATION_REPORTTYPE = "jubao_operation_reporttype";
	public static final String JUBAO_OPERATION_COMMENT = "jubao_operation_comment";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		String gossipID = request.getString(JUBAO_OPERATION_GOSSIPID);
		String reportType = request.getString(JUBAO_OPERATION_REPORTTYPE);
		String comment = request.getString(JUBAO_OPERATION_COMMENT);
		NetworkConnect connection = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/gossip/reportGossip");

		// 举报内容为用户输入，需转义后再拼入JSON
		connection.setPostText("{\"gossipID\":\"" + gossipID
				+ "\",\"reportType\":\"" + reportType + "\",\"comment\":"
				+ JSONObject.quote(String.valueOf(comment)) + "}");
		System.out.println("{\"gossipID\":\"" + gossipID
				+ "\",\"reportType\":\"" + reportType + "\",\"comment\":"
				+ JSONObject.quote(String.valueOf(comment)) + "}");

		String response = connection.execute();
		System.out.println("JuBaoOperation:" + response);
		bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);

			int errorFlag = jsonObject.getInt("errorFlag");
			// This is the only value returned; no other part of the reply is read.
			bundle.putInt("bundle_extra_UPDATEsuccess", errorFlag);

		} catch (JSONException e) {
			// A malformed reply or a missing errorFlag returns an empty Bundle.
			e.printStackTrace();
		}
		return bundle;
	}
}
