package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.activity.BaGuaFabuActivity;
import cn.com.melrorio.model.AddBaGuaInfoBean;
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
 * 发布信息时保存数据信息
 */
public class AddBaGuaOperation implements RequestService.Operation {
  /**
   * Replaced on every execute call; the returned bundle is this same object.
   */
  public Bundle bundle;

  @Override
  public Bundle execute(Context context, Request request)
      throws ConnectionException, DataException, CustomRequestException {

    Gson gson = new Gson();
    // The request carries no payload, so BaGuaFabuActivity.bean must be filled before this runs.
    // If it is null, Gson writes the body as "null".
    AddBaGuaInfoBean xiangmuinfo = BaGuaFabuActivity.bean;
    String tojson = gson.toJson(xiangmuinfo).toString().replace("\n", "")
        .replace("\r", "");
    System.out.println("AddBaGuaOperation tojson:" + tojson);

    String entityUrl = "http://api.example:8080/internet-rest/rest/gossip/addGossip";
    NetworkConnect uc = new NetworkConnect(entityUrl);
    uc.setPostText(tojson);
    System.out.println(tojson);
    String response = uc.execute();
    System.out.println("AddBaGuaOperation:" + response);
    bundle = new Bundle();

    try {
      JSONObject jsonObject = new JSONObject(response);
      int UPDATEsuccess = jsonObject.getInt("errorFlag");

      if (UPDATEsuccess == 1) {
        System.out.print("修改成功!");

      }
      // Stored for any flag value; a parse failure leaves the key out.
      bundle.putInt("bundle_extra_UPDATEsuccess", UPDATEsuccess);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return bundle;

  }
}
