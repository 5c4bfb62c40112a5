/*
 * Stores long timestamps in a SharedPreferences file scoped to the current app key and account. It
 * keeps a roaming-message time that only moves forward and a time for each team's members.
 */
package com.netease.nimlib.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.NimCore;

/**
 * 时间存储帮助类
 */
public final class TimeStore {

    /**
     * The file is looked up on every call, so a change of account switches to that account's file;
     * MODE_MULTI_PROCESS requests reloading across processes.
     */
    private static SharedPreferences prefs() {
        return NimCore.getContext().getSharedPreferences("NIMSDK_Config_" + NimCore.getAppKey() + "_" + NimCore.getAccount(), Context.MODE_MULTI_PROCESS);
    }

    /**
     * 更新本地缓存漫游消息时间（仅当新时间更大时）
     *
     * @param time 时间
     */
    public static void updateRoamingMsgTime(long time) {
        // An unset key reads as 0, so the first positive time is stored and later smaller times
        // are ignored.
        if (time > getLong2("k_roaming_msg")) {
            putLong("k_roaming_msg", time);
        }
    }

    /**
     * 设置群成员时间测点
     *
     * @param tid  群id
     * @param time 时间
     */
    public static void setTMemberTime(String tid, long time) {
        putLong("k_tmember_tt_" + tid, time);
    }

    /**
     * 获取群成员时间测点
     *
     * @param tid 群id
     */
    public static long getTMemberTime(String tid) {
        return getLong2("k_tmember_tt_" + tid);
    }

    public static long getLong2(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long val) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putLong(key, val);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
