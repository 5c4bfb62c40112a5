/*
 * Data bean for one list entry with text, icon and picture strings, ids, a parent id, state and
 * praise flags, a praise count and a creation time, nearly all kept as strings. Plain getters and
 * setters expose each field. writeToParcel and the private parcel constructor move thirteen
 * strings and the userID int in one fixed order, so the two must stay in step. A freshly built
 * bean starts with isMeSend and isMePraise set to "0".
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaGuaListInfoBean implements Parcelable, Serializable {
    private String text;
    /**
     * Starts as an empty string rather than null, so a bean made with the no-arg constructor has a
     * non-null icon until a setter or a parcel replaces it.
     */
    private String icon = "";
    private String keys;
    private String pics;
    private String id;
    private String name;
    private String state;
    private String parentID;
    private String children;
    private String total;
    private String isFriendPraise;
    private String praseCount;//点赞数
    private String isMeSend = "0";
    private String isMePraise = "0";
    private String picList = "";
    private String createTime;//创建时间
    private int userID;

    public BaGuaListInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so swapping two reads would silently put one value into the other's field. name, isMeSend
     * and picList are not read, so after a round trip they keep their declared initial values:
     * null, "0" and an empty string.
     */
    private BaGuaListInfoBean(Parcel in) {
        this.text = in.readString();
        this.icon = in.readString();
        this.keys = in.readString();
        this.pics = in.readString();
        this.id = in.readString();
        this.parentID = in.readString();
        this.state = in.readString();
        this.isFriendPraise = in.readString();
        this.praseCount = in.readString();
        this.isMePraise = in.readString();
        this.createTime = in.readString();
        this.children = in.readString();
        this.total = in.readString();
        // The single int is read last, matching the final writeInt; reading it any earlier would
        // shift every later string.
        this.userID = in.readInt();
    }

    public String getIsMeSend() {
        return isMeSend;
    }

    public void setIsMeSend(String isMeSend) {
        this.isMeSend = isMeSend;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPicList() {
        return picList;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public String getIsFriendPraise() {
        return isFriendPraise;
    }

    public void setIsFriendPraise(String isFriendPraise) {
        this.isFriendPraise = isFriendPraise;
    }

    public String getPraseCount() {
        return praseCount;
    }

    public void setPraseCount(String praseCount) {
        this.praseCount = praseCount;
    }

    public String getIsMePraise() {
        return isMePraise;
    }

    public void setIsMePraise(String isMePraise) {
        this.isMePraise = isMePraise;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild beans from a parcel, and uses
     * newArray when it needs an array of them.
     */
    public static final Parcelable.Creator<BaGuaListInfoBean> CREATOR = new Parcelable.Creator<BaGuaListInfoBean>() {
        @Override
        public BaGuaListInfoBean createFromParcel(Parcel in) {
            return new BaGuaListInfoBean(in);
        }

        @Override
        public BaGuaListInfoBean[] newArray(int size) {
            return new BaGuaListInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.icon);
        dest.writeString(this.keys);
        dest.writeString(this.pics);
        dest.writeString(this.id);
        dest.writeString(this.parentID);
        dest.writeString(this.state);
        dest.writeString(this.isFriendPraise);
        dest.writeString(this.praseCount);
        dest.writeString(this.isMePraise);
        dest.writeString(this.createTime);
        dest.writeString(this.children);
        dest.writeString(this.total);
        dest.writeInt(this.userID);
    }

}
