/*
 * Fetches one page of messages. execute reads the page number from the request, posts it with
 * useType ALL, and on errorFlag 1 maps messageList into MessageInfoBean objects with Gson. The
 * returned Bundle gets errorFlag under bundle_extra_success whenever the reply parses, but gets
 * the list only on success.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.model.MessageInfoBean;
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

public class GetMessageOperation implements RequestService.Operation {

	public Bundle bundle;
	public static final String GETMESSAGE_OPERATION_NUM = "getmessage_operation_num";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		// Sent as a quoted string, so a null here is posted as the text null, giving
		// "pageNum":"null".
		String pageNum = request.getString(GETMESSAGE_OPERATION_NUM);
		NetworkConnect connection = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/userInfo/listMessage");

		connection.setPostText("{\"useType\":\"ALL\",\"pageNum\":\"" + pageNum
				+ "\"}");
		System.out.println("{\"useType\":\"ALL\",\"pageNum\":\"" + pageNum
				+ "\"}");
		String response = connection.execute();

		System.out.println("GetMessageOperation:" + response);

		bundle = new Bundle();

		try {
			JSONObject jsonObject = new JSONObject(response);

			List<MessageInfoBean> messageList = null;
			int errorFlag = jsonObject.getInt("errorFlag");
			if (errorFlag == 1) {
				Gson datagson = new Gson();

				String messageList_tojson = jsonObject
						.getString("messageList");
				// TypeToken keeps the element type through erasure so Gson yields beans, not maps.
				Type messageListType = new TypeToken<List<MessageInfoBean>>() {
				}.getType();

				messageList = (List<MessageInfoBean>) datagson.fromJson(
						messageList_tojson, messageListType);

				// Put only inside the success branch, so a failed reply leaves
				// bundle_extra_messagelist absent rather than empty.
				bundle.putParcelableArrayList(
						"bundle_extra_messagelist",
						(ArrayList<MessageInfoBean>) messageList);
			}
			bundle.putInt("bundle_extra_success", errorFlag);
		} catch (JSONException e) {
			// A parse failure returns a Bundle with no keys.
			e.printStackTrace();
		}
		return bundle;
	}
}
