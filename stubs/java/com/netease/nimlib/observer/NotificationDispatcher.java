// Stand-in for the IM SDK's notices of team, member and relation changes to observers.
package com.netease.nimlib.observer;

import java.util.List;

public final class NotificationDispatcher {
    public static void dispatch(Object notify) {
        ObserverDispatcher.dispatch("notify", notify);
    }

    public static void notifyTeamUpdate(Object team) {
        ObserverDispatcher.dispatch("TeamServiceObserver/observeTeamUpdate", team);
    }

    public static void notifyTeamRemove(Object team) {
        ObserverDispatcher.dispatch("TeamServiceObserver/observeTeamRemove", team);
    }

    public static void notifyMemberUpdate(List<?> members) {
        ObserverDispatcher.dispatch("TeamServiceObserver/observeMemberUpdate", members);
    }
}
