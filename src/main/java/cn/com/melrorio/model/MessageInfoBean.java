/*
 * Message record holding several ids (id, userID, applyProjectID, applyFriendID, newProjectID), a
 * useType, content, an isRead flag, an applyFriend UserInfo and a createTime, each exposed through
 * plain getters and setters. It is Parcelable, with one field order shared by writeToParcel and
 * the private parcel constructor. userID and applyFriend are outside that order, so a rebuilt
 * message has userID 0 and applyFriend null.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MessageInfoBean implements Parcelable, Serializable {
    private String id;
    private int userID;
    private String useType;
    private String content;
    private String applyProjectID;
    private int applyFriendID;
    private UserInfo applyFriend;
    private String isRead;
    private String newProjectID;
    /**
     * Starts empty rather than null, but the parcel constructor overwrites it with whatever was
     * written, which may be null.
     */
    private String createTime = "";

    public MessageInfoBean() {
    }

    /**
     * Reads eight values in writeToParcel's order. applyFriendID is the only int among them, so
     * moving its read would misplace every value read after it.
     */
    private MessageInfoBean(Parcel in) {
        this.id = in.readString();
        this.useType = in.readString();
        this.content = in.readString();
        this.applyProjectID = in.readString();
        this.applyFriendID = in.readInt();
        this.isRead = in.readString();
        this.newProjectID = in.readString();
        this.createTime = in.readString();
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

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApplyProjectID() {
        return applyProjectID;
    }

    public void setApplyProjectID(String applyProjectID) {
        this.applyProjectID = applyProjectID;
    }

    public int getApplyFriendID() {
        return applyFriendID;
    }

    public void setApplyFriendID(int applyFriendID) {
        this.applyFriendID = applyFriendID;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getNewProjectID() {
        return newProjectID;
    }

    public void setNewProjectID(String newProjectID) {
        this.newProjectID = newProjectID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserInfo getApplyFriend() {
        return applyFriend;
    }

    public void setApplyFriend(UserInfo applyFriend) {
        this.applyFriend = applyFriend;
    }

    /**
     * Android locates this static CREATOR by name to rebuild messages, and arrays of them, from
     * parcels.
     */
    public static final Parcelable.Creator<MessageInfoBean> CREATOR = new Parcelable.Creator<MessageInfoBean>() {
        @Override
        public MessageInfoBean createFromParcel(Parcel in) {
            return new MessageInfoBean(in);
        }

        @Override
        public MessageInfoBean[] newArray(int size) {
            return new MessageInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.useType);
        dest.writeString(this.content);
        dest.writeString(this.applyProjectID);
        dest.writeInt(this.applyFriendID);
        dest.writeString(this.isRead);
        dest.writeString(this.newProjectID);
        dest.writeString(this.createTime);
    }


}
