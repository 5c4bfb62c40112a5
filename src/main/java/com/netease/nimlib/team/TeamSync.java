/*
 * Applies team and team-member changes from protocol records to the local store and then notifies
 * observers. Data arrives as integer-keyed RecordReader instances, either directly or converted
 * from JSON by fromJson. The update methods load the stored TeamInfo or TeamMemberData, copy only
 * the keys they recognise, and save through saveTeam or saveTeamMember. Removal marks member rows
 * invalid with SQL and either flags or deletes the team row. When the current account's own member
 * record is saved, updateOwnTeamFlag compares its flag with the stored one and announces a team
 * update if they differ.
 */
package com.netease.nimlib.team;

import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.protocol.property.RecordReader;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.util.SqlEscaper;
import com.netease.nimlib.observer.EventBus;
import com.netease.nimlib.observer.NotificationDispatcher;
import com.netease.nimlib.session.TimeStore;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class TeamSync {

    /**
     * Every key must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException; all values are stored as strings, e.g. {"3":"a"} puts "a" under key
     * 3.
     */
    public static RecordReader fromJson(JSONObject json) {
        RecordReader reader = new RecordReader();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            reader.put(Integer.parseInt(key), JsonUtils.optString(json, key));
        }
        return reader;
    }

    /**
     * Reads the nested "tinfo" object; empty content, bad JSON, a missing "tinfo" or a non-numeric
     * key all end in null.
     */
    public static TeamInfo parseTeamInfo(String content) {
        TeamInfo teamInfo = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                teamInfo = TeamInfo.fromProperties(fromJson(new JSONObject(content).getJSONObject("tinfo")));
            } catch (Exception e) {
                // malformed content yields null
            }
        }
        return teamInfo;
    }

    /**
     * Does nothing if the member is not stored locally; only keys 5 and 7 are copied, and every
     * other key in the record is ignored.
     */
    public static void updateTeamMember(RecordReader reader) {
        String tid = reader.getString(1);
        String account = reader.getString(3);
        TeamMemberData teamMember = TeamStore.queryTeamMember(tid, account);
        if (null == teamMember) {
            return;
        }
        // Walks the record's entries by index, using keyAt to get each entry's key.
        for (int i = 0; i < reader.properties.size(); i++) {
            int sqlKeyId = reader.keyAt(i);
            switch (sqlKeyId) {
                case 5:
                    teamMember.teamNick = reader.getString(sqlKeyId);
                    break;
                case 7:
                    teamMember.joinTime = reader.getLong(sqlKeyId);
                    break;
                default:
                    break;
            }
        }
        saveTeamMember(teamMember);
    }

    public static void saveTeam(TeamInfo teamInfo) {
        // The caller's memberFlag is overwritten by the flag stored for this team id before
        // saving.
        teamInfo.memberFlag = TeamFlags.isSet(TeamStore.queryMemberFlag(teamInfo.getId()));
        List<TeamInfo> tFromJson = new ArrayList<>(1);
        tFromJson.add(teamInfo);
        TeamStore.saveTeams(tFromJson);
        NotificationDispatcher.notifyTeamUpdate(teamInfo);
    }

    /**
     * Runs the own-flag check first, so a team update notification can come before the member
     * update notification.
     */
    public static void saveTeamMember(TeamMemberData teamMember) {
        updateOwnTeamFlag(teamMember);
        List<TeamMemberData> tmFromJson = new ArrayList<>(1);
        tmFromJson.add(teamMember);
        TeamStore.saveTeamMembers(tmFromJson);
        List<TeamMemberData> memberAddList = new ArrayList<>(1);
        memberAddList.add(teamMember);
        NotificationDispatcher.notifyMemberUpdate(memberAddList);
    }

    public static void updateTeamInfo(final String tid, RecordReader reader) {
        TeamInfo info = TeamStore.queryTeam(tid);
        if (null == info) {
            return;
        }
        // Text fields take valueAt(i) directly, while numeric fields are read again by key through
        // getLong or getInt.
        for (int i = 0; i < reader.properties.size(); i++) {
            int sqlKeyId = reader.keyAt(i);
            switch (sqlKeyId) {
                case 3:
                    info.name = reader.valueAt(i);
                    break;
                case 12:
                    info.updateTime = reader.getLong(sqlKeyId);
                    break;
                case 14:
                    info.announcement = reader.valueAt(i);
                    break;
                case 15:
                    info.introduce = reader.valueAt(i);
                    break;
                case 16:
                    info.setVerifyType(reader.getInt(sqlKeyId));
                    break;
                case 18:
                    info.setExtension(reader.valueAt(i));
                    break;
                case 19:
                    info.extServer = reader.valueAt(i);
                    break;
                default:
                    break;
            }
        }
        // Not reached when the team is missing locally, so updates for unknown teams are dropped
        // without any notification.
        saveTeam(info);
    }


    /**
     * Marks the member invalid instead of deleting the row; both ids are passed through SqlEscaper
     * before being placed in the SQL text.
     */
    public static void removeMember(String tid, String account) {
        StringBuilder sb = new StringBuilder();
        sb.append("update ");
        sb.append("tuser set valid='0'");
        sb.append(" where ");
        sb.append("tid='").append(SqlEscaper.escape(tid));
        sb.append("' and ");
        sb.append("account='").append(SqlEscaper.escape(account)).append("'");
        DatabaseManager.getInstance().getDatabase().execSQL(sb.toString());
        // The remove event carries whatever queryTeamMember returns after the update, and is
        // skipped when that is null.
        TeamMemberData teamMemberData = TeamStore.queryTeamMember(tid, account);
        if (teamMemberData != null) {
            EventBus.post(TeamServiceObserver.class.getSimpleName() + "/observeMemberRemove",
                    teamMemberData);
        }
    }

    public static void removeMembers(String tid, List<String> accounts) {
        for (String account : accounts) {
            removeMember(tid, account);
        }
    }

    /**
     * With disableTeam the team row stays, with valid_flag set to '0'; otherwise the row is
     * deleted. In both cases all members of the team are invalidated and the team's member time is
     * reset to 0.
     */
    public static void removeTeam(String tid, boolean disableTeam, boolean notifyRemove) {
        TeamInfo removed = null;
        if (disableTeam) {
            String sql = "UPDATE team set valid_flag='0' where id='" + SqlEscaper.escape(tid) + "'";
            DatabaseManager.getInstance().getDatabase().execSQL(sql);
        } else {
            removed = TeamStore.queryTeam(tid);
            TeamStore.deleteTeam(tid);
        }
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(tid) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
        TimeStore.setTMemberTime(tid, 0);
        if (notifyRemove) {
            // A disabled team is queried after the update; a deleted team is the one read before
            // the delete.
            NotificationDispatcher.notifyTeamRemove(disableTeam ? TeamStore.queryTeam(tid) : removed);
        }
    }

    /**
     * Flags are checked for each member first, then the whole list is saved in one call and
     * announced in one notification.
     */
    public static void saveTeamMembers(ArrayList<TeamMemberData> teamMemberList) {
        for (TeamMemberData m : teamMemberList) {
            updateOwnTeamFlag(m);
        }
        TeamStore.saveTeamMembers(teamMemberList);
        NotificationDispatcher.notifyMemberUpdate(teamMemberList);
    }

    /**
     * Acts only on the logged-in account's record. The flag derived from joinTime is compared with
     * the stored flag, and when they differ a team that exists locally gets the new flag and a
     * team update is sent.
     */
    private static void updateOwnTeamFlag(final TeamMemberData m) {
        // update team flag
        if (m.getAccount().equals(NimCore.getAccount())) {
            boolean memberFlag = TeamFlags.isSet(m.joinTime);
            if (TeamFlags.isSet(TeamStore.queryMemberFlag(m.getTid())) != memberFlag) {
                TeamInfo team = TeamStore.queryTeam(m.getTid());
                if (team != null) {
                    team.memberFlag = memberFlag;
                    NotificationDispatcher.notifyTeamUpdate(team);
                }
            }
        }
    }
}
