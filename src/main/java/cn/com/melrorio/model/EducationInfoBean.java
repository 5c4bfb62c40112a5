package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 教育经历。id 为空表示新增；schoolID/educationID 为字典 id，0 表示未设置。
 */
public class EducationInfoBean implements Parcelable, Serializable {
    /**
     * The defaults are what a new entry carries: an empty id and dictionary ids of 0.
     */
    private String id = "";
    private int schoolID = 0;
    private String schoolName = "";
    private int educationID = 0; // 学位
    private String professional = ""; // 专业
    private String startTime = "";
    private String endTime = "";
    /**
     * isselected is UI state, but it is parceled too, so a selection survives being passed between
     * screens.
     */
    private int isselected = 0; // 1表示 被选中了

    public EducationInfoBean() {
    }

    /**
     * Reads must follow writeToParcel in exactly the same order and types. A new field has to be
     * added to both at the same position, or every later field is read wrongly.
     */
    private EducationInfoBean(Parcel in) {
        id = in.readString();
        schoolID = in.readInt();
        schoolName = in.readString();
        educationID = in.readInt();
        professional = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        isselected = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setSchoolID(int schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getEducationID() {
        return educationID;
    }

    public void setEducationID(int educationID) {
        this.educationID = educationID;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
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

    public int getIsselected() {
        return isselected;
    }

    public void setIsselected(int isselected) {
        this.isselected = isselected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: id, schoolID, schoolName, educationID,
        // professional, startTime, endTime, isselected.
        dest.writeString(id);
        dest.writeInt(schoolID);
        dest.writeString(schoolName);
        dest.writeInt(educationID);
        dest.writeString(professional);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(isselected);
    }

    public static final Parcelable.Creator<EducationInfoBean> CREATOR = new Parcelable.Creator<EducationInfoBean>() {
        @Override
        public EducationInfoBean createFromParcel(Parcel in) {
            return new EducationInfoBean(in);
        }

        @Override
        public EducationInfoBean[] newArray(int size) {
            return new EducationInfoBean[size];
        }
    };
}
