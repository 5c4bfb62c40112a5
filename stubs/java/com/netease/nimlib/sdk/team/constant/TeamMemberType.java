// Stand-in for the IM SDK's team member roles (0 normal, 1 owner, 2 manager, 3 applying).
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal, Owner, Manager, Apply;

    public static TeamMemberType typeOfValue(int value) {
        return value >= 0 && value < 4 ? values()[value] : Normal;
    }
}
