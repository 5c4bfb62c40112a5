// Stand-in for the IM SDK's gender (0 unknown, 1 male, 2 female).
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN, MALE, FEMALE;

    public static GenderEnum genderOfValue(Integer value) {
        return value != null && value > 0 && value < 3 ? values()[value] : UNKNOWN;
    }
}
