/*
 * Login result carrying a username, an isPreferences int, a UserInfo and an imToken. Only username
 * and isPreferences cross a Parcel, in that order. A copy rebuilt from a parcel has userInfo as a
 * new UserInfo from its initialiser and imToken as null.
 */
package cn.com.melrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class LoginresultData implements Parcelable, Serializable {
    public String username;
    public int isPreferences;

    public UserInfo userInfo = new UserInfo();
    /** 登录云聊的凭证，由服务器随登录发给（不写入Parcel，同userInfo） */
    public String imToken;

    public static final Parcelable.Creator<LoginresultData> CREATOR = new Parcelable.Creator<LoginresultData>() {
        @Override
        public LoginresultData createFromParcel(Parcel in) {
            return new LoginresultData(in);
        }

        @Override
        public LoginresultData[] newArray(int size) {
            return new LoginresultData[size];
        }
    };

    public LoginresultData() {
    }

    private LoginresultData(Parcel in) {
        this.username = in.readString();
        this.isPreferences = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeInt(this.isPreferences);
    }
}
