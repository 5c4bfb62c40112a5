/*
 * Wraps AudioRecord for 16-bit mono capture at the sample rate chosen by AudioManagerWrapper. init
 * must run before start: it sizes the buffer, rebuilds the AudioRecord and attaches audio effects.
 * start begins recording and sets the public recording flag, and read fills a caller buffer. stop
 * stops and releases the AudioRecord and effects, so the next session needs init again. read and
 * stop share a lock, so the record object cannot be released during a read.
 */
package com.netease.rtc.voice.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;

import com.netease.rtc.device.AudioManagerWrapper;
import com.netease.rtc.trace.OrcTrace;
import com.netease.rtc.voice.effect.AudioEffectManager;

import java.util.concurrent.locks.ReentrantLock;

public final class AudioRecorder{
	private Context context;
	private AudioEffectManager audioEffects;
	
	public int sampleRate;
	private AudioRecord audioRecord = null;
	private final ReentrantLock lock = new ReentrantLock();
	/**
	 * Thread priority applies to the calling thread, so it is set from inside the first read; stop
	 * sets this back to true so the next reading thread gets the raised priority.
	 */
	private boolean priorityPending = true;
	public boolean recording = false;
	
	/**
	 * Samples in 5 ms, e.g. 16000 / 200 = 80; returned by init and by a full read.
	 */
	private int frameSize = 0;
	
	public AudioRecorder(Context context){
		this.context = context;
	}

	public final int init(){
		sampleRate = AudioManagerWrapper.getInstance(context).sampleRate;
		OrcTrace.info("NeRtcAudioRecord-Java","Create NeRtcAudioRecorcd sample rate:" + sampleRate);
		
		final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Three times the platform minimum, or ten times for one specific device model and
		// manufacturer.
		int bufferSizeInBytes = minBufferSize * 3;
		if (Build.MODEL.startsWith("YP-G") && Build.MANUFACTURER.compareToIgnoreCase("Samsung") == 0) {
			bufferSizeInBytes = minBufferSize * 10;
		}		
		frameSize = sampleRate/200;

		// Releases an AudioRecord left from an earlier init before building a new one.
		if(audioRecord!=null){
			audioRecord.release();
			audioRecord = null;
		}
		
		try {
			audioRecord = new AudioRecord(AudioManagerWrapper.getInstance(context).audioSource,sampleRate,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT,bufferSizeInBytes);
		} catch(Exception e){
			OrcTrace.error("NeRtcAudioRecord-Java","Create AudioRecord error " + e.getMessage());
			return -1;
		}
		
		// The constructor can return without throwing yet leave the record uninitialized, which is
		// treated as failure.
		if(audioRecord.getState()!=AudioRecord.STATE_INITIALIZED){
			OrcTrace.error("NeRtcAudioRecord-Java","AudioRecord State error " + audioRecord.getState());
			return -1;
		}
		
		if(android.os.Build.VERSION.SDK_INT>=16&&audioRecord!=null){
			audioEffects = new AudioEffectManager(audioRecord.getAudioSessionId());
			audioEffects.enableEffects();
		}
		OrcTrace.info("NeRtcAudioRecord-Java","Init recorder succeed. samplerate->" + audioRecord.getSampleRate() +",channelConfig->"+audioRecord.getChannelConfiguration());
		// Returns a count of samples, not bytes; callers only compare it with -1.
		return frameSize;
	}

	/**
	 * Returns -2 if there is no AudioRecord (before init or after stop), -1 on a short read or an
	 * exception, and frameSize on a full read. For example, a 320-byte read at 16000 Hz returns
	 * 80.
	 */
	public final int read(byte[] buffer,int length){
		lock.lock();
		int result = -1;
		try{
			if(audioRecord==null){
				return -2;
			}

			if(priorityPending==true){
				try{
					//设置录音线程优先级
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				}catch(Exception e){
					e.printStackTrace();
				}
				priorityPending = false;
			}
			
			result = audioRecord.read(buffer,0,length);
			
			if(result!=length){
				OrcTrace.error("NeRtcAudioRecord-Java","AudioRecord Read Data error: " + result + "#"+length);
				return -1;				
			}
			return frameSize;
		}catch(Exception e){
			OrcTrace.info("NeRtcAudioRecord-Java","AudioRecord Record Data error: " + e);
		}
		finally{
			lock.unlock();
		}
		return result;
	}
	
	/**
	 * Requires a successful init; recording becomes true only if startRecording does not throw.
	 */
	public final int start(){
		try{
			audioRecord.startRecording();
		}catch(IllegalStateException e){
			OrcTrace.error("NeRtcAudioRecord-Java","AudioRecord Start error " + e.getMessage());
			return -1;
		}
		recording = true;
		OrcTrace.info("NeRtcAudioRecord-Java","Start recorder succeed");
		return 0;
	}

	/**
	 * Only stops the AudioRecord if it is actually recording, but always releases it. If stop
	 * throws, returns -1 and leaves the AudioRecord, effects and recording flag as they were.
	 */
	public final int stop(){
		lock.lock();
		try{
			if(audioRecord!=null&&audioRecord.getRecordingState()==AudioRecord.RECORDSTATE_RECORDING){
				try{
					audioRecord.stop();
				}catch(IllegalStateException e){
					OrcTrace.error("NeRtcAudioRecord-Java","AudioRecord Stop error " + e.getMessage());
					return -1;
				}
			}
			if(audioRecord!=null){
				audioRecord.release();
			}
			audioRecord = null;
			
			if(Build.VERSION.SDK_INT>=16&&audioEffects!=null){
				audioEffects.releaseEffects();
				audioEffects = null;
			}
		}
		finally{
			// Set in finally so the raised priority is reapplied on the next session even after a
			// failed stop.
			priorityPending = true;
			lock.unlock();
		}
		recording = false;
		OrcTrace.info("NeRtcAudioRecord-Java", "Stop recorder succeed");
		return 0;
	}
}
