// Stand-in: the same tagged record under another package name the tree uses (see com.netease.nimlib.connection.protocol.pack.RecordReader).
package com.netease.nimlib.connection.packet.record;

public class RecordReader extends com.netease.nimlib.connection.protocol.pack.RecordReader {
}
