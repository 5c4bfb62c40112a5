// Stand-in for the IM SDK's readable protocol annotation: service id (command) and its command ids (tag).
package com.netease.nimlib.session.response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MessageInfo {
    int command();

    String[] tag();
}
