/*
 * Reads the device's preferred output sample rate and frames per buffer from AudioManager on API
 * 17 and later. Otherwise, or when a property is null, it keeps 44100 Hz and 256 frames. It also
 * records whether the low-latency audio feature is present.
 */
package com.netease.rtc.voice.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

public final class AudioConfig{
	public int sampleRate,framesPerBuffer;
	public boolean lowLatency;
	
	public AudioConfig(Context context){
		AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		sampleRate = 44100;
		framesPerBuffer = 256;
		if(Build.VERSION.SDK_INT>=17){
			String str = mgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
			if(str!=null){
				sampleRate = Integer.parseInt(str);
			}
			str = mgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
			if(str!=null){
				framesPerBuffer = Integer.parseInt(str);
			}
		}
		lowLatency = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
	}
}
