/*
 * Sends a collect, apply, batch or cancel action on job projects to the server and updates the
 * cached user counts from the reply. The action comes from the static Utils.type, not from the
 * request, so Utils.type must be set before this runs. Each branch rewrites collect and status on
 * the beans, wraps them in a QueryProjectListInfoBean and serializes it with Gson before the JSON
 * is posted. When errorFlag is 1, the reply's collectNum or applyNum is copied into
 * Utils.messageInfo.userInfo and a type-specific key is put in the Bundle.
 */
package cn.com.melrorio.operation;

import android.content.Context;
import android.os.Bundle;

import cn.com.melrorio.activity.ListJobsActivity;
import cn.com.melrorio.model.QueryProjectInfoBean;
import cn.com.melrorio.model.QueryProjectListInfoBean;
import cn.com.melrorio.network.NetworkConnect;
import cn.com.melrorio.utils.Utils;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户收藏/申请接口
 */
public class ApplyCollectionOperation implements RequestService.Operation {

	public final static String APPLY_OPERATION_BEAN = "apply_operation_bean";

	public final static String APPLY_OPERATION_TYPE = "apply_operation_type";

	public Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		
		QueryProjectInfoBean QueryProjectInfoBean;
		int applytype = Utils.type;
		System.out.println("applytype:" + applytype);
		String collect = "";
		String status = "";
		
		Gson gson = new GsonBuilder()            
                .disableHtmlEscaping()    
                .create(); 
		
		QueryProjectListInfoBean qb = new QueryProjectListInfoBean();
		List<QueryProjectInfoBean> listuser = new ArrayList<QueryProjectInfoBean>();// 上传多个列表
		String tojson="";
		
		List<String> listcollect = new ArrayList<String>();
		List<String> liststatus = new ArrayList<String>();
		// A Utils.type outside 0 to 3 matches no case, so tojson stays empty and an empty body is
		// posted.
		switch (applytype) {//判断是什么接口和操作
		case 0: // 上传一项 收藏

			// The request must carry the bean under APPLY_OPERATION_BEAN; if it is absent, the
			// field reads below throw NullPointerException.
			QueryProjectInfoBean = (cn.com.melrorio.model.QueryProjectInfoBean) request
					.getParcelable(APPLY_OPERATION_BEAN);
			// Saving collect and status first lets them be put back after serialization, so only
			// the JSON carries the temporary values.
			collect = QueryProjectInfoBean.collect;
			status=QueryProjectInfoBean.status;//暂时保存原先的
			QueryProjectInfoBean.collect = "10994";
			QueryProjectInfoBean.status = "";
			
			listuser.add(QueryProjectInfoBean);
			qb.setListProjectForUser(listuser);
			tojson = gson.toJson(qb).toString();
			
			QueryProjectInfoBean.status = status;
			QueryProjectInfoBean.collect = collect;

			break;
		case 1: // 上传一项 申请职位
			QueryProjectInfoBean = (cn.com.melrorio.model.QueryProjectInfoBean) request
					.getParcelable(APPLY_OPERATION_BEAN);
			collect = QueryProjectInfoBean.collect;
			status=QueryProjectInfoBean.status;
			QueryProjectInfoBean.collect = "";
			QueryProjectInfoBean.status = "10991";
			// Salary and remark come from the static Utils.money and Utils.beizhu, which must be
			// filled before this runs.
			QueryProjectInfoBean.salary = Utils.money;// 赋值
			QueryProjectInfoBean.remark = Utils.beizhu;
			System.out.println(QueryProjectInfoBean.salary + "========" + QueryProjectInfoBean.remark);
			listuser.add(QueryProjectInfoBean);
			
			qb.setListProjectForUser(listuser);
			tojson = gson.toJson(qb).toString();
			
			QueryProjectInfoBean.status = status;
			QueryProjectInfoBean.collect = collect;
			break;
		case 2: // 多项
			// The batch branch works on the static ListJobsActivity.Xuanzhongmessage list itself,
			// so every selected bean is changed in place while the JSON is built.
			listuser=ListJobsActivity.Xuanzhongmessage;
			for (int i = 0; i < listuser.size(); i++) {
				listcollect.add(listuser.get(i).collect);//获取列表中参数
				liststatus.add(listuser.get(i).status);
				
				listuser.get(i).collect = "-1";//赋值传进去
				listuser.get(i).status ="";
			}
			qb.setListProjectForUser(listuser);//准备发送
			tojson = gson.toJson(qb).toString();
			
			// This loop appends the changed values after the originals. For a list of 3, the saved
			// originals stay at indexes 0 to 2, so get(i) still restores each bean's own values.
			for (int i = 0; i < listuser.size(); i++) {
				listcollect.add(listuser.get(i).collect);
				liststatus.add(listuser.get(i).status);
				
				listuser.get(i).status = liststatus.get(i);//还原
				listuser.get(i).collect = listcollect.get(i);
			}
			break;
		case 3://取消申请
			QueryProjectInfoBean = (cn.com.melrorio.model.QueryProjectInfoBean) request
					.getParcelable(APPLY_OPERATION_BEAN);
			QueryProjectInfoBean.collect = "";
			QueryProjectInfoBean.status = "-1";
			
			listuser.add(QueryProjectInfoBean);
			qb.setListProjectForUser(listuser);
			tojson = gson.toJson(qb).toString();

			QueryProjectInfoBean.status = status;
			QueryProjectInfoBean.collect = collect;
			
			break;
		}
		System.out.println("QueryProjectInfoBean to json:" + tojson);
		NetworkConnect nc = new NetworkConnect(
				"http://api.example:8080/internet-rest/rest/projectInfo/projectForUser");
		nc.setPostText(tojson);

		String response = nc.execute();
		System.out.println("ApplyCollectionOperation:" + response);

		bundle = new Bundle();
		int flag=0;
		try {
			// A reply that fails to parse, or lacks errorFlag, jumps to the catch before any key
			// is put, so an empty Bundle is returned.
			JSONObject jsonObject = new JSONObject(response);
			flag = jsonObject.getInt("errorFlag");
			if (flag == 1) {
				switch (applytype) {
				case 0://收藏
					System.out.println("接口收藏成功");
					// The count is stored as text on the cached user. If the reply lacks
					// collectNum, the JSONException also skips the success key, even though the
					// flag was 1.
					int collectNum = jsonObject.getInt("collectNum");
					
					 Utils.messageInfo.userInfo.setCollectNum(collectNum +
					 "");
					 bundle.putInt("bundle_extra_applysuccess", flag);
					break;
				case 1:
					System.out.println("接口申请成功");
					int applyNum = jsonObject.getInt("applyNum");
					
					Utils.messageInfo.userInfo.setApplyNum(applyNum  +"");
					bundle.putInt("bundle_extra_positionsuccess", flag);
					break;
				// The batch branch updates the collect count just as the collect branch does, but
				// reports under its own key.
				case 2:
					int collectNum2 = jsonObject.getInt("collectNum");

					Utils.messageInfo.userInfo.setCollectNum(collectNum2 + "");
					bundle.putInt("bundle_extra_applyquxiao", flag);
					break;
				case 3:
					System.out.println("取消申请成功");
					int applyNum1 = jsonObject.getInt("applyNum");
					
					Utils.messageInfo.userInfo.setApplyNum( applyNum1 +"");// 改状态
					
					bundle.putInt("bundle_extra_positionquxiao", flag);
					break;
				default:
					break;
				}

			} else {
				// Every known type puts the same failure key with the server's flag; an
				// out-of-range type puts nothing.
				switch (applytype) {
				case 0:
					bundle.putInt("bundle_extra_applyfailure", flag);
					break;
				case 1:
					bundle.putInt("bundle_extra_applyfailure", flag);
					break;
				case 2:
					bundle.putInt("bundle_extra_applyfailure", flag);
					break;
				case 3:
					bundle.putInt("bundle_extra_applyfailure", flag);
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bundle;
	}
}
