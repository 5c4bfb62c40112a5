package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 专业背景（工作经历）。id 为空表示新增；comID 为公司字典 id，0 表示手填的公司名。
 */
public class ProfessionalInfoBean implements Parcelable, Serializable {
    private String id = "";
    /**
     * comID here is an int, where 0 means a typed name. In ProjectGongsiInfoBean comID is a
     * String, where "" means the same thing.
     */
    private int comID = 0;
    private String comName = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * This is stored as text either way, so a dictionary id arrives as its decimal string.
     */
    private String position = ""; // 职位，手填文字或字典 id
    private String period = ""; // 年限
    /**
     * The field is public and also has a setter. Both write the same value.
     */
    public int isselected = 0; // 1表示 被选中了

    public ProfessionalInfoBean() {
    }

    /**
     * The order must match writeToParcel. Both read and write handle five strings and two ints in
     * the same sequence.
     */
    private ProfessionalInfoBean(Parcel in) {
        id = in.readString();
        comID = in.readInt();
        comName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        position = in.readString();
        period = in.readString();
        isselected = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setComID(int comID) {
        this.comID = comID;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * period has no getter. It leaves the object only through parceling or serialization.
     */
    public void setPeriod(String period) {
        this.period = period;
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
        dest.writeString(id);
        dest.writeInt(comID);
        dest.writeString(comName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(position);
        dest.writeString(period);
        dest.writeInt(isselected);
    }

    public static final Parcelable.Creator<ProfessionalInfoBean> CREATOR = new Parcelable.Creator<ProfessionalInfoBean>() {
        @Override
        public ProfessionalInfoBean createFromParcel(Parcel in) {
            return new ProfessionalInfoBean(in);
        }

        @Override
        public ProfessionalInfoBean[] newArray(int size) {
            return new ProfessionalInfoBean[size];
        }
    };
}
