// Stand-in for the IM SDK's team: the fields the team sync sets (record tags 1 id, 3 name, 12 update
// time, 14 announcement, 15 introduce, 16 verify type, 18 extension, 19 server extension).
package com.netease.nimlib.team;

import com.netease.nimlib.connection.protocol.property.RecordReader;

public class TeamInfo {
    public String id, name, announcement, introduce, extension, extServer;
    public long updateTime;
    public int verifyType;
    public boolean memberFlag;

    public static TeamInfo fromProperties(RecordReader r) {
        TeamInfo t = new TeamInfo();
        t.id = r.getString(1);
        t.name = r.getString(3);
        t.updateTime = r.getLong(12);
        t.announcement = r.getString(14);
        t.introduce = r.getString(15);
        t.verifyType = r.getInt(16);
        t.extension = r.getString(18);
        t.extServer = r.getString(19);
        return t;
    }

    public String getId() {
        return id;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
