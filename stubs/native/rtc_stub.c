/*
 * Stand-in for the RTC engine's native libraries (rtc_network, rtc_engine): the device/media
 * engine is not in the tree. Every native call of Netlib, VoiceEngineNative, VideoEngineNative
 * and OrcTrace succeeds and does nothing, except that Netlib.init keeps the Java callback and
 * answers 1 (ready), the voice engine keeps its mute state, and Netlib.login answers as a reached
 * channel does: cb_login with code 200, then cb_connected with the parameters object given to init.
 * Calls whose arguments are not read are declared without them (JNI on x86-64 and AArch64 passes
 * arguments in registers and the caller clears them, so unread arguments are harmless).
 */
#include <jni.h>

#define P(cls, name) Java_com_netease_rtc_##cls##_##name
#define OK(cls, name) JNIEXPORT jlong JNICALL P(cls, name)(JNIEnv *env, jobject self) { return 0; }

static jobject callback, parameter, result;

JNIEXPORT jint JNICALL P(net_Netlib, init)(JNIEnv *env, jclass cls, jobject cb, jobject param, jobject res) {
    callback = (*env)->NewGlobalRef(env, cb);
    parameter = (*env)->NewGlobalRef(env, param);
    result = (*env)->NewGlobalRef(env, res);
    return 1;
}

JNIEXPORT jint JNICALL P(net_Netlib, login)(JNIEnv *env, jclass cls, jobject config) {
    jclass cb = (*env)->GetObjectClass(env, callback);
    (*env)->SetIntField(env, result, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, result), "code", "I"), 200);
    (*env)->CallIntMethod(env, callback, (*env)->GetMethodID(env, cb, "cb_login", "(Lcom/netease/rtc/net/auth_result;)I"), result);
    (*env)->CallIntMethod(env, callback, (*env)->GetMethodID(env, cb, "cb_connected", "(Lcom/netease/rtc/net/rtc_parameter;)I"), parameter);
    return 0;
}

JNIEXPORT jlongArray JNICALL P(net_Netlib, logout)(JNIEnv *env, jclass cls) {
    return (*env)->NewLongArray(env, 8);
}

JNIEXPORT jlong JNICALL P(voice_VoiceEngineNative, create)(JNIEnv *env, jobject self) { return 1; }
JNIEXPORT jlong JNICALL P(video_VideoEngineNative, create)(JNIEnv *env, jobject self) { return 1; }
static jboolean muted;
JNIEXPORT void JNICALL P(voice_VoiceEngineNative, setMute)(JNIEnv *env, jobject self, jboolean m) { muted = m; }
JNIEXPORT jboolean JNICALL P(voice_VoiceEngineNative, isMute)(JNIEnv *env, jobject self) { return muted; }
JNIEXPORT jboolean JNICALL P(voice_VoiceEngineNative, receivePacket)(JNIEnv *env, jobject self) { return JNI_TRUE; }

OK(net_Netlib, uninit) OK(net_Netlib, sendNotify) OK(net_Netlib, sendAudio) OK(net_Netlib, relogin)
OK(net_Netlib, setNetType) OK(net_Netlib, sendVideo) OK(net_Netlib, setMode)
OK(net_Netlib, setAudioRateAndRttThreshold) OK(net_Netlib, setVideoRateThreshold)
OK(voice_VoiceEngineNative, init)
OK(voice_VoiceEngineNative, deleteChannel) OK(voice_VoiceEngineNative, createChannel)
OK(voice_VoiceEngineNative, getReceiveChannelStatistics) OK(voice_VoiceEngineNative, getSendChannelStatistics)
OK(voice_VoiceEngineNative, setSendCodec) OK(voice_VoiceEngineNative, setSendCodecRate)
OK(voice_VoiceEngineNative, setRecordDelayMs) OK(voice_VoiceEngineNative, startSend) OK(voice_VoiceEngineNative, stopSend)
OK(voice_VoiceEngineNative, startReceiving) OK(voice_VoiceEngineNative, stopReceiving)
OK(voice_VoiceEngineNative, startPlayout) OK(voice_VoiceEngineNative, stopPlayout)
OK(voice_VoiceEngineNative, startPlayoutOnChannel) OK(voice_VoiceEngineNative, stopPlayoutOnChannel)
OK(voice_VoiceEngineNative, enableApmDump) OK(voice_VoiceEngineNative, enableRenderDump)
OK(voice_VoiceEngineNative, enableRecordDump) OK(voice_VoiceEngineNative, enableLocalReceive)
OK(voice_VoiceEngineNative, setAecmMode) OK(voice_VoiceEngineNative, setEngineManualMode)
OK(voice_VoiceEngineNative, adjustPacketSize) OK(voice_VoiceEngineNative, setJitterType)
OK(voice_VoiceEngineNative, recordDataIsAvailable) OK(voice_VoiceEngineNative, dispose)
OK(video_VideoEngineNative, dispose) OK(video_VideoEngineNative, init) OK(video_VideoEngineNative, forceIntraFrame)
OK(video_VideoEngineNative, setSendRate) OK(video_VideoEngineNative, registerSendCodec)
OK(video_VideoEngineNative, registerReceiveCodec) OK(video_VideoEngineNative, localFrameToSend)
OK(video_VideoEngineNative, localFrameToRender) OK(video_VideoEngineNative, remoteFrameToRender)
OK(trace_OrcTrace, create) OK(trace_OrcTrace, dispose) OK(trace_OrcTrace, info) OK(trace_OrcTrace, debug)
OK(trace_OrcTrace, error) OK(trace_OrcTrace, setTraceFile) OK(trace_OrcTrace, setTraceFilter)
