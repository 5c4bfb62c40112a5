/*
 * Opus settings: payload type 4, 16 kHz mono, rate -1. The public constructor accepts any duration
 * in milliseconds. The factories give 640, 960 and 1600 samples for 40, 60 and 100 ms. frameLength
 * is a short, so only durations up to 2047 ms fit.
 */
package com.netease.rtc.voice.codec;

import com.netease.rtc.trace.OrcTrace;

public final class OpusCodec extends CodecInst{
	public OpusCodec(int productLength){
		payloadType = 4;
		
		sampleRate = 16000;
		channels = 1;
		rate = -1;
		
		frameLength = (short)(sampleRate*productLength/1000);
	}
	
	public static OpusCodec create40Ms(){
		OrcTrace.info("CodecOpusInst","createCodec40Ms16K");
		return new OpusCodec(40);
	}
	
	public static OpusCodec create60Ms(){
		OrcTrace.info("CodecOpusInst","createCodec60Ms16K");
		return new OpusCodec(60);
	}
	
	public static OpusCodec create100Ms(){
		OrcTrace.info("CodecOpusInst","createCodec100Ms16K");
		return new OpusCodec(100);
	}

}
