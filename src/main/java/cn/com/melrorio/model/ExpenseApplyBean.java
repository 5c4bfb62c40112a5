/*
 * Expense claim model made of a project reference, claim number, approver mail, total, status,
 * creation date, person info and a list of line items. Instances move between Android components
 * as Parcelables and are turned into JSON by Gson, with dates in yyyy.MM.dd form. Each line item
 * checks its own required fields with checkData and renders itself as JSON in toString, and
 * items2String joins those renderings. HourApplyBean reuses the nested Project type.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpenseApplyBean implements Parcelable {
    public Project project;
    public String no;           //报销单号	String	是
    public String approveMail;  //审批人邮箱	String	是
    public double sum = 0;      //报销总金额	Double	是
    public String id;           //报销单对应id	String	是
    public int status;          //报销单状态

    /**
     * Starts empty rather than null, so items2String and writeTypedList work on a fresh bean.
     * After parceling, this field holds the list that createTypedArrayList builds.
     */
    public List<ExpenseItemBean> items = new ArrayList<>();
    public Date createDate;     //创建时间	Date	是
    public ProjectBean projectInfoUser = new ProjectBean();


    /**
     * Returns an empty string for an empty list; relies on each item's toString, which
     * renders the item's fields as JSON.
     */
    public String items2String() {
        String data = "";
        for (ExpenseItemBean bean : items) {
            // Items are joined with no separator, so two items give "{...}{...}" rather than a
            // JSON array.
            data += bean.toString();
        }
        return data;
    }

    /**
     * Replaces any existing Project with a new one that holds only the id; its projectName starts
     * as null.
     */
    public void setProjectId(String id) {
        project = new Project(id);
    }

    /**
     * Minimal project reference carried in a claim: an id and a display name, parcelled in that
     * order.
     */
    public static class Project implements Parcelable {
        public String id;           //项目id	String	是
        public String projectName;//项目名称


        public Project(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.projectName);
        }

        protected Project(Parcel in) {
            this.id = in.readString();
            this.projectName = in.readString();
        }

        public static final Creator<Project> CREATOR = new Creator<Project>() {
            @Override
            public Project createFromParcel(Parcel source) {
                return new Project(source);
            }

            @Override
            public Project[] newArray(int size) {
                return new Project[size];
            }
        };
    }

    public static class ExpenseItemBean implements Parcelable {
//        1、摘要	Summary	String	是
//        2、说明	explain	String	否
//        3、wbs编号	wbs	String	是
//        4、发票类型	invoiceTyp	String	是
//        5、金额	amount	Double	是
//        6、发生日期	happenDate		Date	是


        public String id = "";              //item项id	String	是
        public String summary;              //摘要	String	是
        public String explain;              //说明	String	否
        public String invoiceTyp;           //发票类型	String	是
        public double amount = 0;           //金额	Double	是
        public Date happenDate;             //发生日期	Date	是
        public String wbs;                  //wbs编号	String	是


        //检验字段
        public boolean checkData() {
            // summary, wbs and invoiceTyp must each be non-null and non-empty. explain and id are
            // not checked.
            boolean b0 = !TextUtils.isEmpty(summary);
            boolean b1 = !TextUtils.isEmpty(wbs);
            boolean b2 = !TextUtils.isEmpty(invoiceTyp);
            // Any non-zero value passes, so -20.5 is accepted, while 0, the field's default,
            // fails.
            boolean b3 = amount != 0;
            boolean b4 = happenDate != null;

            return b0 && b1 && b2 && b3 && b4;
        }

        @Override
        public String toString() {
            // Builds a fresh Gson on each call and serialises every instance field. happenDate
            // keeps only the day in yyyy.MM.dd form, so its time of day is lost.
            return new GsonBuilder().setDateFormat("yyyy.MM.dd").create().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.explain);
            dest.writeString(this.wbs);
            dest.writeString(this.invoiceTyp);
            dest.writeString(this.summary);
            dest.writeDouble(this.amount);
            // A null happenDate is written as -1 and the reader turns -1 back into null; any other
            // value is epoch milliseconds.
            dest.writeLong(this.happenDate != null ? this.happenDate.getTime() : -1);
        }

        public ExpenseItemBean() {
        }

        /**
         * The read order must match writeToParcel exactly, because the parcel holds bare values in
         * sequence.
         */
        protected ExpenseItemBean(Parcel in) {
            this.id = in.readString();
            this.explain = in.readString();
            this.wbs = in.readString();
            this.invoiceTyp = in.readString();
            this.summary = in.readString();
            this.amount = in.readDouble();
            long tmpHappenDate = in.readLong();
            this.happenDate = tmpHappenDate == -1 ? null : new Date(tmpHappenDate);
        }

        public static final Creator<ExpenseItemBean> CREATOR = new Creator<ExpenseItemBean>() {
            @Override
            public ExpenseItemBean createFromParcel(Parcel source) {
                return new ExpenseItemBean(source);
            }

            @Override
            public ExpenseItemBean[] newArray(int size) {
                return new ExpenseItemBean[size];
            }
        };
    }

    /**
     * Serialises the whole claim, including the nested project, items and person info, with the
     * same date format as the item toString, so createDate also loses its time of day.
     */
    public static String expense2Json(ExpenseApplyBean expenseBean) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy.MM.dd").create();
        return gson.toJson(expenseBean, ExpenseApplyBean.class);
    }

    public ExpenseApplyBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the read sequence of the protected parcel constructor, and the
        // two must change together.
        dest.writeParcelable(this.project, flags);
        dest.writeString(this.no);
        dest.writeString(this.approveMail);
        dest.writeDouble(this.sum);
        dest.writeTypedList(this.items);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeParcelable(this.projectInfoUser, flags);
        dest.writeString(this.id);
        dest.writeInt(this.status);
    }

    protected ExpenseApplyBean(Parcel in) {
        // Passing Project's class loader lets readParcelable resolve the nested class; a project
        // written as null comes back as null.
        this.project = in.readParcelable(Project.class.getClassLoader());
        this.no = in.readString();
        this.approveMail = in.readString();
        this.sum = in.readDouble();
        // Builds a new list through ExpenseItemBean.CREATOR, replacing the empty list from the
        // field initialiser.
        this.items = in.createTypedArrayList(ExpenseItemBean.CREATOR);
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        this.projectInfoUser = in.readParcelable(ProjectBean.class.getClassLoader());
        this.id = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<ExpenseApplyBean> CREATOR = new Creator<ExpenseApplyBean>() {
        @Override
        public ExpenseApplyBean createFromParcel(Parcel source) {
            return new ExpenseApplyBean(source);
        }

        @Override
        public ExpenseApplyBean[] newArray(int size) {
            return new ExpenseApplyBean[size];
        }
    };
}
