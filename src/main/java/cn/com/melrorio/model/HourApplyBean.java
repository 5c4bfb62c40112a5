/*
 * Work-hour application model shaped like the expense claim: an ExpenseApplyBean.Project
 * reference, number, approver mail, total hours, preIncome, person info, creation and update
 * dates, and a list of per-day hour items. The bean and its items cross Android component
 * boundaries as Parcelables. In each of them, the write order is matched by the read order in the
 * parcel constructor.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class HourApplyBean implements Parcelable {
    public ExpenseApplyBean.Project project;
    public String no;           //单号	String	是
    public String approveMail;  //审批人邮箱	String	是
    public int sumHours;      //总工时
    public double preIncome = 0;//总薪酬
    public String id;           //申请单对应id	String	是

    /**
     * Starts empty, so a fresh bean can be parcelled or iterated without a null check.
     */
    public ArrayList<HourItemBean> items = new ArrayList<HourItemBean>();
    public Date createDate;     //创建时间	Date	是
    public Date updateDate;     //修改时间	Date	是
    public ProjectBean projectInfoUser = new ProjectBean(); //人员信息


    /**
     * Builds a fresh ExpenseApplyBean.Project holding only the id, discarding any earlier project
     * and its name.
     */
    public void setProjectId(String id) {
        project = new ExpenseApplyBean.Project(id);
    }


    public HourApplyBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.project, flags);
        dest.writeString(this.no);
        dest.writeString(this.approveMail);
        dest.writeInt(this.sumHours);
        dest.writeDouble(this.preIncome);
        dest.writeTypedList(this.items);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeLong(this.updateDate != null ? this.updateDate.getTime() : -1);
        dest.writeParcelable(this.projectInfoUser, flags);
        dest.writeString(this.id);
    }

    protected HourApplyBean(Parcel in) {
        // Uses the nested Project's class loader so readParcelable can find its CREATOR.
        this.project = in.readParcelable(ExpenseApplyBean.Project.class.getClassLoader());
        this.no = in.readString();
        this.approveMail = in.readString();
        this.sumHours = in.readInt();
        this.preIncome = in.readDouble();
        this.items = in.createTypedArrayList(HourItemBean.CREATOR);
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        long tmpUpdateDate = in.readLong();
        this.updateDate = tmpUpdateDate == -1 ? null : new Date(tmpUpdateDate);
        this.projectInfoUser = in.readParcelable(ProjectBean.class.getClassLoader());
        this.id = in.readString();
    }

    public static final Creator<HourApplyBean> CREATOR = new Creator<HourApplyBean>() {
        @Override
        public HourApplyBean createFromParcel(Parcel source) {
            return new HourApplyBean(source);
        }

        @Override
        public HourApplyBean[] newArray(int size) {
            return new HourApplyBean[size];
        }
    };

    /**
     * One line of the application: an id, a date kept both as text in datStr and as a Date in dat,
     * and an hour count. The two date forms are set independently, and nothing here keeps them in
     * step.
     */
    public static class HourItemBean implements Parcelable {
        public String id;              //item项id	String	是
        public String datStr;
        public Date dat;

        public int hours;               //工时


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.datStr);
            dest.writeInt(this.hours);
            dest.writeLong(this.dat != null ? this.dat.getTime() : -1);
        }

        public HourItemBean() {
        }

        HourItemBean(Parcel in) {
            this.id = in.readString();
            this.datStr = in.readString();
            this.hours = in.readInt();
            long tmpDat = in.readLong();
            this.dat = tmpDat == -1 ? null : new Date(tmpDat);
        }

        public static final Creator<HourItemBean> CREATOR = new Creator<HourItemBean>() {
            @Override
            public HourItemBean createFromParcel(Parcel source) {
                return new HourItemBean(source);
            }

            @Override
            public HourItemBean[] newArray(int size) {
                return new HourItemBean[size];
            }
        };
    }
}
