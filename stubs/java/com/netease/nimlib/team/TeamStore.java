// Stand-in for the IM SDK's team store, in memory: teams by id, members by team and account, and
// this account's member flag per team.
package com.netease.nimlib.team;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TeamStore {
    private static final Map<String, TeamInfo> TEAMS = new HashMap<>();
    private static final Map<String, TeamMemberData> MEMBERS = new HashMap<>();

    public static synchronized TeamInfo queryTeam(String tid) {
        return TEAMS.get(tid);
    }

    public static synchronized void saveTeams(List<TeamInfo> teams) {
        for (TeamInfo t : teams) TEAMS.put(t.getId(), t);
    }

    public static synchronized void deleteTeam(String tid) {
        TEAMS.remove(tid);
    }

    public static synchronized long queryMemberFlag(String tid) {
        TeamInfo t = TEAMS.get(tid);
        return t != null && t.memberFlag ? 1 : 0;
    }

    public static synchronized TeamMemberData queryTeamMember(String tid, String account) {
        return MEMBERS.get(tid + "/" + account);
    }

    public static synchronized void saveTeamMembers(List<TeamMemberData> members) {
        for (TeamMemberData m : members) MEMBERS.put(m.getTid() + "/" + m.getAccount(), m);
    }
}
