// Stand-in for the IM link's record decoding (the format MessageWriter.write(record) writes).
package com.netease.nimlib.connection.packet.pack;

import com.netease.nimlib.connection.packet.record.RecordReader;

public final class RecordCodec {
    public static RecordReader read(ProtocolMessage in) {
        RecordReader record = new RecordReader();
        for (int n = in.readCount(); n > 0; n--) {
            int tag = in.readShort();
            record.put(tag, in.readString());
        }
        return record;
    }
}
