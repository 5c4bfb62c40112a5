/*
 * iSAC settings: payload type 6, 16 kHz mono, rate 32000. The private constructor allows only the
 * factories: 30 ms gives 480 samples and 60 ms gives 960.
 */
package com.netease.rtc.voice.codec;

import com.netease.rtc.trace.OrcTrace;

public final class ISACCodec extends CodecInst{
	private ISACCodec(int productLength){
		payloadType = 6;
		
		sampleRate = 16000;
		channels = 1;
		rate = 32000;
		
		frameLength = (short)(sampleRate*productLength/1000);
	}
	
	public static ISACCodec create30Ms(){
		OrcTrace.info("CodecISACInst","createCodec30Ms16K");
		return new ISACCodec(30);
	}
	
	public static ISACCodec create60Ms(){
		OrcTrace.info("CodecISACInst","createCodec60Ms16K");
		return new ISACCodec(60);
	}
}
