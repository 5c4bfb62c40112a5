// Stand-in: the same tagged record under another package name the tree uses (see com.netease.nimlib.connection.packet.property.RecordReader).
package com.netease.nimlib.connection.protocol.pack;

public class RecordReader extends com.netease.nimlib.connection.packet.property.RecordReader {
}
