/*
 * Removes a friend by phone. The value under FRIENDS_OPERATION_PHONE, the same key string
 * AgreeFriendOperation reads, is posted as phone, and errorFlag is returned under
 * bundle_extra_deLsuccess.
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
 * 删除好友接口
 */
public class DelFriendsOperation implements RequestService.Operation {

	public final static String FRIENDS_OPERATION_PHONE = "friends_operation_phone";
	public Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String phone = request.getString(FRIENDS_OPERATION_PHONE);
		NetworkConnect nc = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/userInfo/deleteFriendByPhone");
		String body;
		try {
			JSONObject params = new JSONObject();
			// String.valueOf sends a missing phone as the text "null".
			params.put("phone", String.valueOf(phone));
			body = params.toString();
		} catch (JSONException e) {
			// JSON build errors become DataException, which fails the request before anything is
			// posted.
			throw new DataException(e.getMessage());
		}
		nc.setPostText(body);
		System.out
				.println(body);
		String response = nc.execute();
		System.out.println("DelFriendsOperation:" + response);
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(response);
			int flag = jsonObject.getInt("errorFlag");
			if (flag == 1) {
				System.out.print("修改成功!");
			}
			// The flag is put whatever its value, and only 1 prints success. A reply without
			// errorFlag leaves the Bundle empty.
			bundle.putInt("bundle_extra_deLsuccess", flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bundle;
	}
}
