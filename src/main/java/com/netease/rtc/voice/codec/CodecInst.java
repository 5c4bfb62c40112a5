/*
 * Mutable codec settings that subclasses overwrite in their constructors.
 */
package com.netease.rtc.voice.codec;

/* 
默认使用isac编码，PT为6，采样率16k
 */
public abstract class CodecInst{
	public short payloadType = 6;
	public int sampleRate = 16000;
	public short channels = 1;
	public int rate = 32000;
	/**
	 * Samples per packet; the default 480 is 30 ms at 16000 Hz.
	 */
	public short frameLength = 480;
}
