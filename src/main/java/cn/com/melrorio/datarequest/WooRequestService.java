/*
 * Maps the integer request type on each request sent to this DataDroid service to a new object of
 * the matching operation class, and that object then performs the request. The service asks
 * getOperationForType for an operation once per request and runs those operations on at most three
 * worker threads. Type numbers 1 through 46 each select one operation class, and any other number
 * yields null. Because the number alone decides which operation runs, it must match the type used
 * when the request was built.
 */
package cn.com.melrorio.datarequest;

import cn.com.melrorio.operation.AddBaGuaHuifuOperation;
import cn.com.melrorio.operation.AddBaGuaOperation;
import cn.com.melrorio.operation.AddEducationOperation;
import cn.com.melrorio.operation.AddFriendsOperation;
import cn.com.melrorio.operation.AddGongsiOperation;
import cn.com.melrorio.operation.AddProfessionalOperation;
import cn.com.melrorio.operation.AddTongxuluOperation;
import cn.com.melrorio.operation.AddXiangmuOperation;
import cn.com.melrorio.operation.AddYaoqingFriendsOperation;
import cn.com.melrorio.operation.AgreeFriendOperation;
import cn.com.melrorio.operation.ApplyCollectionOperation;
import cn.com.melrorio.operation.BaGuaListOperation;
import cn.com.melrorio.operation.BaguaHuifuDelOperation;
import cn.com.melrorio.operation.DelBaguaOperation;
import cn.com.melrorio.operation.DelEducationOperation;
import cn.com.melrorio.operation.DelFriendsOperation;
import cn.com.melrorio.operation.DelProfessionalOperation;
import cn.com.melrorio.operation.DelProjectGongsiOperation;
import cn.com.melrorio.operation.DelProjectXiangmuOperation;
import cn.com.melrorio.operation.EducationOperation;
import cn.com.melrorio.operation.FriendsDetaisOperation;
import cn.com.melrorio.operation.FriendsListOperation;
import cn.com.melrorio.operation.GetMessageOperation;
import cn.com.melrorio.operation.GetSearchOperation;
import cn.com.melrorio.operation.GetTongxunluOperation;
import cn.com.melrorio.operation.JobsOpportunityOperation;
import cn.com.melrorio.operation.JuBaoOperation;
import cn.com.melrorio.operation.LoginOperation;
import cn.com.melrorio.operation.MyMomentsOperation;
import cn.com.melrorio.operation.PackageVersionOperation;
import cn.com.melrorio.operation.PersonalCenterOperation;
import cn.com.melrorio.operation.PreferencesOperation;
import cn.com.melrorio.operation.ProfessionalOperation;
import cn.com.melrorio.operation.ProjectGongsiOperation;
import cn.com.melrorio.operation.ProjectXiangmuOperation;
import cn.com.melrorio.operation.RegisteredOperation;
import cn.com.melrorio.operation.SkillsOperation;
import cn.com.melrorio.operation.UploadSkillsOperation;
import cn.com.melrorio.operation.UploadZhanghaoOperation;
import cn.com.melrorio.operation.UploadmimaOperation;
import cn.com.melrorio.operation.WangjimimaOperation;
import cn.com.melrorio.operation.WebViewOperation;
import cn.com.melrorio.operation.XiaochuCollectionOperation;
import cn.com.melrorio.operation.YanZhengmaOperation;
import cn.com.melrorio.operation.ZanOperation;
import cn.com.melrorio.operation.ZhuXiaoOperation;

import com.foxykeep.datadroid.service.RequestService;

public final class WooRequestService extends RequestService {

	/**
	 * Caps how many requests the DataDroid service runs in parallel, so a fourth request waits
	 * until one of the three threads is free.
	 */
	@Override
	protected int getMaximumNumberOfThreads() {
		return 3;
	}

	/**
	 * A fresh instance is built on every call, so no state carries over from one request to the
	 * next, even when two requests share a type. An unknown type does not throw; control falls to
	 * the final return.
	 */
	@Override
	public Operation getOperationForType(int requestType) {
		// Writes each incoming type number to standard output before dispatch, which shows which
		// number arrived when an unexpected operation runs.
		System.out.println("requestType:" + requestType);
		switch (requestType) {
		case 1:
			return new LoginOperation();
		case 2:
			return new JobsOpportunityOperation();
		case 3:
			return new PreferencesOperation();
		case 4:
			return new ApplyCollectionOperation();
		case 5:
			return new PersonalCenterOperation();

		case 6:
			return new SkillsOperation();
		case 7:
			return new UploadSkillsOperation();
		case 8:
			return new RegisteredOperation();
		case 9:
			return new ProjectGongsiOperation();
		case 10:
			return new ProjectXiangmuOperation();
		case 11:
			return new AddGongsiOperation();
		case 12:
			return new AddXiangmuOperation();
		case 13:
			return new DelProjectGongsiOperation();
		case 14:
			return new DelProjectXiangmuOperation();
		case 15:
			return new ProfessionalOperation();
		case 16:
			return new AddProfessionalOperation();
		case 17:
			return new EducationOperation();
		case 18:
			return new AddEducationOperation();
		case 19:
			return new UploadZhanghaoOperation();
		case 20:
			return new DelEducationOperation();
		case 21:
			return new DelProfessionalOperation();
		case 22:
			return new AddBaGuaOperation();
		case 23:
			return new GetSearchOperation();
		case 24:
			return new BaGuaListOperation();
		case 25:
			return new YanZhengmaOperation();
		case 26:
			return new ZanOperation();
		case 27:
			return new AddBaGuaHuifuOperation();
		case 28:
			return new ZhuXiaoOperation();
		case 29:
			return new XiaochuCollectionOperation();
		case 30:
			return new UploadmimaOperation();
		case 31:
			return new AddFriendsOperation();
		case 32:
			return new FriendsDetaisOperation();
		case 33:
			return new FriendsListOperation();
		case 34:
			return new DelBaguaOperation();
		case 35:
			return new DelFriendsOperation();
		case 36:
			return new JuBaoOperation();
		case 37:
			return new AddTongxuluOperation();
		case 38:
			return new GetTongxunluOperation();
		case 39:
			return new AddYaoqingFriendsOperation();
		case 40:
			return new GetMessageOperation();
		case 41:
			return new AgreeFriendOperation();
		case 42:
			return new BaguaHuifuDelOperation();
		case 43:
			return new WangjimimaOperation();
		case 44:
			return new WebViewOperation();
		case 45:
			return new MyMomentsOperation();
		case 46:
			return new PackageVersionOperation();
		// Types outside 1 to 46 reach this branch and end at the null return below.
		default:
			break;
		}

		return null;
	}

}
