package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.avchat.AVChatManagerImpl;
import com.netease.nimlib.avchat.AVChatRecord;
import com.netease.nimlib.avchat.AVChatRecordStore;
import com.netease.nimlib.avchat.ChatInfo;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.session.ImStandIn;
import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.session.request.avchat.CallAckRequest;
import com.netease.nimlib.session.request.avchat.CallRequest;
import com.netease.nimlib.session.request.avchat.ControlCommandRequest;
import com.netease.nimlib.session.request.avchat.HangUpRequest;
import com.netease.nimlib.util.cache.StorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/** The AV chat SDK's four jobs, called from its facade, on the IM stand-in and the native RTC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AvChatJobsTest {
    private final List<String> events = new ArrayList<>();
    private AVChatManager manager;

    @Before
    public void setUp() {
        // The SDK core is initialised with a fixed account before the manager is fetched.
        NimCore.init(RuntimeEnvironment.getApplication(), new LoginInfo("me", "token"));
        // Record files go under the app's cache directory.
        StorageManager.getInstance().rootPath = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        manager = AVChatManager.getInstance();
        // Only the events the tests assert are recorded; the rest are ignored.
        manager.observeAVChatState(new AVChatStateObserver() {
            public void onCallEstablished() { events.add("established"); }
            public void onConnectedServer(int res) { events.add("connected " + res); }
            public void onDisconnectServer() { events.add("disconnected"); }
            public void onNetworkStatusChange(int value) { }
            public void onOpenDeviceError(int code) { events.add("device error " + code); }
            public void onProtocolIncompatible(int status) { }
            public void onUserJoin(String account) { events.add("join " + account); }
            public void onUserLeave(String account, int event) { }
        }, true);
    }

    @After
    public void endCall() {
        // Hangs up any call a test left open, so the next test starts with no chat. Camera info is
        // cleared so each test registers its own cameras.
        if (((AVChatManagerImpl) manager).chatInfo != null) manager.hangUp(null);
        idle();
        ShadowCamera.clearCameraInfo();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects, in call order, the result ("ok" for null), "failed " with the code, or the thrown
     * exception.
     */
    private <T> AVChatCallback<T> callback(final List<Object> results) {
        return new AVChatCallback<T>() {
            public void onSuccess(T result) { results.add(result == null ? "ok" : result); }
            public void onFailed(int code) { results.add("failed " + code); }
            public void onException(Throwable e) { results.add(e); }
        };
    }

    private static RequestRecord lastRequest() {
        List<RequestRecord> received = ImStandIn.get().received;
        return received.get(received.size() - 1);
    }

    /** Job 1: call, the IM stand-in answers with the chat, the callee agrees, the engine joins. */
    private AVChatData callEstablished(AVChatType type) {
        List<Object> results = new ArrayList<>();
        // The request goes out at once, but the result arrives only after the looper idles.
        manager.call("peer", type, null, callback(results));
        assertEquals("peer", ((CallRequest) lastRequest()).accounts.get(0));
        idle();
        AVChatData data = (AVChatData) results.get(0);
        assertEquals("peer", data.getAccount());
        // true means the callee agrees.
        ImStandIn.get().answer(data.getChatId(), true);
        idle();
        return data;
    }

    @Test
    public void outgoingCallIsEstablishedOnTheEngine() {
        callEstablished(AVChatType.AUDIO);
        // Connection comes before establishment, and each happens once.
        assertEquals(List.of("connected 200", "established"), events);
    }

    @Test
    public void incomingCallReachesObserversAndAcceptJoins() {
        final List<AVChatData> incoming = new ArrayList<>();
        manager.observeIncomingCall(incoming::add, true);
        // The returned chat id is used below to look up the saved record.
        ChatInfo info = ImStandIn.get().incomingCall("caller", AVChatType.AUDIO);
        assertEquals("caller", incoming.get(0).getAccount());
        List<Object> results = new ArrayList<>();
        // The accept request is sent before idling; the result and engine events come after.
        manager.accept(null, callback(results));
        assertTrue(((CallAckRequest) lastRequest()).accept);
        idle();
        assertEquals(List.of("ok"), results);
        assertEquals(List.of("connected 200", "established"), events);
        assertEquals(AVChatRecordState.Success, AVChatRecordStore.queryRecordByChannelId(info.getChatId()).getState());
    }

    @Test
    public void inCallSwitchMuteSpeakerAndCamera() {
        // Two cameras make hasMultipleCameras true and give toggleCamera somewhere to switch. The
        // video call opens the front camera first.
        for (int facing : new int[] { Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT }) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        AVChatData data = callEstablished(AVChatType.VIDEO);
        assertEquals(List.of("connected 200", "established"), events); // the video device opened
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(manager.hasMultipleCameras());
        manager.toggleCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        manager.setMute(true);
        assertTrue(manager.isMute());
        manager.setSpeaker(true);
        assertTrue(manager.speakerEnabled());
        List<Object> results = new ArrayList<>();
        manager.requestSwitchToAudio(callback(results));
        // Checked before the next request replaces the last one.
        assertEquals(data.getChatId(), ((ControlCommandRequest) lastRequest()).chatId);
        manager.requestSwitchToVideo(null, callback(results));
        idle();
        assertEquals(List.of("ok", "ok"), results);
        assertEquals(AVChatType.AUDIO, ((AVChatManagerImpl) manager).chatInfo.getChatType());
    }

    @Test
    public void hangUpLeavesTheEngineAndSavesTheRecord() {
        AVChatData data = callEstablished(AVChatType.AUDIO);
        List<Object> results = new ArrayList<>();
        // Hanging up also clears mute and the current chat.
        manager.hangUp(callback(results));
        assertEquals(data.getChatId(), ((HangUpRequest) lastRequest()).chatId);
        idle();
        assertEquals(List.of("ok"), results);
        assertNull(((AVChatManagerImpl) manager).chatInfo);
        assertFalse(manager.isMute());
        AVChatRecord record = AVChatRecordStore.queryRecordByChannelId(data.getChatId());
        assertNotNull(record);
        assertEquals(AVChatRecordState.Success, record.getState());
        // The finished call also leaves at least one row in msghistory.
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM msghistory");
        c.moveToNext();
        assertTrue(c.getInt(0) > 0);
        c.close();
    }
}
