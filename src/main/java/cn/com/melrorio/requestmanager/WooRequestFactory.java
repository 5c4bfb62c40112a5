/*
 * Builds the datadroid Request objects for each server operation this app sends. Each static
 * method creates a Request tagged with one of the integer type constants, stores its arguments
 * under fixed literal key strings, and returns it without sending anything. WooRequestManager in
 * this package is the RequestManager that can take these Requests. Several methods reuse the same
 * keys, so the type code is what tells one operation from another. The class holds no state and
 * cannot be instantiated, so each result depends only on the arguments passed.
 */
package cn.com.melrorio.requestmanager;

import cn.com.melrorio.model.EducationInfoBean;
import cn.com.melrorio.model.ProfessionalInfoBean;
import cn.com.melrorio.model.ProjectXiangmuInfoBean;
import cn.com.melrorio.model.QueryProjectInfoBean;
import cn.com.melrorio.model.QueryProjectOpportunityInfoBean;

import com.foxykeep.datadroid.requestmanager.Request;

public final class WooRequestFactory {

	// Home fragment
	public static final int REQUEST_TYPE_HOME = 0;

	/**
	 * These are string names, not type codes. No factory method below reads them; the Request
	 * extras use their own literal key strings instead.
	 */
	public static final String PREFERENCES_SETING_DATA = "preferences_seting_data";
	public static final String SEARCH_SETING_DATA = "search_seting_data";
	public static final String RESPONSE_JOBSOPPORTUNITY_DATA = "response_jobsopportunity_data";
    public static final String RESPONSE_ERROR_MESSAGE = "response_error_message";
    public static final String BUNDLE_PREFERENCES_RESULT = "bundle_preferences_result";
    public static final String BUNDLE_JOBSOPPORTUNITY_LIST = "bundle_jobsopportunity_list";
    /**
     * Codes 1 to 3 sit among the string constants but belong to the same 0 to 46 sequence as the
     * codes declared below.
     */
    public static final int REQUEST_TYPE_lOGIN = 1;
    public static final int REQUEST_TYPE_JOBS = 2;
    public static final int REQUEST_TYPE_PREFERENCES = 3;


	public static final int REQUEST_TYPE_APPLY = 4;               //随手收藏
	public static final int REQUEST_TYPE_PERSONAL = 5;              //个人完善信息
	public static final int REQUEST_TYPE_SKILLS = 6;                // 技能
	public static final int REQUEST_TYPE_UPDATESKILLS = 7;         // 更新技能
	public static final int REQUEST_TYPE_REGISTERED = 8;           // 注册
	public static final int REQUEST_TYPE_PROJECTGONGSI = 9;         //项目经验公司
	public static final int REQUEST_TYPE_PROJECTXIANGMU = 10;        //项目经验项目
	public static final int REQUEST_TYPE_ADDGONGSI = 11;            // 添加公司
	public static final int REQUEST_TYPE_ADDXIANGMU =12;            //添加项目
	public static final int REQUEST_TYPE_DELGONGSI =13;             //删除公司
    /**
     * Its prefix differs from its neighbours, but it is an ordinary type code with value 14, and
     * delXiangmu uses it.
     */
    public static final int BREQUEST_TYPE_DELXIANGMU =14;           //删除项目
    public static final int REQUEST_TYPE_PROFESSIONAL =15;          //工作经验分类
    public static final int REQUEST_TYPE_ADDPROFESSIONAL = 16;        //添加工作经验
    public static final int REQUEST_TYPE_EDUCATION =17;             //教育经历
    public static final int REQUEST_TYPE_ADDEDUCATIONL =18;         //添加教育经历
    public static final int REQUEST_TYPE_UPDATEZHANGHAOL =19;       //修改账户
    public static final int REQUEST_TYPE_DELEDUCATION = 20;         //删除教育经历
    public static final int REQUEST_TYPE_DELPROFESSIONAL = 21; //删除工作经验
    public static final int REQUEST_TYPE_ADDBAGUA = 22; //添加八卦
    public static final int REQUEST_TYPE_SEARCHBAGUA = 23; //八卦列表父类
    public static final int REQUEST_TYPE_BAGUALIST = 24; //八卦列表
	public static final int REQUEST_TYPE_YANZHENGMA = 25; //验证码
	public static final int REQUEST_TYPE_ZAN = 26;//赞
	public static final int REQUEST_TYPE_ADDBAGUAHUIFU = 27;//添加八卦回复
	public static final int REQUEST_TYPE_ZHUXIAO = 28;//注销
	public static final int REQUEST_TYPE_XIAOCHU = 29;//消除
	public static final int REQUEST_TYPE_UPDATAMIMA = 30;//修改密码
	public static final int REQUEST_TYPE_ADDFRIENDS = 31;//添加好友
	public static final int REQUEST_TYPE_FRIENDSDETAILS = 32;//好友详情
	public static final int REQUEST_TYPE_FRIENDSLIST = 33;//好友列表
	public static final int REQUEST_TYPE_DELBAGUA = 34;//删除八卦
	public static final int REQUEST_TYPE_DELFRIENDS = 35;//删除好友
	public static final int REQUEST_TYPE_JUBAO = 36;//举报
	public static final int REQUEST_TYPE_TONGXULU = 37;//通信录批量同步
	public static final int REQUEST_TYPE_GETTONGXULU = 38;//获取通信录数量
	public static final int REQUEST_TYPE_YAOQING = 39;//邀请
	public static final int REQUEST_TYPE_MESSAGELIST = 40;//置顶消息列表
	public static final int REQUEST_TYPE_AGREEFRIEND = 41;//好友同意

	public static final int REQUEST_TYPE_BAGUAHUIFUDEL = 42;// 八卦回复删除

	public static final int REQUEST_TYPE_WANGJIMIMA = 43;// 忘记密码

	public static final int REQUEST_TYPE_WEBVIEW  = 44; //获取WebView链接

	public static final int REQUEST_TYPE_MYMOMENTS  = 45; //我的八卦列表
	/**
	 * 版本更新
	 */
	public static final int REQUEST_TYPE_PACKAGE_VERSION  = 46; //获取新版本

    // Extras
    public static final String RESPONSE_LOGIN_DATA = "response_login_data";
    public static final String RESPONSE_PROFESSIONAL_DATA = "response_professional_data";
    public static final String RESPONSE_EDUCATION_DATA = "response_education_data";
    public static final String RESPONSE_BAGUALIST_DATA = "response_bagualist_data";
    public static final String BUNDLE_EXTRA_SUCCESS = "bundle_extra_success";
    public static final String BUNDLE_EXTRA_DELXIANGMU = "bundle_extra_delxiangmu";
    public static final String BUNDLE_EXTRA_DELGONGSI = "bundle_extra_delgongsi";
    public static final String BUNDLE_EXTRA_LOGIN = "bundle_extra_login";

    public static final String BUNDLE_EXTRA_REGISTERED = "bundle_extra_registered";

    public static final String RESPONSE_PROJECTGONGSI_DATA = "response_projectgongsi_data";
    public static final String RESPONSE_PROJECTXIANGMU_DATA = "response_projectxiangmu_data";

    public static final String BUNDLE_EXTRA_SKILLSSUCCESS = "bundle_extra_skillssuccess";

    public static final String RESPONSE_SKILLS_DATA = "response_skills_data";

    public static final String BUNDLE_EXTRA_APPLYQUXIAO = "bundle_extra_applyquxiao";

    public static final String BUNDLE_EXTRA_APPLYSUCCESS = "bundle_extra_applysuccess";

    public static final String BUNDLE_EXTRA_POSITIONQUXIAO = "bundle_extra_positionquxiao";

    public static final String BUNDLE_EXTRA_POSITIONSUCCESS = "bundle_extra_positionsuccess";

   public static final String BUNDLE_EXTRA_APPLYFAILURE = "bundle_extra_applyfailure";

    public static final String BUNDLE_EXTRA_PROJECTSUCCESS = "bundle_extra_projectsuccess";

	/**
	 * The value keeps its mixed case exactly as written. String keys compare case-sensitively, so
	 * any literal copy of this text must match the capitals.
	 */
	public static final String BUNDLE_EXTRA_UPDATESUCCESSZHANGHAO = "bundle_extra_UPDATEsuccesszhanghao";

    public static final String BUNDLE_EXTRA_DELSUCCESS = "bundle_extra_deLsuccess";

	public static final String BUNDLE_EXTRA_UPDATESUCCESS = "bundle_extra_UPDATEsuccess";

	public static final String BUNDLE_EXTRA_WANGJIMIMA = "bundle_extra_wangjimima";

	public static final String BUNDLE_EXTRA_ZANSUCCESS = "bundle_extra_zansuccess";

	public static final String BUNDLE_EXTRA_YAOQINGSUCCESS = "bundle_extra_yaoqingsuccess";


	public static final String BUNDLE_EXTRA_MIMASUCCESS = "bundle_extra_mimasuccess";

	public static final String BUNDLE_EXTRA_TONGXULU = "bundle_extra_tongxunlu";

	public static final String BUNDLE_EXTRA_WEBVIEW = "bundle_extra_webview";

	public static final String BUNDLE_EXTRA_MESSAGELIST = "bundle_extra_messagelist";

	public static final String RESPONSE_FRIENDS_DATA = "response_friends_data";



	/**
	 * The constructor is private and empty, so the class serves only as a holder of static
	 * members.
	 */
	private WooRequestFactory() {
	}


	
	/**
	 * Credentials are stored as plain String extras under the login_operation keys. Nothing here
	 * checks for null or empty values, so they go in exactly as given.
	 */
	public static Request getLoginDataRequest(String username,String password) {
        Request request = new Request(REQUEST_TYPE_lOGIN);
        request.put("login_operation_username", username);
        request.put("login_operation_password", password);
        return request;
    }
	
	/**
	 * The whole query bean is placed under one key rather than split into fields, so the reader of
	 * this Request gets the bean object itself.
	 */
	public static Request getJobsOpportunityDataRequest(QueryProjectOpportunityInfoBean jobsBean) {
		Request request = new Request(REQUEST_TYPE_JOBS);
		request.put("message_operation_jobsbean", jobsBean);
		return request;
	}

    /**
     * The preference data arrives as a single String, so any structure inside it must already be
     * encoded by the caller.
     */
    public static Request getPreferencesRequest(String projectpreferencesSetingData) {
        Request request = new Request(REQUEST_TYPE_PREFERENCES);
        request.put("preferences_operation_str",projectpreferencesSetingData);
        return request;
    }



	/**
	 * applybean must be non-null, because the println reads its salary and remark fields and would
	 * throw NullPointerException before the request is returned.
	 */
	public static Request getApplyCollect(QueryProjectInfoBean applybean){
		QueryProjectInfoBean projectInfoBean = applybean;
		Request requset = new Request(REQUEST_TYPE_APPLY);
		requset.put("apply_operation_bean", projectInfoBean);
		System.out.println(applybean.salary+"===11111====="+applybean.remark);
		return requset;
	}

	/**
	 * This overload shares type 4 with the bean version but adds no extras, so the type code alone
	 * does not show whether a bean is attached.
	 */
	public static Request getApplyCollect(){
		Request requset = new Request(REQUEST_TYPE_APPLY);

		return requset;
	}

	/**
	 * The first argument names the field and the second carries its value. updatezhanghao and
	 * addGongsi reuse these same two keys, and only the type code separates them.
	 */
	public static Request updatePersonal(String name,String value){
		Request request = new Request(REQUEST_TYPE_PERSONAL);
		request.put("personal_operation_key",name);
		request.put("personal_operation_value", value);
		return request;
	}

	/**
	 * Two field and value pairs are carried here, with the second pair under the same keys plus a
	 * trailing 1.
	 */
	public static Request updatezhanghao(String name,String value,String name1,String value1){
		Request request = new Request(REQUEST_TYPE_UPDATEZHANGHAOL);
		request.put("personal_operation_key", name);
		request.put("personal_operation_value", value);
		request.put("personal_operation_key1",name1);
		request.put("personal_operation_value1",value1);
		return request;
	}


	/**
	 * No extras are added, so the Request holds nothing but type 6. updateSkills below is built
	 * the same way with type 7.
	 */
	public static Request getSkills(){
		Request request = new Request(REQUEST_TYPE_SKILLS);
		return request;
	}

	public static Request updateSkills(){
		Request request = new Request(REQUEST_TYPE_UPDATESKILLS);
		return request;
	}

	/**
	 * Argument order differs from put order, and only the keys matter. For example, the fifth
	 * argument, yanzhengma, lands under registered_operation_validcode.
	 */
	public static Request getRegistered(String username,String userpassword,String truename,String email,String yanzhengma,String inviteUser){
		Request request = new Request(REQUEST_TYPE_REGISTERED);
		request.put("registered_operation_username",username);
		request.put("registered_operation_password",userpassword);
		request.put("registered_operation_validcode",yanzhengma);
		request.put("registered_operation_truename",truename);
		request.put("registered_operation_email",email);
		request.put("registered_operation_inviteuser",inviteUser);
		return request;
	}

	/**
	 * This reuses three of getRegistered's keys with identical meaning. Only type 43 versus 8
	 * distinguishes the two requests.
	 */
	public static Request getwangjimima(String username,String userpassword,String yanzhengma){
		Request request = new Request(REQUEST_TYPE_WANGJIMIMA);
		request.put("registered_operation_username",username);
		request.put("registered_operation_password",userpassword);
		request.put("registered_operation_validcode",yanzhengma);
		return request;
	}

	/**
    *获取公司列表
    */
    public static Request getProjectGongsi(){
       Request request = new Request(REQUEST_TYPE_PROJECTGONGSI);
        return request;
    }

	/**
	 * comid is the only extra. It is stored under project_operation_comid as given, with no null
	 * check.
	 */
	public static Request getProjectXiangmu(String comid){
		Request request = new Request(REQUEST_TYPE_PROJECTXIANGMU);
		request.put("project_operation_comid",comid);
		return request;
	}

	/**
	 * Company data travels under the same personal_operation key and value pair as updatePersonal,
	 * and type 11 is what differs.
	 */
	public static Request addGongsi(String key,String value){
		Request request = new Request(REQUEST_TYPE_ADDGONGSI);
		request.put("personal_operation_key",key);
		request.put("personal_operation_value",value);
		return request;
	}

	/**
	 * The project bean goes under personal_operation_bean, which is a different key from the one
	 * addProfessional and addEducation use for their beans.
	 */
	public static Request addXiangmu(ProjectXiangmuInfoBean bean){
		Request request = new Request(REQUEST_TYPE_ADDXIANGMU);
		request.put("personal_operation_bean",bean);
		return request;
	}

	/**
	 * The parameter called name is stored under an id key. delXiangmu follows the same pattern
	 * with its own key and type 14.
	 */
	public static Request delGongsi(String name){
		Request request = new Request(REQUEST_TYPE_DELGONGSI);
		request.put("delprojectgongsi_operation_id",name);
		return request;
	}

	public static Request delXiangmu(String name){
		Request request = new Request(BREQUEST_TYPE_DELXIANGMU);
		request.put("delprojectxiangmu_operation_id",name);
		return request;
	}
	/**
	 * 工作经验列表
	 */
    public static Request getProfessional(){
        Request request = new Request(REQUEST_TYPE_PROFESSIONAL);
        return request;
    }

	/**
	 * 添加和修改工作列表
	 */

	public static Request addProfessional(ProfessionalInfoBean bean){
		// Adding and changing a work entry share this one type code. Whatever the bean holds
		// decides which of the two happens.
		Request request = new Request(REQUEST_TYPE_ADDPROFESSIONAL);
		request.put("professional_operation_bean",bean);
		return request;
	}

	/**
	 * The single argument goes under delprofessional_operation_id, so callers pass the identifier
	 * there and not a display name.
	 */
	public static Request delProfessional(String name){
		Request request = new Request(REQUEST_TYPE_DELPROFESSIONAL);
		request.put("delprofessional_operation_id",name);
		return request;
	}

	/**
     * 教育经历列表
     */
    public static Request getEducation(){
        Request request = new Request(REQUEST_TYPE_EDUCATION);
        return request;
    }

	/**
	 * The key is matched exactly as spelled here. Any reader of this bean has to use the identical
	 * text.
	 */
	public static Request addEducation(EducationInfoBean bean){
		Request request = new Request(REQUEST_TYPE_ADDEDUCATIONL);
		request.put("edication_operation_bean",bean);
		return request;
	}

	/**
	 * Like the key in addEducation, this key must be reproduced character for character by
	 * whatever reads it.
	 */
	public static Request delEducation(String name){
		Request request = new Request(REQUEST_TYPE_DELEDUCATION);
		request.put("deldelEducation_operation_id",name);
		return request;
	}

	/**
	 * 添加八卦
	 */
	public static Request addBagua(){
		Request request = new Request(REQUEST_TYPE_ADDBAGUA);
		return request;
	}
	/**
	 * Four values are stored. The parentid ties the reply to an existing item, and picname is
	 * stored under the icon key.
	 */
	public static Request addBaguaHuifu(String parentid,String username,String usercomment,String picname){
		Request request = new Request(REQUEST_TYPE_ADDBAGUAHUIFU);
		request.put("baguahuifu_operation_parentid",parentid);
		request.put("baguahuifu_operation_name",username);
		request.put("baguahuifu_operation_text",usercomment);
		request.put("baguahuifu_operation_icon",picname);
		return request;
	}


	public static Request getSearchBagua(){
		Request request = new Request(REQUEST_TYPE_SEARCHBAGUA);
		return request;
	}

	/**
	 * Page number and tag are Strings. tag is stored under list_operation_parentid, and stype
	 * under list_operation_key.
	 */
	public static Request getBagualist(String stype ,String page,String tag){
		Request request = new Request(REQUEST_TYPE_BAGUALIST);
		request.put("list_operation_key",stype);
		request.put("list_operation_pagenum",page);
		request.put("list_operation_parentid",tag);
		return request;
	}

	/**
	 * This uses the same three keys as getBagualist with the same argument mapping. Only type 45
	 * versus 24 separates the two.
	 */
	public static Request getMyMomentslist(String stype ,String page,String tag){
		Request request = new Request(REQUEST_TYPE_MYMOMENTS);
		request.put("list_operation_key",stype);
		request.put("list_operation_pagenum",page);
		request.put("list_operation_parentid",tag);
		return request;
	}


	/**
	 * password is stored under yanzhengma_operation_value and roadcode under
	 * yanzhengma_operation_usertype, so the keys do not mirror the parameter names.
	 */
	public static Request Yanzhengma(String user ,String password,String roadcode){
		Request request = new Request(REQUEST_TYPE_YANZHENGMA);
		request.put("yanzhengma_operation_key",user);
		request.put("yanzhengma_operation_value",password);
		request.put("yanzhengma_operation_usertype",roadcode);
		return request;
	}


	/**
	 * A key and value pair is stored under zan_operation keys with type 26.
	 */
	public static Request zanJiekou(String key ,String value){
		Request request = new Request(REQUEST_TYPE_ZAN);
		request.put("zan_operation_key",key);
		request.put("zan_operation_value",value);
		return request;
	}

	/**
	 * zhuxiao and xiaochu both carry no extras. They differ only in type, 28 versus 29.
	 */
	public static Request zhuxiao(){
		Request request = new Request(REQUEST_TYPE_ZHUXIAO);
		return request;
	}
	public static Request xiaochu(){
		Request request = new Request(REQUEST_TYPE_XIAOCHU);
		return request;
	}

	/**
	 * The first argument goes under personal_operation_password and the second under
	 * personal_operation_newpassword, so swapping the arguments swaps the stored values.
	 */
	public static Request updatamina(String k,String v){
		Request request = new Request(REQUEST_TYPE_UPDATAMIMA);
		request.put("personal_operation_password",k);
		request.put("personal_operation_newpassword",v);
		return request;
	}

	/**
	 * addfriends, agreefriend, yaoqingfriends, friendsdetails and delfriends all store one String
	 * under friends_operation_phone. Their type code alone decides the operation.
	 */
	public static Request addfriends(String v){
		Request request = new Request(REQUEST_TYPE_ADDFRIENDS);
		request.put("friends_operation_phone",v);
		return request;
	}

	public static Request agreefriend(String v){
		Request request = new Request(REQUEST_TYPE_AGREEFRIEND);
		request.put("friends_operation_phone",v);
		return request;
	}

	public static Request yaoqingfriends(String v){
		Request request = new Request(REQUEST_TYPE_YAOQING);
		request.put("friends_operation_phone",v);
		return request;
	}

	public static Request friendsdetails(String v){
		Request request = new Request(REQUEST_TYPE_FRIENDSDETAILS);
		request.put("friends_operation_phone",v);
		return request;
	}

	/**
	 * The list request carries no extras, unlike the other friend requests, which each carry one
	 * phone value.
	 */
	public static Request friendslist(){
		Request request = new Request(REQUEST_TYPE_FRIENDSLIST);
		return request;
	}


	public static Request delbagua(String key){
		Request request = new Request(REQUEST_TYPE_DELBAGUA);
		request.put("delbagua_operation_id",key);
		return request;
	}

	public static Request delfriends(String k){
		Request request = new Request(REQUEST_TYPE_DELFRIENDS);
		request.put("friends_operation_phone",k);
		return request;
	}

	/**
	 * fkey goes under gossipid, skey under reporttype and stype under comment. The parameter names
	 * do not follow the key names.
	 */
	public static Request jubao(String fkey,String skey ,String stype){
		Request request = new Request(REQUEST_TYPE_JUBAO);
		request.put("jubao_operation_gossipid",fkey);
		request.put("jubao_operation_reporttype",skey);
		request.put("jubao_operation_comment",stype);
		return request;
	}
	/**
	 * This uses code 38. tongxunlu below uses 37, so the two are not interchangeable despite their
	 * similar names.
	 */
	public static Request getTongxunlu(){
		Request request = new Request(REQUEST_TYPE_GETTONGXULU);
		return request;
	}

	/**
	 * All contact data travels as one String k, so the batch must already be serialized into a
	 * single string before this call.
	 */
	public static Request tongxunlu(String k){
		Request request = new Request(REQUEST_TYPE_TONGXULU);
		request.put("tongxulu_operation_data",k);
		return request;
	}
	/**
	 * k is stored as a String under getmessage_operation_num, even when it holds a number.
	 */
	public static Request getMessage(String k){
		Request request = new Request(REQUEST_TYPE_MESSAGELIST);
		request.put("getmessage_operation_num",k);
		return request;
	}

	/**
	 * The single value is stored under huifudel_operation_value with type 42.
	 */
	public static Request baguahuifudel(String k){
		Request request = new Request(REQUEST_TYPE_BAGUAHUIFUDEL);
		request.put("huifudel_operation_value",k);
		return request;
	}

	/**
	 * getWebview and getPackageVersion carry no extras, only types 44 and 46 respectively.
	 */
	public static Request getWebview(){
		Request request = new Request(REQUEST_TYPE_WEBVIEW);
		return request;
	}

	public static Request getPackageVersion(){
		Request request = new Request(REQUEST_TYPE_PACKAGE_VERSION);
		return request;
	}

}
