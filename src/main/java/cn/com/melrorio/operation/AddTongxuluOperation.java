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

public class AddTongxuluOperation implements RequestService.Operation {
  public static final String TONGXULU_OPERATION_DATA = "tongxulu_operation_data";
  public Bundle bundle;

  @Override
  public Bundle execute(Context context, Request request)
      throws ConnectionException, DataException, CustomRequestException {
    String jsonstr = request.getString(TONGXULU_OPERATION_DATA);

    String entityUrl = "https://api.example:8080/internet-rest/rest/userInfo/uploadPhoneBook";
    NetworkConnect uc = new NetworkConnect(entityUrl);

    uc.setPostText(jsonstr);

    System.out.println("uploadPhoneBook: " + jsonstr.length() + " chars");

    String response = uc.execute();
    System.out.println("AddTongxuluOperation:" + response);
    bundle = new Bundle();

    try {
      JSONObject jsonObject = new JSONObject(response);
      int UPDATEsuccess = jsonObject.getInt("errorFlag");

      if (UPDATEsuccess == 1) {
        System.out.print("修改成功!");

      }
      bundle.putInt("bundle_extra_UPDATEsuccess", UPDATEsuccess);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return bundle;

  }
}
