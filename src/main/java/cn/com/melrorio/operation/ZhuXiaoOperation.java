/*
 * Calls the server's unLogin endpoint with a fixed JSON body and returns the reply's errorFlag in
 * a new Bundle. The result key bundle_extra_zansuccess is the same one ZanOperation uses, so a
 * caller reading it has to know which operation produced the Bundle.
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

public class ZhuXiaoOperation implements RequestService.Operation {
	Context content = null;
	/**
	 * Replaced on every execute call, holding only the latest result.
	 */
	public Bundle bundle;

	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {

		NetworkConnect networkConnect = new NetworkConnect(
				"http://app-server.example:8080/internet-rest/rest/userInfo/unLogin");
		networkConnect.setPostText("{\"gossipID\":\""
				+ "" + "\"}");
		System.out.println("{\"gossipID\":\"" + "" + "\"}");
		String networkResult = networkConnect.execute();
		System.out.println("ZhuXiaoOperation:" + networkResult);
		bundle = new Bundle();
		try {
			// If the reply is not JSON or lacks errorFlag, the exception is printed and the Bundle
			// comes back without any entry.
			int errorFlag = new JSONObject(networkResult).getInt("errorFlag");
			if (errorFlag == 1) {
				System.out.print("修改成功!");
			} 
			bundle.putInt("bundle_extra_zansuccess", errorFlag);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}
}
