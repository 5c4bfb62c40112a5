/*
 * Holds one user's profile decoded from a protocol record and exposes it through NimUserInfo.
 * fromRecord reads tags 1 and 3 to 10 plus tag 13, skipping tags 2, 11 and 12. UserInfoManager
 * writes the package-private fields directly to patch a profile and reads them back to build SQL
 * rows.
 */
package com.netease.nimlib.uinfo;

import com.netease.nimlib.connection.protocol.pack.RecordReader;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public final class UserInfoData implements NimUserInfo {

    String account;

    String name;

    String avatar;

    String signature;

    /**
     * Kept as a boxed number; getGenderEnum maps it to GenderEnum on every call instead of storing
     * the enum.
     */
    Integer gender;

    String email;

    String birthday;

    String mobile;

    String extension;

    /**
     * Has no getter; UserInfoManager reads it directly when writing the updatetime column.
     */
    long updateTime = 0;

    public UserInfoData() {
    }

    public static final UserInfoData fromRecord(RecordReader reader) {
        UserInfoData userInfo = new UserInfoData();
        userInfo.account = reader.getString(1);
        userInfo.name = reader.getString(3);
        userInfo.avatar = reader.getString(4);
        userInfo.signature = reader.getString(5);
        userInfo.gender = reader.getInt(6);
        userInfo.email = reader.getString(7);
        userInfo.birthday = reader.getString(8);
        userInfo.mobile = reader.getString(9);
        userInfo.extension = reader.getString(10);
        // The tag jumps from 10 to 13 here.
        userInfo.updateTime = reader.getLong(13);
        return userInfo;
    }

    @Override
    public final String getAccount() {
        return account;
    }

    @Override
    public final String getAvatar() {
        return avatar;
    }

    @Override
    public final String getBirthday() {
        return birthday;
    }

    @Override
    public final String getEmail() {
        return email;
    }

    @Override
    public final String getExtension() {
        return extension;
    }

    @Override
    public final GenderEnum getGenderEnum() {
        return GenderEnum.genderOfValue(gender);
    }

    @Override
    public final String getMobile() {
        return mobile;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getSignature() {
        return signature;
    }
}
