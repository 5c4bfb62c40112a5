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

public class AddGongsiOperation implements RequestService.Operation {
  public static final String PERSONAL_OPERATION_KEY = "personal_operation_key";
  public static final String PERSONAL_OPERATION_VALUE = "personal_operation_value";

  public static Bundle bundle;

  @Override
  public Bundle execute(Context context, Request request)
      throws ConnectionException, DataException, CustomRequestException {
    String key = request.getString(PERSONAL_OPERATION_KEY);
    String value = request.getString(PERSONAL_OPERATION_VALUE);

    String entityUrl = "http://api.example:8080/internet-rest/rest/userInfo/addOrUpdateUserExpCom";
    NetworkConnect uc = new NetworkConnect(entityUrl);
    // The request supplies both the field name and its value, each quoted and escaped; key "a"
    // with value "b" gives {"listUserExpCom":[{"a":"b"}]}. Missing extras become the text "null".
    uc.setPostText("{\"listUserExpCom\":[{" + JSONObject.quote(String.valueOf(key)) + ":"
        + JSONObject.quote(String.valueOf(value)) + "}]}");
    System.out.println("{\"listUserExpCom\":[{" + JSONObject.quote(String.valueOf(key)) + ":"
        + JSONObject.quote(String.valueOf(value)) + "}]}");

    String response = uc.execute();
    System.out.println("AddGongsiOperation:" + response);
    bundle = new Bundle();

    try {
      JSONObject jsonObject = new JSONObject(response);
      int UPDATEsuccess = jsonObject.getInt("errorFlag");

      if (UPDATEsuccess == 1) {
        System.out.print("修改成功!");
        // Put only when errorFlag is 1; any other flag or a parse failure returns an empty bundle.
        bundle.putInt("bundle_extra_UPDATEsuccess", UPDATEsuccess);

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return bundle;

  }
}
