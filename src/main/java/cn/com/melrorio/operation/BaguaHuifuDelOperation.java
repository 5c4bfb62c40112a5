/*
 * Deletes a gossip comment by posting its ID as gossipID, then returns the server's errorFlag
 * under bundle_extra_zansuccess. An unparseable reply gives an empty Bundle.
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
 * 八卦帖子删除评论接口
 */
public class BaguaHuifuDelOperation implements RequestService.Operation {

	public final static String HUIFUDEL_OPERATION_VALUE = "huifudel_operation_value";
	public Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String value = request.getString(HUIFUDEL_OPERATION_VALUE);
		NetworkConnect nc = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/gossip/deleteGossip");
		String body;
		try {
			JSONObject params = new JSONObject();
			// The body holds only gossipID, the same shape DelBaguaOperation sends.
			params.put("gossipID", String.valueOf(value));
			body = params.toString();
		} catch (JSONException e) {
			// A JSON build failure is rethrown as DataException, so the request fails instead of
			// posting no body.
			throw new DataException(e.getMessage());
		}
		nc.setPostText(body);
		System.out
				.println("BaguaHuifuDelOperation:" + body);
		String response = nc.execute();
		System.out.println("BaguaHuifuDelOperation:" + response);
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(response);
			int flag = jsonObject.getInt("errorFlag");
			if (flag == 1) {
				System.out.print("修改成功!");
			}
			// The flag is put whatever its value. The success message prints only for 1, so
			// callers must check the number themselves.
			bundle.putInt("bundle_extra_zansuccess", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bundle;
	}
}
