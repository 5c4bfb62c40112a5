/*
 * Fetches the user's skills from the backend with a fixed body of empty username and password, and
 * returns them in a Bundle. When errorFlag is 1 the listUserSkill array is parsed by Gson into
 * SkillsInfoBean objects, and the list and flag are stored under response_skills_data and
 * bundle_extra_skillssuccess. execute also keeps the Context so that charu can update rows in the
 * local database, which means charu depends on execute having run on the same instance.
 */
package cn.com.melrorio.operation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;

import cn.com.melrorio.db.DatabaseHelper;
import cn.com.melrorio.model.SkillsInfoBean;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillsOperation implements RequestService.Operation {
	/**
	 * Static, so all instances share one reference, and each execute replaces it; the returned
	 * Bundle is the one to use.
	 */
	public static Bundle bundle;

	/**
	 * Assigned by execute and read only by charu; it is null until execute has run.
	 */
	Context content = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		content = context;

		NetworkConnect connection = new NetworkConnect(
				"http://app.example:8080/internet-rest/rest/userInfo/findUserSkill");
		connection.setPostText("{\"username\":\"" + "" + "\",\"password\":\""
				+ "" + "\"}");
		System.out.println("{\"username\":\"" + "" + "\",\"password\":\"" + ""
				+ "\"}");

		String body = connection.execute();
		System.out.println("SkillsOperation:" + body);
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);

			int ErrorFlag = jsonObject.getInt("errorFlag");
			// Null unless the flag is 1, in which case the Bundle carries a null list under
			// response_skills_data.
			List<SkillsInfoBean> retList = null;
			if (ErrorFlag == 1) {
				Gson datagson = new Gson();
				// A missing listUserSkill raises JSONException, which skips both puts and returns
				// an empty Bundle.
				String listUserSkill = jsonObject.getString("listUserSkill");
				retList = datagson.fromJson(listUserSkill,
						new TypeToken<List<SkillsInfoBean>>() {
						}.getType());

			}
			// The cast works because Gson produces an ArrayList for a List target.
			bundle.putParcelableArrayList("response_skills_data",
					(ArrayList<? extends Parcelable>) retList);// 转型
			bundle.putInt("bundle_extra_skillssuccess", ErrorFlag);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return bundle;
	}

	// Updates the rows of the given table that match whereClause.
	public void charu(String tabname, ContentValues ContentValues,
			String whereClause) {
		DatabaseHelper dh = new DatabaseHelper(content);
		SQLiteDatabase db = dh.getWritableDatabase();
		db.update(tabname, ContentValues, whereClause, null);
		db.close();
		dh.close();
	}

}
