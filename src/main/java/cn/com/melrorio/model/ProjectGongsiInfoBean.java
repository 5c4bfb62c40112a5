package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目经验所在公司。comID 为字典 id，手填公司名时为 ""；projectCount 为该公司下的项目数。
 */
public class ProjectGongsiInfoBean implements Parcelable {
    /**
     * Unlike the other beans, this class is only Parcelable, not Serializable.
     */
    private String id = "";
    private String comID = "";
    private String comName = "";
    private int projectCount = 0;
    /**
     * The field is public with no setter, so callers assign it directly.
     */
    public int isselected = 0; // 1表示 被选中了

    public ProjectGongsiInfoBean() {
    }

    /**
     * The order must match writeToParcel: id, comID, comName, projectCount, isselected.
     */
    private ProjectGongsiInfoBean(Parcel in) {
        id = in.readString();
        comID = in.readString();
        comName = in.readString();
        projectCount = in.readInt();
        isselected = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getComID() {
        return comID;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public int getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(int projectCount) {
        this.projectCount = projectCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(comID);
        dest.writeString(comName);
        dest.writeInt(projectCount);
        dest.writeInt(isselected);
    }

    public static final Parcelable.Creator<ProjectGongsiInfoBean> CREATOR = new Parcelable.Creator<ProjectGongsiInfoBean>() {
        @Override
        public ProjectGongsiInfoBean createFromParcel(Parcel in) {
            return new ProjectGongsiInfoBean(in);
        }

        @Override
        public ProjectGongsiInfoBean[] newArray(int size) {
            return new ProjectGongsiInfoBean[size];
        }
    };
}
