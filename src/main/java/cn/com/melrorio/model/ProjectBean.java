/*
 * Holds one employee's project record, salary figures and agreement data, together with a nested
 * ProjectInfoBean describing the project itself, and moves both between Android components through
 * Parcel. Each class writes its fields in writeToParcel and reads them back in a Parcel
 * constructor in the same sequence, and its CREATOR hands that constructor to the framework. The
 * outer writeToParcel embeds the nested bean with writeParcelable, so unparcelling a ProjectBean
 * also rebuilds its ProjectInfoBean through the nested CREATOR. Apart from realSalary and
 * realProjectName, which start at 0 and an empty string, every field starts at its Java default
 * until a setter or the Parcel constructor fills it.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are mutable and carry no validation: every setter stores its argument as given, null
 * included.
 */
public class ProjectBean implements Parcelable {

    private String agreementComment; //协议备注
    private String agreementNO; //协议编号
    /**
     * A whole int, unlike realSalary, which is a double; it is written with writeInt right after
     * agreementNO.
     */
    private int amount; //员工汇报薪资（元/月）
    private String approver; //上级姓名
    private String collect;
    private String costCode; //toc代码
    private int count;
    private String createTime; //创建时间
    private String customerName; //客户姓名
    private String id; //id
    /**
     * An int flag rather than a boolean; the bean gives no meaning to particular values and only
     * parcels it with writeInt.
     */
    private int isEffect; //是否生效
    private String middleman; //中间人姓名
    private String phone; //中间人电话
    /**
     * Set independently of projectInfo; no code in this class derives either one from the other.
     */
    private String projectInfoID;
    private ProjectInfoBean projectInfo;
    /**
     * A primitive double, so it can never be null; a freshly constructed bean reports 0.0.
     */
    private double realSalary = 0;  // 员工实际收到薪资
    /**
     * Starts as an empty string, so a new bean returns "" rather than null from getRealProjectName
     * until it is set; setting null is still allowed and is parcelled as null.
     */
    private String realProjectName=""; //项目实际名称
    private String remark; //备注
    /**
     * Kept as a String, unlike amount and realSalary, so any numeric parsing is left to callers.
     */
    private String salary;
    private String sapYear;
    private String skills;
    private String status; //员工状态
    private String timeCode;
    private String totalScore;
    private String truename; //员工姓名
    private String updateTime;
    private int userId; //员工ID

    /**
     * Double overload, used for fractional amounts such as 4500.5; a call with an int argument
     * resolves to the int overload instead.
     */
    public void setRealSalary(double realSalary) {
        this.realSalary = realSalary;
    }

    public String getRealProjectName() {
        return realProjectName;
    }

    public void setRealProjectName(String realProjectName) {
        this.realProjectName = realProjectName;
    }

    public String getAgreementComment() {
        return agreementComment;
    }

    public void setAgreementComment(String agreementComment) {
        this.agreementComment = agreementComment;
    }

    public String getAgreementNO() {
        return agreementNO;
    }

    public void setAgreementNO(String agreementNO) {
        this.agreementNO = agreementNO;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getCostCode() {
        return costCode;
    }

    public void setCostCode(String costCode) {
        this.costCode = costCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsEffect() {
        return isEffect;
    }

    public void setIsEffect(int isEffect) {
        this.isEffect = isEffect;
    }

    public String getMiddleman() {
        return middleman;
    }

    public void setMiddleman(String middleman) {
        this.middleman = middleman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the stored nested object itself, so changes made through it show up in this bean and
     * in anything later parcelled from it.
     */
    public ProjectInfoBean getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfoBean projectInfo) {
        this.projectInfo = projectInfo;
    }

    public String getProjectInfoID() {
        return projectInfoID;
    }

    public void setProjectInfoID(String projectInfoID) {
        this.projectInfoID = projectInfoID;
    }

    public double getRealSalary() {
        return realSalary;
    }

    /**
     * Int overload; the argument is widened on assignment, so setRealSalary(4500) leaves
     * getRealSalary() returning 4500.0.
     */
    public void setRealSalary(int realSalary) {
        this.realSalary = realSalary;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSapYear() {
        return sapYear;
    }

    public void setSapYear(String sapYear) {
        this.sapYear = sapYear;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Builds a bean field by field through the setters; realSalary and realProjectName keep their
     * initial 0 and empty string.
     */
    public ProjectBean() {
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that the parcelled content holds no file descriptors; neither
        // class here writes any.
        return 0;
    }

    /**
     * Writes every field as a fixed sequence with no names or version marker. The Parcel
     * constructor must read the same types in the same order. A new field therefore needs a write
     * here and a read there at the same position, or every later field is read from the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.agreementComment);
        dest.writeString(this.agreementNO);
        dest.writeInt(this.amount);
        dest.writeString(this.approver);
        dest.writeString(this.collect);
        dest.writeString(this.costCode);
        dest.writeInt(this.count);
        dest.writeString(this.createTime);
        dest.writeString(this.customerName);
        dest.writeString(this.id);
        dest.writeInt(this.isEffect);
        dest.writeString(this.middleman);
        dest.writeString(this.phone);
        // writeParcelable records the class name before the contents, and writes a null marker
        // when projectInfo is null, so a missing nested bean comes back as null.
        dest.writeParcelable(this.projectInfo, flags);
        // Written after projectInfo although the field is declared before it; the reader follows
        // this write order, not the declaration order.
        dest.writeString(this.projectInfoID);
        dest.writeDouble(this.realSalary);
        dest.writeString(this.remark);
        dest.writeString(this.salary);
        dest.writeString(this.sapYear);
        dest.writeString(this.skills);
        dest.writeString(this.status);
        dest.writeString(this.timeCode);
        dest.writeString(this.totalScore);
        dest.writeString(this.truename);
        dest.writeString(this.updateTime);
        dest.writeInt(this.userId);
        // Last item in the sequence; the Parcel constructor reads it last too.
        dest.writeString(this.realProjectName);
    }

    /**
     * Rebuilds a bean from a Parcel produced by writeToParcel, reading each value in exactly the
     * order it was written; CREATOR is the entry point, and a Parcel laid out any other way yields
     * shifted fields.
     */
    protected ProjectBean(Parcel in) {
        this.agreementComment = in.readString();
        this.agreementNO = in.readString();
        this.amount = in.readInt();
        this.approver = in.readString();
        this.collect = in.readString();
        this.costCode = in.readString();
        this.count = in.readInt();
        this.createTime = in.readString();
        this.customerName = in.readString();
        this.id = in.readString();
        this.isEffect = in.readInt();
        this.middleman = in.readString();
        this.phone = in.readString();
        // Passes the nested class's loader so the class name stored by writeParcelable can be
        // resolved and that class's CREATOR run.
        this.projectInfo = in.readParcelable(ProjectInfoBean.class.getClassLoader());
        this.projectInfoID = in.readString();
        this.realSalary = in.readDouble();
        this.remark = in.readString();
        this.salary = in.readString();
        this.sapYear = in.readString();
        this.skills = in.readString();
        this.status = in.readString();
        this.timeCode = in.readString();
        this.totalScore = in.readString();
        this.truename = in.readString();
        this.updateTime = in.readString();
        this.userId = in.readInt();
        this.realProjectName = in.readString();
    }

    /**
     * The framework locates this public static field by the exact name CREATOR when unparcelling;
     * createFromParcel forwards to the protected constructor, and newArray allocates typed arrays
     * for parcelled arrays.
     */
    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel source) {
            return new ProjectBean(source);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };

    /**
     * Project description carried inside a ProjectBean; it also parcels on its own through its own
     * CREATOR, and the outer bean reaches it only through writeParcelable and readParcelable.
     */
    public static class ProjectInfoBean implements Parcelable {

        private int count;
        private String id;
        private String impMethod;
        private int limitTime;
        private String modelRequire;
        private String newFlag;
        private String payMethod;
        private String projectAddress;
        private String projectAddressName;
        private String projectComment;
        private String projectCycle;
        private String projectIndustry;
        private String projectName;
        private String projectNature;
        private String projectRequire;
        private String projectStatus;
        private String projectType;
        private String publishUserID;
        private String requireNo;
        private String salaryModel;
        private String startDate;
        private String station;
        private String stationDuty;
        /**
         * Typed as List<Object>, so writeList tags each element with its type when writing; an
         * element of a type Parcel cannot encode makes writeToParcel throw.
         */
        private List<Object> allList;
        /**
         * Plain string lists, parcelled with writeStringList and rebuilt with
         * createStringArrayList, so a null list stays null after a round trip, while allList
         * always comes back as a list object.
         */
        private List<String> modelRequires;
        private List<String> stationDutys;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImpMethod() {
            return impMethod;
        }

        public void setImpMethod(String impMethod) {
            this.impMethod = impMethod;
        }

        public int getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(int limitTime) {
            this.limitTime = limitTime;
        }

        public String getModelRequire() {
            return modelRequire;
        }

        public void setModelRequire(String modelRequire) {
            this.modelRequire = modelRequire;
        }

        public String getNewFlag() {
            return newFlag;
        }

        public void setNewFlag(String newFlag) {
            this.newFlag = newFlag;
        }

        public String getProjectNature() {
            return projectNature;
        }

        public void setProjectNature(String projectNature) {
            this.projectNature = projectNature;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public String getProjectAddress() {
            return projectAddress;
        }

        public void setProjectAddress(String projectAddress) {
            this.projectAddress = projectAddress;
        }

        public String getProjectAddressName() {
            return projectAddressName;
        }

        public void setProjectAddressName(String projectAddressName) {
            this.projectAddressName = projectAddressName;
        }

        public String getProjectComment() {
            return projectComment;
        }

        public void setProjectComment(String projectComment) {
            this.projectComment = projectComment;
        }

        public String getProjectCycle() {
            return projectCycle;
        }

        public void setProjectCycle(String projectCycle) {
            this.projectCycle = projectCycle;
        }

        public String getProjectIndustry() {
            return projectIndustry;
        }

        public void setProjectIndustry(String projectIndustry) {
            this.projectIndustry = projectIndustry;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProjectRequire() {
            return projectRequire;
        }

        public void setProjectRequire(String projectRequire) {
            this.projectRequire = projectRequire;
        }

        public String getProjectStatus() {
            return projectStatus;
        }

        public void setProjectStatus(String projectStatus) {
            this.projectStatus = projectStatus;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public String getPublishUserID() {
            return publishUserID;
        }

        public void setPublishUserID(String publishUserID) {
            this.publishUserID = publishUserID;
        }

        public String getRequireNo() {
            return requireNo;
        }

        public void setRequireNo(String requireNo) {
            this.requireNo = requireNo;
        }

        public String getSalaryModel() {
            return salaryModel;
        }

        public void setSalaryModel(String salaryModel) {
            this.salaryModel = salaryModel;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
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

        /**
         * Returns the stored list itself; after unparcelling it is the ArrayList created in the
         * Parcel constructor.
         */
        public List<Object> getAllList() {
            return allList;
        }

        public void setAllList(List<Object> allList) {
            this.allList = allList;
        }

        public List<String> getModelRequires() {
            return modelRequires;
        }

        public void setModelRequires(List<String> modelRequires) {
            this.modelRequires = modelRequires;
        }

        public List<String> getStationDutys() {
            return stationDutys;
        }

        public void setStationDutys(List<String> stationDutys) {
            this.stationDutys = stationDutys;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The same contract as the outer writer: this order is the wire layout and the Parcel
         * constructor below must mirror it, with count read first and limitTime fourth among the
         * strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            dest.writeString(this.id);
            dest.writeString(this.impMethod);
            dest.writeInt(this.limitTime);
            dest.writeString(this.modelRequire);
            dest.writeString(this.newFlag);
            dest.writeString(this.payMethod);
            dest.writeString(this.projectAddress);
            dest.writeString(this.projectAddressName);
            dest.writeString(this.projectComment);
            dest.writeString(this.projectCycle);
            dest.writeString(this.projectIndustry);
            dest.writeString(this.projectName);
            dest.writeString(this.projectNature);
            dest.writeString(this.projectRequire);
            dest.writeString(this.projectStatus);
            dest.writeString(this.projectType);
            dest.writeString(this.publishUserID);
            dest.writeString(this.requireNo);
            dest.writeString(this.salaryModel);
            dest.writeString(this.startDate);
            dest.writeString(this.station);
            dest.writeString(this.stationDuty);
            // Each element carries its own type tag, so readList can rebuild it without knowing
            // the element types in advance.
            dest.writeList(this.allList);
            dest.writeStringList(this.modelRequires);
            dest.writeStringList(this.stationDutys);
        }

        /**
         * Builds a nested bean directly; every field starts at its Java default, lists included,
         * so the three list getters return null until set.
         */
        public ProjectInfoBean() {
        }

        /**
         * Mirrors writeToParcel: the ints, the strings and the three lists are read in the order
         * they were written.
         */
        protected ProjectInfoBean(Parcel in) {
            this.count = in.readInt();
            this.id = in.readString();
            this.impMethod = in.readString();
            this.limitTime = in.readInt();
            this.modelRequire = in.readString();
            this.newFlag = in.readString();
            this.payMethod = in.readString();
            this.projectAddress = in.readString();
            this.projectAddressName = in.readString();
            this.projectComment = in.readString();
            this.projectCycle = in.readString();
            this.projectIndustry = in.readString();
            this.projectName = in.readString();
            this.projectNature = in.readString();
            this.projectRequire = in.readString();
            this.projectStatus = in.readString();
            this.projectType = in.readString();
            this.publishUserID = in.readString();
            this.requireNo = in.readString();
            this.salaryModel = in.readString();
            this.startDate = in.readString();
            this.station = in.readString();
            this.stationDuty = in.readString();
            // readList appends into the list it is given, so a fresh list must exist first; this
            // leaves allList non-null after unparcelling even when the source bean held null.
            this.allList = new ArrayList<Object>();
            in.readList(this.allList, Object.class.getClassLoader());
            // createStringArrayList returns null when a null list was written, so these two fields
            // can be null after unparcelling.
            this.modelRequires = in.createStringArrayList();
            this.stationDutys = in.createStringArrayList();
        }

        /**
         * Public static field found by name; it builds nested beans when the outer Parcel
         * constructor calls readParcelable.
         */
        public static final Parcelable.Creator<ProjectInfoBean> CREATOR = new Parcelable.Creator<ProjectInfoBean>() {
            @Override
            public ProjectInfoBean createFromParcel(Parcel source) {
                return new ProjectInfoBean(source);
            }

            @Override
            public ProjectInfoBean[] newArray(int size) {
                return new ProjectInfoBean[size];
            }
        };
    }





}
