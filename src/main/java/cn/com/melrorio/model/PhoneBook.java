package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 通讯录联系人。image 为 upload/header/ 下的头像文件名，无头像时为 ""；isselected 1 表示选中；isUser 1 表示已注册。
 */
public class PhoneBook implements Parcelable, Serializable {
    private String phone = "";
    private String friendTruename = "";
    /**
     * image and isUser have no setters. They change only through the Parcel constructor or by
     * being filled by field name.
     */
    private String image = "";
    private int isselected = 0;
    private int isUser = 0;

    public PhoneBook() {
    }

    /**
     * The order must match writeToParcel: phone, friendTruename, image, isselected, isUser. Adding
     * a field means changing both at the same position.
     */
    private PhoneBook(Parcel in) {
        phone = in.readString();
        friendTruename = in.readString();
        image = in.readString();
        isselected = in.readInt();
        isUser = in.readInt();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFriendTruename() {
        return friendTruename;
    }

    public void setFriendTruename(String friendTruename) {
        this.friendTruename = friendTruename;
    }

    public String getImage() {
        return image;
    }

    public int getIsselected() {
        return isselected;
    }

    public void setIsselected(int isselected) {
        this.isselected = isselected;
    }

    public int getIsUser() {
        return isUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(friendTruename);
        dest.writeString(image);
        dest.writeInt(isselected);
        dest.writeInt(isUser);
    }

    public static final Parcelable.Creator<PhoneBook> CREATOR = new Parcelable.Creator<PhoneBook>() {
        @Override
        public PhoneBook createFromParcel(Parcel in) {
            return new PhoneBook(in);
        }

        @Override
        public PhoneBook[] newArray(int size) {
            return new PhoneBook[size];
        }
    };
}
