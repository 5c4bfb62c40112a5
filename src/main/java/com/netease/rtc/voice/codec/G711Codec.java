/*
 * G.711 settings: payload type 2, 8 kHz mono, rate -1. The 60 ms factory gives a frameLength of
 * 8000*60/1000 = 480 samples.
 */
package com.netease.rtc.voice.codec;

import com.netease.rtc.trace.OrcTrace;

public final class G711Codec extends CodecInst{
	public G711Codec(int productLength){
		payloadType = 2;
		
		sampleRate = 8000;
		channels = 1;
		rate = -1;
		
		frameLength = (short)(sampleRate*productLength/1000);
	}
	
	public static G711Codec create(){
		OrcTrace.info("CodecG711Inst","createCodec60Ms8K");
		return new G711Codec(60);
	}
}
