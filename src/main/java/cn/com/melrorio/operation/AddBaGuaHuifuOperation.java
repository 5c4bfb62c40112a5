package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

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
 * Posts a reply to the same addGossip endpoint that AddBaGuaOperation uses, building the body from
 * four request strings.
 */
public class AddBaGuaHuifuOperation implements RequestService.Operation {
  
  public static final String BAGUAHUIFU_OPERATION_PARENTID = "baguahuifu_operation_parentid";
  public static final String BAGUAHUIFU_OPERATION_NAME = "baguahuifu_operation_name";
  public static final String BAGUAHUIFU_OPERATION_TEXT = "baguahuifu_operation_text";
  public static final String BAGUAHUIFU_OPERATION_ICON = "baguahuifu_operation_icon";
  public Bundle bundle;
  
  @Override
  public Bundle execute(Context context, Request request)
      throws ConnectionException, DataException, CustomRequestException {
    String parentID = request.getString(BAGUAHUIFU_OPERATION_PARENTID);
    String name = request.getString(BAGUAHUIFU_OPERATION_NAME);
    String text = request.getString(BAGUAHUIFU_OPERATION_TEXT);
    String icon = request.getString(BAGUAHUIFU_OPERATION_ICON);
    
    
    
    // Extras missing from the request stay null, and Gson leaves null fields out of the JSON by
    // default.
    Gson gson=new Gson();   
    AddBaGuaInfoBean xiangmuinfo=new AddBaGuaInfoBean();
    xiangmuinfo.setParentID(parentID);
    xiangmuinfo.setName(name);
    xiangmuinfo.setText(text);
    xiangmuinfo.setIcon(icon);
    String tojson=gson.toJson(xiangmuinfo).toString().replace("\n", "").replace("\r", "");
    System.out.println("GetBaGuaHuifuOperation tojson:"+tojson);
    
    String entityUrl = "http://api.example:8080/internet-rest/rest/gossip/addGossip";
    NetworkConnect uc = new NetworkConnect(entityUrl);
    uc.setPostText(tojson);
    System.out.println(tojson);
    String response = uc.execute();
    System.out.println("GetBaGuaHuifuOperation:"+response);
    bundle = new Bundle();  		
  		
     // getInt throws if errorFlag is absent or not numeric; the exception is only printed, so the
     // bundle comes back without bundle_extra_UPDATEsuccess.
     try {
      JSONObject jsonObject = new JSONObject(response);
      int UPDATEsuccess=jsonObject.getInt("errorFlag");
      
      if(UPDATEsuccess==1){
        System.out.print("修改成功!");
        
      }
      // Stored whatever the flag is, so callers compare it with 1 rather than testing for
      // presence.
      bundle.putInt("bundle_extra_UPDATEsuccess", UPDATEsuccess);
      
     
      
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    
    return bundle;
    
  }
}
