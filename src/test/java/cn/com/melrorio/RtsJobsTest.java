package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.rts.internal.RtsConfig;
import com.netease.nimlib.rts.internal.RtsEngineImpl;
import com.netease.nimlib.rts.internal.RtsEngineListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The real-time session engine on the RTS net stand-in: two engines in one channel. */
@RunWith(RobolectricTestRunner.class)
public class RtsJobsTest {
    /**
     * Logs every callback as one line, in order, so tests compare sequences. Data lines decode
     * only the first len bytes.
     */
    private static RtsEngineImpl engine(final List<String> events) {
        return new RtsEngineImpl(RuntimeEnvironment.getApplication(), new RtsEngineListener() {
            public void onLogin(int code, String filePath, String fileName) { events.add("login " + code); }
            public void onUserJoin(long uid) { events.add("join " + uid); }
            public void onUserLeave(long uid, int reason) { events.add("leave " + uid); }
            public void onData(byte[] bytes, int len, int type) { events.add("data " + new String(bytes, 0, len, StandardCharsets.UTF_8)); }
            public void onError(int error) { events.add("error " + error); }
            public void onConnected() { events.add("connected"); }
            public void onDisconnected() { events.add("disconnected"); }
        }, "");
    }

    private static RtsConfig config(String id) {
        RtsConfig config = new RtsConfig();
        config.id = id;
        // Both configs use channel 12, so the two engines meet in the same channel.
        config.channel = 12;
        config.turnIps = Arrays.asList("turn.example:8080");
        config.encryptToken = new byte[0];
        return config;
    }

    @Test
    public void startSendDataAndClose() {
        List<String> a = new ArrayList<>(), b = new ArrayList<>();
        RtsEngineImpl alice = engine(a), bob = engine(b);
        assertTrue(alice.start(config("alice")));
        assertTrue(bob.start(config("bob")));
        assertEquals(Arrays.asList("login 200", "connected"), a.subList(0, 2));
        assertEquals(Arrays.asList("login 200", "connected"), b.subList(0, 2));
        // Each side's third event is "join <uid>"; substring(5) drops "join ", so "join 42" gives
        // 42.
        long aliceId = Long.parseLong(b.get(2).substring(5)), bobId = Long.parseLong(a.get(2).substring(5));
        assertTrue(aliceId != bobId);

        byte[] stroke = "画线 1,2 3,4 尾".getBytes(StandardCharsets.UTF_8);
        // length - 4 drops the trailing " 尾": one byte for the space and three UTF-8 bytes for 尾.
        assertTrue(alice.sendData(stroke, stroke.length - 4, bobId));
        assertEquals("data 画线 1,2 3,4", b.get(b.size() - 1));
        // An unknown uid gets no delivery and returns false.
        assertFalse(alice.sendData(stroke, stroke.length, 999));

        alice.logout();
        alice.close();
        assertEquals("leave " + aliceId, b.get(b.size() - 1));
        assertFalse(alice.sendData(stroke, stroke.length, bobId));
        assertFalse(bob.sendData(stroke, stroke.length, aliceId));
        assertFalse(alice.relogin());
        // Alice saw only login, connected and join; nothing reaches her after she closes.
        assertEquals(3, a.size());
        bob.logout();
        bob.close();
    }
}
