package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.model.EducationInfoBean;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存教育信息
 */

public class AddEducationOperation implements RequestService.Operation {
  public static final String EDUCATION_OPERATION_BEAN = "edication_operation_bean";
  public Bundle bundle;

  @Override
  public Bundle execute(Context context, Request request)
      throws ConnectionException, DataException, CustomRequestException {
    Gson gson = new Gson();
    // A missing parcelable gives a null bean, which Gson renders as "null", so the body becomes
    // {"listUserEducation":[null]}.
    EducationInfoBean xiangmuinfo = (EducationInfoBean) request
        .getParcelable(EDUCATION_OPERATION_BEAN);
    String tojson = gson.toJson(xiangmuinfo).toString();
    System.out.println("AddEducationOperation tojson:" + tojson);

    String entityUrl = "http://api.example:8080/internet-rest/rest/userInfo/addOrUpdateUserEducation";
    NetworkConnect uc = new NetworkConnect(entityUrl);
    // The endpoint takes a list, so the single bean is wrapped as its one element.
    uc.setPostText("{\"listUserEducation\":[" + tojson + "]" + "}");
    System.out.println("{\"listUserEducation\":[" + tojson + "]" + "}");

    String response = uc.execute();
    System.out.println("AddEducationOperation:" + response);
    bundle = new Bundle();

    try {
      JSONObject jsonObject = new JSONObject(response);
      int UPDATEsuccess = jsonObject.getInt("errorFlag");

      if (UPDATEsuccess == 1) {
        System.out.print("修改成功!");
        // Put only when errorFlag is 1, so an absent key means failure or an unparseable response.
        bundle.putInt("bundle_extra_UPDATEsuccess", UPDATEsuccess);

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return bundle;

  }
}
