/*
 * Holds one project-experience entry for a user, plus a selection flag for lists, and can travel
 * as a Parcel or through Java serialization. Every String field starts as an empty string and
 * every int at 0. writeToParcel and the private Parcel constructor use the same field order, but
 * isselected is left out of it, so the flag survives serialization yet resets to 0 after
 * parcelling.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProjectXiangmuInfoBean implements Parcelable, Serializable {
	private String id = "";
	private int userID = 0;
	private String projectExpComID = "";
	private String startTime = "";
	private String endTime = "";
	private String projectName = "";
	private int projectAddress = 0;
	private int projectNature = 0;
	private int projectIndustry = 0;
	private String projectModel = "";
	private String station = "";
	private String stationDuty = "";
	private String projectComment = "";
	/**
	 * Java serialization keeps this value, but a copy made through Parcel gets the initializer's 0
	 * whatever the source held.
	 */
	private int isselected = 0;//1表示 被选中了

	/**
	 * Leaves every field at its initializer; super() is the implicit Object constructor.
	 */
	public ProjectXiangmuInfoBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getProjectExpComID() {
		return projectExpComID;
	}

	public void setProjectExpComID(String projectExpComID) {
		this.projectExpComID = projectExpComID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getProjectAddress() {
		return projectAddress;
	}

	public void setProjectAddress(int projectAddress) {
		this.projectAddress = projectAddress;
	}

	public int getProjectNature() {
		return projectNature;
	}

	public void setProjectNature(int projectNature) {
		this.projectNature = projectNature;
	}

	public int getProjectIndustry() {
		return projectIndustry;
	}

	public void setProjectIndustry(int projectIndustry) {
		this.projectIndustry = projectIndustry;
	}

	public String getProjectModel() {
		return projectModel;
	}

	public void setProjectModel(String projectModel) {
		this.projectModel = projectModel;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getStationDuty() {
		return stationDuty;
	}

	public void setStationDuty(String stationDuty) {
		this.stationDuty = stationDuty;
	}

	public String getProjectComment() {
		return projectComment;
	}

	public void setProjectComment(String projectComment) {
		this.projectComment = projectComment;
	}

	public int getIsselected() {
		return isselected;
	}

	public void setIsselected(int isselected) {
		this.isselected = isselected;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes startTime and endTime right after userID, unlike the declaration order; the Parcel
	 * constructor must match this sequence exactly, and isselected is not part of it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeInt(this.userID);
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
		dest.writeString(this.projectExpComID);
		dest.writeString(this.projectName);
		dest.writeInt(this.projectAddress);
		dest.writeInt(this.projectNature);
		dest.writeInt(this.projectIndustry);
		dest.writeString(this.projectModel);
		dest.writeString(this.station);
		dest.writeString(this.stationDuty);
		dest.writeString(this.projectComment);
	}

	/**
	 * Private, so CREATOR is the only way to build from a Parcel. Field initializers run before
	 * these reads and each read overwrites them, so a null string written by the source comes back
	 * as null, not as the empty default, while isselected keeps its initial 0.
	 */
	private ProjectXiangmuInfoBean(Parcel in) {
		this.id = in.readString();
		this.userID = in.readInt();
		this.startTime = in.readString();
		this.endTime = in.readString();
		this.projectExpComID = in.readString();
		this.projectName = in.readString();
		this.projectAddress = in.readInt();
		this.projectNature = in.readInt();
		this.projectIndustry = in.readInt();
		this.projectModel = in.readString();
		this.station = in.readString();
		this.stationDuty = in.readString();
		this.projectComment = in.readString();
	}

	/**
	 * The framework finds this field by its exact name; createFromParcel can call the private
	 * constructor because it sits inside the same class.
	 */
	public static final Creator<ProjectXiangmuInfoBean> CREATOR = new Creator<ProjectXiangmuInfoBean>() {
		public ProjectXiangmuInfoBean createFromParcel(Parcel in) {
			return new ProjectXiangmuInfoBean(in);
		}
		public ProjectXiangmuInfoBean[] newArray(int size) {
			return new ProjectXiangmuInfoBean[size];
		}
	};

}
