// Stand-in for the IM SDK's request record: service (module) and command, the body it writes, its
// packet header, and the transaction its reply completes.
package com.netease.nimlib.session.request;

import com.netease.nimlib.connection.packet.PacketHeader;
import com.netease.nimlib.connection.packet.pack.MessageWriter;
import com.netease.nimlib.invocation.Transaction;

public abstract class RequestRecord {
    public Transaction transaction;
    private PacketHeader header;

    public byte getModule() {
        return 0;
    }

    public byte getCommand() {
        return 0;
    }

    public MessageWriter createWriter() {
        return new MessageWriter();
    }

    public PacketHeader getHeader() {
        if (header == null) header = new PacketHeader().set(getModule(), getCommand());
        return header;
    }
}
