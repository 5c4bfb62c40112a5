/*
 * Builds each new channel's pipeline as decoder, encoder, then ConnectionHandler, in that order.
 * The two codecs receive the cipher object the manager holds when the channel is initialized, not
 * the manager itself.
 */
package com.netease.nimlib.connection.socket;

import com.netease.nimlib.connection.socket.codec.FrameDecoder;
import com.netease.nimlib.connection.socket.codec.FrameEncoder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

final class PipelineInitializer extends ChannelInitializer {
    final ConnectionManager manager;

    PipelineInitializer(ConnectionManager container) {
        manager = container;
    }

    @Override
    protected void initChannel(Channel channel) {
        ChannelPipeline pipeline = ((SocketChannel) channel).pipeline();
        pipeline.addLast("decoder", new FrameDecoder(manager.cipher));
        pipeline.addLast("encoder", new FrameEncoder(manager.cipher));
        pipeline.addLast("handler", new ConnectionHandler(this.manager));
    }
}
