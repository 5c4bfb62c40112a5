// Stand-in for the IM SDK's team member.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {
    String getAccount();

    String getTeamNick();

    String getTid();

    TeamMemberType getType();

    boolean isInTeam();
}
