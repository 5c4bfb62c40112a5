/*
 * Posts a fixed username and password body to a login endpoint, logs the reply and returns an
 * empty Bundle, so callers get no data from the response.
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

/**
 * 消息列表
 */
public class MessageListOperation implements RequestService.Operation {
	/**
	 * 类名
	 */
	private static final String TAG = "MessageListOperation";
	/**
	 * 基站ID
	 */
	public static final String MESSAGE_OPERATION_CELLID = "message_operation_cellid";
	/**
	 * 页数
	 */
	public static final String MESSAGE_OPERATION_PAGE = "message_operation_page";

	/**
	 * 构造方法 构造一个默认消息列表的Operation
	 */
	public MessageListOperation() {
	}

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		// The cell id and page are read from the request, but the request body below is built
		// without them.
		String cellId = request.getString(MESSAGE_OPERATION_CELLID);
		String page = request.getString(MESSAGE_OPERATION_PAGE);

		NetworkConnect connection = new NetworkConnect(
				"http://192.168.0.102:8082/internet-admin/rest/login/userInfo");

		connection.setPostText("{\"username\":\"" + "admin"
				+ "\",\"password\":\"" + "admin" + "\"}");
		System.out.println("{\"username\":\"" + "admin" + "\",\"password\":\""
				+ "***" + "\"}");
		// The response is only printed; the bundle returned below carries nothing from it.
		String response = connection.execute();

		System.out.println("MessageListOperation  response" + response);

		Bundle bundle = new Bundle();
		return bundle;
	}

}
