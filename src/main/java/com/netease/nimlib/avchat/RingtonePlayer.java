/*
 * Loads call tones from the resource ids in ringerConfig into one SoundPool, which is created on
 * first use. play maps a RingTipType to its configured resource, stops and unloads the previous
 * sound, then loads the new one. play only loads the sound; the load-complete listener is handed
 * this player, which exposes soundId, streamId and ringing to it. stop stops the current stream
 * and unloads the sound. Without a ringerConfig, play does nothing.
 */
package com.netease.nimlib.avchat;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.netease.nimlib.sdk.avchat.model.AVChatRingerConfig;
import com.netease.rtc.sdk.toolbox.Ringer;

/**
 * 音调
 */
public final class RingtonePlayer {
    /**
     * Used to get the audio service and to load sound resources.
     */
    private Context context;

    /**
     * 音频管理
     */
    AudioManager audioManager;

    /**
     *  音频播放
     */
    private SoundPool soundPool;

    /**
     * soundId
     */
    int soundId;

    /**
     * 播放id
     */
    int streamId;

    /**
     * 配置信息
     */
    AVChatRingerConfig ringerConfig;

    /**
     * 系统铃声
     */
    private Ringer ringer;

    /**
     * 当前是否为振铃音
     */
    boolean ringing;

    /**
     * Tone kinds are plain int constants, and play switches on these values.
     */
    static public final class RingTipType {
        public static final int connecting = 1;
        public static final int noResponse = 2;
        public static final int peerBusy = 3;
        public static final int peerReject = 4;
        public static final int ring = 5;
        private static final int[] allValues = new int[]{
                connecting,
                noResponse,
                peerBusy,
                peerReject,
                ring
        };

        protected RingTipType() {
        }

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return (int[]) allValues.clone();
        }
    }


    public RingtonePlayer(Context context) {
        this.context = context;
    }

    /**
     * 释放响铃资源
     */
    public final void stop() {
        if (this.soundPool != null) {
            // The ids are checked against 0, so each one is released only when it is set.
            if (this.streamId != 0) {
                this.soundPool.stop(this.streamId);
                this.streamId = 0;
            }
            if (this.soundId != 0) {
                this.soundPool.unload(this.soundId);
                this.soundId = 0;
            }
        }
    }

    /**
     * 播放音乐 [资源文件的 音乐配置]
     */
    public final synchronized void play(int tipType) {
        if (this.ringerConfig != null) {
            int resId = 0;
            // Reset on each call, and set back to true only for the ring type.
            this.ringing = false;

            // 获取到 资源ID
            switch (tipType) {
                case RingTipType.noResponse /*2*/:
                    resId = this.ringerConfig.res_no_response;
                    break;
                case RingTipType.peerBusy /*3*/:
                    resId = this.ringerConfig.res_peer_busy;
                    break;
                case RingTipType.peerReject /*4*/:
                    resId = this.ringerConfig.res_peer_reject;
                    break;
                case RingTipType.connecting /*1*/:
                    resId = this.ringerConfig.res_connecting;
                    break;
                case RingTipType.ring /*5*/:
                    resId = this.ringerConfig.res_ring;
                    this.ringing = true;
                    break;
                // An unknown tip type leaves resId at 0.
                default:
                    break;
            }

            // resId is 0 for an unknown type or a resource the config leaves unset, and then the
            // SoundPool path is skipped.
            if (resId != 0) {
                // 停止并释放上一次的音频
                stop();
                if (this.soundPool == null) {
                    // 初始化音频播放
                    this.soundPool = new SoundPool(1, 2, 0);
                    // 加载完成监听
                    this.soundPool.setOnLoadCompleteListener(new RingtonePlayerLoadCompleteListener(this));
                    // 获取音频管理器
                    this.audioManager = (AudioManager) this.context.getSystemService("audio");
                }

                // 仅在正常铃声模式下加载音频
                if (this.audioManager.getRingerMode() == 2) {
                    // Loading is asynchronous and this returns the sound id. In silent or vibrate
                    // mode soundId stays 0, because stop cleared it above.
                    this.soundId = this.soundPool.load(this.context, resId, 1);
                }
            } else if (tipType == RingTipType.ring && this.ringer == null) {
                // 初始化系统铃声
                this.ringer = Ringer.init(this.context);
            }
        }
    }
}
