/*
 * Java side of a native voice engine whose lifetime is controlled by a lock-guarded reference
 * count. Only acquireRef(true) can create the engine, and only for the first reference; the handle
 * returned by create is stored in nativeVoiceEngine. acquireRef(false) succeeds only if the count
 * was already positive. The releaseRef that brings the count to zero disposes the engine and
 * releases the trace. Native code calls sendPacket to hand outgoing packets to the PacketCallback
 * given in the constructor.
 */
package com.netease.rtc.voice;

import com.netease.rtc.trace.OrcTrace;

import java.util.concurrent.locks.ReentrantLock;

public class VoiceEngineNative {
	public native boolean isMute();
	public native void setMute(final boolean muting);
	
	public native String version();
	public native int init(boolean useNe,boolean mute,boolean dump,boolean debug,int cpu,int platform);
	public native void deleteChannel(long channelId);
	public native void createChannel(long channelId);
	public native boolean receivePacket(long channel,byte[] data,final int offset,final int length,final long extra);
	public native boolean getReceiveChannelStatistics(long channel,int[] statistics);
	public native boolean getSendChannelStatistics(int[] statistics);
	
	
	/* send interface */
	public native void setSendCodec(final short payloadType,final long pacSize,final short channels,final short rate,final long bitrate);
	public native void setSendCodecRate(final long bitrate);
	public native void setRecordDelayMs(final int delayMs);
	public native int startSend();
	public native int stopSend();
	
	/* receive interface */
	public native int startReceiving(long channel);
	public native int stopReceiving(long channel);
	public native int startPlayout();
	public native int stopPlayout();
	public native int startPlayoutOnChannel(long channel);
	public native int stopPlayoutOnChannel(long channel);
	
	public native void enableApmDump();
	public native void enableRenderDump();
	public native void enableRecordDump();
	public native void enableLocalReceive();

	public native void setAecmMode(final int mode);
	public native void setEngineManualMode(final short payloadType, final int sampleRate);
	public native int adjustPacketSize(final boolean useWiFi);
	public native void setJitterType(final int type);
	public native int recordDataIsAvailable(byte[] data,final int length,final int nPackets);
	
	public native void dispose();
	private native long create();
	
	/**
	 * Number of current holders, read and written only under lock; 0 means no native engine
	 * exists.
	 */
	private int ref_count = 0;
	private ReentrantLock lock = new ReentrantLock();
	private PacketCallback object;
	private long nativeVoiceEngine;
	
	public VoiceEngineNative(final PacketCallback o){
		object = o;
	}
	
	/**
	 * The trace is acquired before creation and released in dispose_, so trace use follows engine
	 * lifetime.
	 */
	private long create_(){
		OrcTrace.acquire();
		long engine = create();
		return engine;
	}
	
	/**
	 * Example: count 0, acquireRef(false) raises it to 1, undoes that and returns false; count 1,
	 * acquireRef(false) raises it to 2 and returns true.
	 */
	public boolean acquireRef(final boolean isTest){
		try{
			lock.lock();
			ref_count++;
			if(ref_count==1){
				if(isTest){
					OrcTrace.info("VoiceEngineNative","create voice engine");
					nativeVoiceEngine = create_();
					return true;
				}
				else{
					ref_count--;
					return false;
				}
			}
			// The count is 1 only in the branch above, so here it is at least 2 and this returns
			// true.
			return ref_count>1;
		}
		finally{
			lock.unlock();
		}
	}
	
	/**
	 * Example: count 1 drops to 0 and disposes the engine; count 0 drops to -1 and is reset to 0
	 * with no dispose.
	 */
	public void releaseRef(){
		try{
			lock.lock();
			ref_count--;
			if(ref_count==0){
				// Start time taken so the log shows how long dispose took.
				final long time = System.currentTimeMillis();
				dispose_();
				nativeVoiceEngine = 0;
				OrcTrace.info("VoiceEngineNative","dispose voice engine:"+(System.currentTimeMillis()-time));
			}
			else if(ref_count<0){
				ref_count = 0;
			}
		}
		finally{
			lock.unlock();
		}
	}
	
	
	private void dispose_(){
		dispose();
		OrcTrace.release();
	}
	
	// called from native code
	private void sendPacket(final byte[] data,final int offset,final int length){
		if(object!=null){
			object.onPacket(data,offset,length);
		}
	}
	
	public static interface PacketCallback{
		public void onPacket(byte[] data,int offset,int len);
	}
}
