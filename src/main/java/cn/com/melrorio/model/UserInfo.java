package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息（登录、好友、消息里的 userInfo），字段名即服务端 JSON 键。
 * 字符串默认 ""，数字串默认 "0"，Gson 缺少的键保留这些默认值。
 */
public class UserInfo implements Parcelable, Serializable {
    /**
     * id is 0 until it is filled. It is also used as the chat account, so 0 would be taken as a
     * real account.
     */
    private int id;
    private String username = "";
    private String truename = "";
    private String nickname = "";
    private String email = "";
    private String sex = "";
    private String birthday = "";
    private String imageData = "";
    /**
     * image and projectEndDate have no setters. They change only through the Parcel constructor or
     * by being filled by field name.
     */
    private String image = "";
    /**
     * These three ids are ints defaulting to 0. The counters below are strings defaulting to "0".
     */
    private int projectStatus;
    private int projectAddress;
    private String projectEndDate = "";
    private int homeAddress;
    private String industry = "";
    /**
     * The counters are kept as strings and must be parsed before any arithmetic.
     */
    private String workYear = "0";
    private String sapYear = "0";
    private String messageNum = "0";
    private String friendNum = "0";
    private String applyNum = "0";
    private String collectNum = "0";
    private String bankType = "";
    private String bankAccount = "";
    private String subBranch = "";
    /**
     * The lists start empty, not null. Java serialization of this class also serializes them, so
     * their element types must be Serializable. EducationInfoBean is.
     */
    private List<SkillsInfoBean> userSkill = new ArrayList<SkillsInfoBean>();
    private List<EducationInfoBean> userEducation = new ArrayList<EducationInfoBean>();
    /**
     * strUserSkill has a setter but no getter.
     */
    private String strUserSkill = "";
    private String strUserEducation = "";
    private String strUserBg = "";
    private String strProjectExp = "";

    public UserInfo() {
    }

    /**
     * Reads must follow writeToParcel exactly: 29 values in the same order and types. Inserting a
     * field means adding it to both at the same index.
     */
    private UserInfo(Parcel in) {
        id = in.readInt();
        username = in.readString();
        truename = in.readString();
        nickname = in.readString();
        email = in.readString();
        sex = in.readString();
        birthday = in.readString();
        imageData = in.readString();
        image = in.readString();
        projectStatus = in.readInt();
        projectAddress = in.readInt();
        projectEndDate = in.readString();
        homeAddress = in.readInt();
        industry = in.readString();
        workYear = in.readString();
        sapYear = in.readString();
        messageNum = in.readString();
        friendNum = in.readString();
        applyNum = in.readString();
        collectNum = in.readString();
        bankType = in.readString();
        bankAccount = in.readString();
        subBranch = in.readString();
        // createTypedArrayList returns null if a null list was written. The lists are therefore
        // non-null after unparceling only if they were non-null before writing.
        userSkill = in.createTypedArrayList(SkillsInfoBean.CREATOR);
        userEducation = in.createTypedArrayList(EducationInfoBean.CREATOR);
        strUserSkill = in.readString();
        strUserEducation = in.readString();
        strUserBg = in.readString();
        strProjectExp = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getImage() {
        return image;
    }

    public int getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(int projectStatus) {
        this.projectStatus = projectStatus;
    }

    public int getProjectAddress() {
        return projectAddress;
    }

    public void setProjectAddress(int projectAddress) {
        this.projectAddress = projectAddress;
    }

    public String getProjectEndDate() {
        return projectEndDate;
    }

    public int getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(int homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getSapYear() {
        return sapYear;
    }

    public void setSapYear(String sapYear) {
        this.sapYear = sapYear;
    }

    public String getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(String messageNum) {
        this.messageNum = messageNum;
    }

    public String getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getSubBranch() {
        return subBranch;
    }

    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }

    public List<SkillsInfoBean> getUserSkill() {
        return userSkill;
    }

    public void setUserSkill(List<SkillsInfoBean> userSkill) {
        this.userSkill = userSkill;
    }

    public List<EducationInfoBean> getUserEducation() {
        return userEducation;
    }

    public void setUserEducation(List<EducationInfoBean> userEducation) {
        this.userEducation = userEducation;
    }

    public void setStrUserSkill(String strUserSkill) {
        this.strUserSkill = strUserSkill;
    }

    public String getStrUserEducation() {
        return strUserEducation;
    }

    public void setStrUserEducation(String strUserEducation) {
        this.strUserEducation = strUserEducation;
    }

    public String getStrUserBg() {
        return strUserBg;
    }

    public void setStrUserBg(String strUserBg) {
        this.strUserBg = strUserBg;
    }

    public String getStrProjectExp() {
        return strProjectExp;
    }

    public void setStrProjectExp(String strProjectExp) {
        this.strProjectExp = strProjectExp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is mirrored by the Parcel constructor. Keep the two in step.
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(truename);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(imageData);
        dest.writeString(image);
        dest.writeInt(projectStatus);
        dest.writeInt(projectAddress);
        dest.writeString(projectEndDate);
        dest.writeInt(homeAddress);
        dest.writeString(industry);
        dest.writeString(workYear);
        dest.writeString(sapYear);
        dest.writeString(messageNum);
        dest.writeString(friendNum);
        dest.writeString(applyNum);
        dest.writeString(collectNum);
        dest.writeString(bankType);
        dest.writeString(bankAccount);
        dest.writeString(subBranch);
        // Each list is written with its element type's own writeToParcel. Changing that type's
        // field order breaks reading it here as well.
        dest.writeTypedList(userSkill);
        dest.writeTypedList(userEducation);
        dest.writeString(strUserSkill);
        dest.writeString(strUserEducation);
        dest.writeString(strUserBg);
        dest.writeString(strProjectExp);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
