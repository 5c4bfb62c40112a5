package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.model.ProjectXiangmuInfoBean;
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
 * 保存数据信息
 */
public class AddXiangmuOperation implements RequestService.Operation {
  public static final String PERSONAL_OPERATION_BEAN = "personal_operation_bean";
  public Bundle bundle;

  @Override
  public Bundle execute(Context context, Request request)
      throws ConnectionException, DataException, CustomRequestException {
    Gson gson = new Gson();
    ProjectXiangmuInfoBean xiangmuinfo = (ProjectXiangmuInfoBean) request
        .getParcelable(PERSONAL_OPERATION_BEAN);
    String tojson = gson.toJson(xiangmuinfo).toString();
    System.out.println("AddXiangmuOperation tojson:" + tojson);

    String entityUrl = "http://api.example:8080/internet-rest/rest/userInfo/addOrUpdateUserExpProject";
    NetworkConnect uc = new NetworkConnect(entityUrl);
    // Wraps the one bean as the single element of the list the endpoint takes.
    uc.setPostText("{\"listUserExpProject\":[" + tojson + "]" + "}");
    System.out.println("{\"listUserExpProject\":[" + tojson + "]" + "}");

    String response = uc.execute();
    System.out.println("AddXiangmuOperation:" + response);
    bundle = new Bundle();

    try {
      JSONObject jsonObject = new JSONObject(response);
      int UPDATEsuccess = jsonObject.getInt("errorFlag");

      if (UPDATEsuccess == 1) {
        System.out.print("修改成功!");
        // Put only on errorFlag 1, so callers must treat a missing key as failure.
        bundle.putInt("bundle_extra_UPDATEsuccess", UPDATEsuccess);

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return bundle;

  }
}
