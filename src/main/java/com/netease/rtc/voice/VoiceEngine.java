/*
 * Captures microphone audio on a background thread and feeds it to a native voice engine. Packets
 * that the native side sends back go to the caller's AudioDataCallback. Every engine call is
 * wrapped in acquireRef(false) and releaseRef. acquireRef(false) never creates the engine, so
 * these calls take effect only while another holder keeps it alive. The Sender owns an
 * AudioRecorder. Its start initializes and starts the recorder, then launches a thread that reads
 * 10 ms frames into recordDataIsAvailable until stop sets the stopped flag.
 */
package com.netease.rtc.voice;

import android.content.Context;

import com.netease.rtc.AudioDataCallback;
import com.netease.rtc.trace.OrcTrace;
import com.netease.rtc.voice.audio.AudioConfig;
import com.netease.rtc.voice.audio.AudioRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VoiceEngine  implements VoiceEngineNative.PacketCallback{
	public VoiceEngineNative engine;
	public AudioConfig config;
	public Sender sender = null;
	Context context;
	
	/*! 
	   @param context :Android context
	   @param packetListener:语音输出回调*/
	private AudioDataCallback packetListener;
	public VoiceEngine(Context context,AudioDataCallback packetListener){
		this.context = context.getApplicationContext();
		engine = new VoiceEngineNative(this);
		config = new AudioConfig(context);
		// Sender is built after the context field is assigned, because its AudioRecorder field
		// initializer reads that outer context.
		sender = new Sender();
		this.packetListener = packetListener;
	}
	
	public final class Sender{
		byte[] buffer = null;
		AtomicBoolean stopped= new AtomicBoolean(false);
		AudioRecorder recorder = new AudioRecorder(context);
		int frameSize;
		private SenderThread thread;
		
		private final class SenderThread extends Thread{
			public void run(){
				OrcTrace.info("VoiceEngine-Java","sender thread is start");
				// This fails when nothing else holds the engine; the recorder is then stopped so
				// isRunning reports false, and the thread exits without a matching releaseRef.
				if(engine.acquireRef(false)==false){
					OrcTrace.info("VoiceEngine-Java","acquire voe error");
					
					if(recorder.recording){
			            recorder.stop();
					}
					return;
				}
				
				// While the recorder is not recording the loop sleeps 10 ms per pass; an interrupt
				// from stop also ends it.
				while(stopped.get()==false){
					if(recorder.recording){
						// A full read returns a positive frame count, so any positive result means
						// the buffer holds a whole 10 ms frame.
						int result = recorder.read(buffer,frameSize);
						if(result>0){	
							try{
								engine.setRecordDelayMs(10);
								
						        result = engine.recordDataIsAvailable(buffer,1,recorder.sampleRate);
						        if(result<0){
						        	OrcTrace.error("VoiceEngine-Java","send audio error");
						        }
							}
							catch(Exception e){
								OrcTrace.error("VoiceEngine-Java",e.getMessage());
							}
						}
						else{
							OrcTrace.error("VoiceEngine-Java","read record audio error");
						}
					}
					else{
						try{
							Thread.sleep(10);
						}catch(InterruptedException e){
							stopped.set(true);
						}
					}
				}
				OrcTrace.info("VoiceEngine-Java","sender thread is stop");
				
				// Balances the successful acquireRef at the top of run.
				engine.releaseRef();
			}
		};
		
		public synchronized boolean start(){
			boolean result = true;
			if(recorder.recording){
				OrcTrace.error("VoiceEngine-Java","sender is already running");
				return true;
			}
			
			result = recorder.init()!=-1;
			if(result){
				// Bytes in 10 ms of 16-bit mono audio, e.g. 16000 Hz gives (16000<<1)*10/1000 =
				// 320 bytes; sampleRate is only set by init, so this must follow it.
				frameSize = (recorder.sampleRate<<1)*10/1000;
				buffer = new byte[frameSize];

				result = recorder.start()!=-1;
				if(result){
					// Reset before the new thread starts so a flag left by an earlier stop does
					// not end it at once.
					stopped.set(false);
					thread = new SenderThread();
					thread.setName("voice_sender");
					thread.start();
				}
			}
			else{
				OrcTrace.error("VoiceEngine-Java","sender init error");
			}
			return result;
		}
		
		public synchronized void stop(){
			// The flag is set before the interrupt so the thread exits whether it is sleeping or
			// reading; recorder.stop waits on the recorder lock for a read in progress.
			stopped.set(true);
			if(thread!=null){
				thread.interrupt();
			}
			
			if(recorder.recording){
				recorder.stop();
			}
		}
		
		public synchronized boolean isRunning(){
			return recorder.recording;
		}
		
	}
	
	public final void setJitterType2(final int type){
		if(engine.acquireRef(false)){
			engine.setJitterType(type);
		}
		// If acquireRef failed, the count is already back at 0; this call drops it to -1, which
		// releaseRef clamps to 0 without disposing. The wrappers below use the same pairing.
		engine.releaseRef();
	}	
	public final void setMute2(final boolean muting){
		if(engine.acquireRef(false)){
			engine.setMute(muting);
		}
		engine.releaseRef();
	}
	
	/**
	 * Reached through VoiceEngineNative.sendPacket; packets are dropped when no listener was
	 * given.
	 */
	@Override
	public final void onPacket(byte[] data, int offset, int len) {
		if(packetListener!=null){
			packetListener.onPlayback(data,offset,len);
		}
	}
	
	/**
	 * True only when the engine is held and native stopReceiving returns 0.
	 */
	public final boolean stopReceiving2(long channel){
		boolean result = false;
		if(engine.acquireRef(false)){
			result = engine.stopReceiving(channel)==0;
		}
		engine.releaseRef();
		return result;
	}
	
	/**
	 * Returns 0 when the engine is not held.
	 */
	public final int adjustPacketSize2(boolean useWiFi){
		int size = 0;
		if(engine.acquireRef(false)){
			size = engine.adjustPacketSize(useWiFi);
		}
		engine.releaseRef();
		return size;
	}
	
	public final void createChannel2(long phone){
		if(engine.acquireRef(false)){
			engine.createChannel(phone);
		}
		engine.releaseRef();
	}

	public final void deleteChannel2(long phone){
		if(engine.acquireRef(false)){
			engine.deleteChannel(phone);
		}
		engine.releaseRef();
	}
}
