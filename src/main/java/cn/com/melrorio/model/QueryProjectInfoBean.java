/*
 * Describes one project listing in a user's query results through public fields that callers read
 * and write directly, and moves it through Parcel or Java serialization. writeToParcel and the
 * private Parcel constructor share one field order, with isselected written third as an int.
 * salary, remark and img are outside that order, so a rebuilt copy gets the empty strings and null
 * that their initializers give.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.io.Serializable;

public class QueryProjectInfoBean implements Parcelable, Serializable {

	public String id;
	public String projectInfoID;
	public String projectStatus;
	public String projectName;
	public String releaseDate;//发布日期
	public String station;//岗位
	public String startDate;//开始日期
	public String projectCycle;//项目周期
	public String projectAddress;//项目地点
	public String requireNo;//需求数量
	public String projectIndustry;//项目类别
	public String applyNum;//申请数量
	public String friendNum;//意向朋友
	public String projectNature;//项目性质
	public String modelRequire;//分配模式要求
	public String projectRequire;//项目需求
	public String stationDuty;//岗位职责
	public String payMethod;//支付方式
	public String impMethod;//计薪方式
	public String projectComment;//项目备注
	/**
	 * Unlike the similar flag in ProjectXiangmuInfoBean, this one is parcelled, as an int right
	 * after projectInfoID.
	 */
	public int isselected=0;
	public String publishPhone;
	public String applyStatus;
	/**
	 * Not written to the parcel. A copy rebuilt from a Parcel has img null. Transient: Gson and
	 * Serializable cannot handle a View.
	 */
	public transient ImageView img = null;
	public String collect;//收藏
	public String status;//状态
	/**
	 * "0" only for beans built with the no-arg constructor; after unparcelling it holds whatever
	 * string was written, possibly null.
	 */
	public String newFlag = "0";
	public String publishMail;
	public String parentID;
	/**
	 * Not parcelled: a copy rebuilt from a Parcel has the empty default here and in remark, though
	 * Java serialization keeps both.
	 */
	public String salary = "";//返现金额
	public String remark = "";//项目备注

	public QueryProjectInfoBean() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the wire layout; the constructor below must read the same strings and the one
	 * int at the same positions.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.projectInfoID);
		dest.writeInt(this.isselected);
		dest.writeString(this.projectStatus);
		dest.writeString(this.projectName);
		dest.writeString(this.releaseDate);
		dest.writeString(this.station);
		dest.writeString(this.startDate);
		dest.writeString(this.projectCycle);
		dest.writeString(this.projectAddress);
		dest.writeString(this.requireNo);
		dest.writeString(this.projectIndustry);
		dest.writeString(this.applyNum);
		dest.writeString(this.friendNum);
		dest.writeString(this.projectNature);
		dest.writeString(this.modelRequire);
		dest.writeString(this.projectRequire);
		dest.writeString(this.stationDuty);
		dest.writeString(this.payMethod);
		dest.writeString(this.impMethod);
		dest.writeString(this.projectComment);
		dest.writeString(this.publishPhone);
		dest.writeString(this.applyStatus);
		dest.writeString(this.collect);
		dest.writeString(this.status);
		dest.writeString(this.newFlag);
		dest.writeString(this.publishMail);
		dest.writeString(this.parentID);
	}

	/**
	 * Only CREATOR calls this. The reads mirror writeToParcel step for step, including the int in
	 * third position; reading that int anywhere else would misalign every string after it.
	 */
	private QueryProjectInfoBean(Parcel in) {
		this.id = in.readString();
		this.projectInfoID = in.readString();
		System.out.println("projectInfoID:" + this.projectInfoID);
		this.isselected = in.readInt();
		this.projectStatus = in.readString();
		this.projectName = in.readString();
		this.releaseDate = in.readString();
		this.station = in.readString();
		this.startDate = in.readString();
		this.projectCycle = in.readString();
		this.projectAddress = in.readString();
		this.requireNo = in.readString();
		this.projectIndustry = in.readString();
		this.applyNum = in.readString();
		this.friendNum = in.readString();
		this.projectNature = in.readString();
		this.modelRequire = in.readString();
		this.projectRequire = in.readString();
		this.stationDuty = in.readString();
		this.payMethod = in.readString();
		this.impMethod = in.readString();
		this.projectComment = in.readString();
		this.publishPhone = in.readString();
		this.applyStatus = in.readString();
		this.collect = in.readString();
		this.status = in.readString();
		this.newFlag = in.readString();
		this.publishMail = in.readString();
		this.parentID = in.readString();
	}

	/**
	 * The framework looks this field up by name when rebuilding the bean.
	 */
	public static final Parcelable.Creator<QueryProjectInfoBean> CREATOR = new Parcelable.Creator<QueryProjectInfoBean>() {
		public QueryProjectInfoBean createFromParcel(Parcel in) {
			return new QueryProjectInfoBean(in);
		}

		public QueryProjectInfoBean[] newArray(int size) {
			return new QueryProjectInfoBean[size];
		}
	};

}
