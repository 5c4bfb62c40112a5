/*
 * iLBC settings: payload type 5, 8 kHz mono, rate -1. The private constructor allows only the
 * factories: 30 ms gives 240 samples and 60 ms gives 480.
 */
package com.netease.rtc.voice.codec;

import com.netease.rtc.trace.OrcTrace;

public final class ILBCCodec extends CodecInst{
	private ILBCCodec(int productLength){
		payloadType = 5;
		
		sampleRate = 8000;
		channels = 1;
		rate = -1;
		
		frameLength = (short)(sampleRate*productLength/1000);
	}
	
	public static ILBCCodec create30Ms(){
		OrcTrace.info("CodecILBCInst","createCodec30Ms8K");
		return new ILBCCodec(30);
	}
	
	public static ILBCCodec create60Ms(){
		OrcTrace.info("CodecILBCInst","createCodec60Ms8K");
		return new ILBCCodec(60);
	}
}
