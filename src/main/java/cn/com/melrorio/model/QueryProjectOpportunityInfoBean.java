/*
 * Carries the filter and paging values for a project search as public fields, and can be passed as
 * a Parcel or through Java serialization. writeToParcel and the Parcel constructor move all ten
 * fields in declaration order: two ints and eight strings.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QueryProjectOpportunityInfoBean implements Parcelable, Serializable {

    // 页数
    public int pageNum;
    // 搜索关键字
    public String search;
    // 项目地点
    public String projectAddress;
    // 项目周期
    public String projectCycle;
    // 分配模式
    public String model;
    // 项目分类
    public String projectIndustry;
    // 岗位
    public String station;
    // 项目性质
    public String projectNature;
    // 查询类型
    public int type;

    /**
     * Declared after the commented filter fields and parcelled last; like the other strings it may
     * be null and is then written and read as null.
     */
    public String projectID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeString(this.search);
        dest.writeString(this.projectAddress);
        dest.writeString(this.projectCycle);
        dest.writeString(this.model);
        dest.writeString(this.projectIndustry);
        dest.writeString(this.station);
        dest.writeString(this.projectNature);
        dest.writeInt(this.type);
        dest.writeString(this.projectID);
    }

    public QueryProjectOpportunityInfoBean() {
    }

    /**
     * Reads in the same order as writeToParcel; since no field has an initializer, a bean from the
     * no-arg constructor has pageNum and type at 0 and every string null.
     */
    protected QueryProjectOpportunityInfoBean(Parcel in) {
        this.pageNum = in.readInt();
        this.search = in.readString();
        this.projectAddress = in.readString();
        this.projectCycle = in.readString();
        this.model = in.readString();
        this.projectIndustry = in.readString();
        this.station = in.readString();
        this.projectNature = in.readString();
        this.type = in.readInt();
        this.projectID = in.readString();
    }

    public static final Creator<QueryProjectOpportunityInfoBean> CREATOR = new Creator<QueryProjectOpportunityInfoBean>() {
        @Override
        public QueryProjectOpportunityInfoBean createFromParcel(Parcel source) {
            return new QueryProjectOpportunityInfoBean(source);
        }

        @Override
        public QueryProjectOpportunityInfoBean[] newArray(int size) {
            return new QueryProjectOpportunityInfoBean[size];
        }
    };
}
