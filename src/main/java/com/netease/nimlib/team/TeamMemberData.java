/*
 * Holds one team member record decoded from a protocol record and exposes it through the
 * TeamMember interface. fromRecord reads fields by numeric tag (1 tid, 3 account, 4 type, 5 nick,
 * 7 join time, 9 in-team flag, 10 update time), and setType maps the raw type number to a
 * TeamMemberType.
 */
package com.netease.nimlib.team;

import com.netease.nimlib.connection.protocol.pack.RecordReader;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

public final class TeamMemberData implements TeamMember {

    public String tid;

    public String account;

    String teamNick;

    public TeamMemberType type;

    long joinTime;

    // 用户是否加入队0:未入群 1：已入群
    public int inTeamFlag;

    public long updateTime;

    public TeamMemberData() {
    }

    public static final TeamMemberData fromRecord(RecordReader reader) {
        TeamMemberData data = new TeamMemberData();
        data.tid = reader.getString(1);
        data.account = reader.getString(3);
        data.teamNick = reader.getString(5);
        data.setType(reader.getInt(4));
        data.inTeamFlag = reader.getInt(9);
        data.joinTime = reader.getLong(7);
        data.updateTime = reader.getLong(10);
        return data;
    }

    /**
     * Both fromRecord and outside callers go through here, so type always holds the mapped enum
     * rather than the raw number.
     */
    public final void setType(int typeValue) {
        this.type = TeamMemberType.typeOfValue(typeValue);
    }

    @Override
    public final String getAccount() {
        return account;
    }

    @Override
    public final String getTeamNick() {
        return teamNick;
    }

    @Override
    public final String getTid() {
        return tid;
    }

    @Override
    public final TeamMemberType getType() {
        return type;
    }

    @Override
    public final boolean isInTeam() {
        // Only the exact value 1 counts as in the team; 0 or any other number reads as not in the
        // team.
        return inTeamFlag == 1;
    }
}
