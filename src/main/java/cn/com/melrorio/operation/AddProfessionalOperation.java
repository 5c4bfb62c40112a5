package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.model.ProfessionalInfoBean;
import cn.com.melrorio.network.NetworkConnect;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProfessionalOperation implements RequestService.Operation {
  public static final String PROFESSIONAL_OPERATION_BEAN = "professional_operation_bean";
  public Bundle bundle;

  @Override
  public Bundle execute(Context context, Request request)
      throws ConnectionException, DataException, CustomRequestException {
    Gson gson = new Gson();   
    // A missing parcelable yields null, which Gson writes as "null", giving {"listUserBg":[null]}.
    ProfessionalInfoBean xiangmuinfo = (ProfessionalInfoBean) request.getParcelable(PROFESSIONAL_OPERATION_BEAN);
    String tojson=gson.toJson(xiangmuinfo).toString();
    System.out.println("AddProfessionalOperation tojson:"+tojson);
    
    String entityUrl = "http://api.example:8080/internet-rest/rest/userInfo/addOrUpdateUserBg";
    NetworkConnect uc = new NetworkConnect(entityUrl);
    // The endpoint expects a list, so the one serialized bean becomes its single element.
    uc.setPostText("{\"listUserBg\":["+tojson+"]"+"}");
    System.out.println("{\"listUserBg\":["+tojson+"]"+"}");
    
    String response = uc.execute();
    System.out.println("AddProfessionalOperation:"+response);
    bundle = new Bundle();  		
  		
     try {
      JSONObject jsonObject = new JSONObject(response);
      int UPDATEsuccess=jsonObject.getInt("errorFlag");
      
      if(UPDATEsuccess==1){
        System.out.print("修改成功!");
        // Put only on errorFlag 1; other flags and parse failures leave the returned bundle empty.
        bundle.putInt("bundle_extra_UPDATEsuccess", UPDATEsuccess);
        
      }
      
      
      
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    
    return bundle;
    
  }
}
