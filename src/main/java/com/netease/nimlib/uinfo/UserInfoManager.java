/*
 * Keeps user profiles and per-account relations in local storage and announces changes. For
 * profiles, updateUserInfo patches the current account's UserInfoData from tagged fields,
 * saveUserInfo wraps one item in a list, and saveUserInfoList writes rows into the uinfo table in
 * batches and then dispatches the list to observers. For relations, setBlacklisted and setMuted
 * load or create a RelationEntry, change one flag and save it through RelationStore; only
 * blacklisting also sends a BlackListChangedNotify.
 */
package com.netease.nimlib.uinfo;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.protocol.pack.RecordReader;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.util.SqlUtil;
import com.netease.nimlib.observer.NotificationDispatcher;
import com.netease.nimlib.observer.ObserverDispatcher;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoManager {

    /**
     * Applies only keys 3 to 10, the same tags fromRecord uses for these fields; other keys are
     * ignored. If no profile is found for the current account, the update is dropped and nothing
     * is saved.
     */
    public static void updateUserInfo(RecordReader reader) {
        UserInfoData userInfo = ServerTime.getUserInfo(NimCore.getAccount());
        if (userInfo == null) {
            return;
        }
        for (int i = 0; i < reader.fields.size(); i++) {
            switch (reader.keyAt(i)) {
                case 3:
                    userInfo.name = reader.valueAt(i);
                    break;
                case 4:
                    userInfo.avatar = reader.valueAt(i);
                    break;
                case 5:
                    userInfo.signature = reader.valueAt(i);
                    break;
                case 6:
                    userInfo.gender = Integer.valueOf(reader.valueAt(i));
                    break;
                case 7:
                    userInfo.email = reader.valueAt(i);
                    break;
                case 8:
                    userInfo.birthday = reader.valueAt(i);
                    break;
                case 9:
                    userInfo.mobile = reader.valueAt(i);
                    break;
                case 10:
                    userInfo.extension = reader.valueAt(i);
                    break;
                default:
                    break;
            }
        }
        // The whole object is saved, so fields not in the record are rewritten with their cached
        // values.
        saveUserInfo(userInfo);
    }

    public static void saveUserInfo(UserInfoData userInfo) {
        ArrayList<UserInfoData> userInfoDataList = new ArrayList<>(1);
        userInfoDataList.add(userInfo);
        saveUserInfoList(userInfoDataList);
    }

    public static void setBlacklisted(String account, boolean isBlack) {
        int newValue = isBlack ? 1 : 0;
        RelationEntry entry = RelationStore.getRelation(account);
        if (entry == null) {
            // A new entry starts with mute 0 and both timestamps 0; only the blacklist flag is
            // set.
            entry = new RelationEntry(account, 0, newValue, 0, 0);
        } else {
            entry.blackFlag = newValue;
        }
        ArrayList<RelationEntry> updates = new ArrayList<>(1);
        updates.add(entry);
        RelationStore.saveRelations(updates);
        // The account goes in the first slot when added and the second when removed;
        // setBlacklisted("a", false) sends (null, "a").
        NotificationDispatcher.dispatch(isBlack ? new BlackListChangedNotify(account, null) : new BlackListChangedNotify(null, account));
    }

    /**
     * Each item becomes one select of ten quoted literals joined by union, e.g. two items give "
     * select 'a',... union select 'b',...". The append order below must match the column list in
     * the INSERT.
     */
    public static void saveUserInfoList(List<UserInfoData> infoDataList) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < infoDataList.size(); i++) {
            UserInfoData userInfoData = infoDataList.get(i);

            if (sql.length() == 0) {
                sql.append(" select '");
            } else {
                sql.append(" union select '");
            }
            sql.append(SqlUtil.escape(userInfoData.getAccount())).append("','");
            sql.append(SqlUtil.escape(userInfoData.getName())).append("','");
            sql.append(SqlUtil.escape(userInfoData.getAvatar())).append("','");
            sql.append(SqlUtil.escape(userInfoData.getSignature())).append("','");
            // gender and updateTime are numbers and are appended without escaping.
            sql.append(userInfoData.gender).append("','");
            sql.append(SqlUtil.escape(userInfoData.getEmail())).append("','");
            sql.append(SqlUtil.escape(userInfoData.getBirthday())).append("','");
            sql.append(SqlUtil.escape(userInfoData.getMobile())).append("','");
            sql.append(SqlUtil.escape(userInfoData.getExtension())).append("','");
            sql.append(userInfoData.updateTime).append("'");
            // flush in chunks so a single statement does not grow too large
            if (sql.length() > 10000) {
                DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO uinfo (account,name,icon,sign,gender,email,birth,mobile,ex,updatetime)" + sql);
                sql = new StringBuilder();
            }
        }
        // Writes the leftover rows; an empty list executes no SQL but still notifies observers.
        if (sql.length() > 0) {
            DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO uinfo (account,name,icon,sign,gender,email,birth,mobile,ex,updatetime)" + sql);
        }
        ObserverDispatcher.dispatch(UserServiceObserve.class.getSimpleName() + "/observeUserInfoUpdate", infoDataList);
    }

    public static boolean isBlacklisted(String account) {
        RelationEntry entry = RelationStore.getRelation(account);
        return entry == null ? false : entry.isBlacklisted();
    }

    public static void setMuted(String account, boolean isMute) {
        int newValue = isMute ? 1 : 0;
        RelationEntry entry = RelationStore.getRelation(account);
        if (entry == null) {
            // Mirrors setBlacklisted, but no notification is dispatched for mute changes.
            entry = new RelationEntry(account, newValue, 0, 0, 0);
        } else {
            entry.muteFlag = newValue;
        }
        ArrayList<RelationEntry> updates = new ArrayList<>(1);
        updates.add(entry);
        RelationStore.saveRelations(updates);
    }

    /**
     * A missing entry counts as not muted, so this returns true for accounts never stored.
     */
    public static boolean isNotMuted(String account) {
        RelationEntry entry = RelationStore.getRelation(account);
        return entry == null || !entry.isMuted();
    }
}
