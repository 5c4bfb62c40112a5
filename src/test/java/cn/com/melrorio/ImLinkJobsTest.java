package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import backend.ImServer;

/** IM login from the app's start, over the SDK tree's Netty link to the IM server stand-in (IM logout: ChatJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ImLinkJobsTest {
    private static final String PHONE = "13800000012";

    /** The app's login logs in to IM too: handshake, login record, login reply through the registry, sync request. */
    @Test
    public void imLogin() throws InterruptedException {
        ImServer im = ImServer.start();
        im.received.clear();
        Host.startLoggedIn(PHONE, "pw1234", "张三");
        String account = "" + BackendServer.start().store.byPhone(PHONE).id;
        Host.waitFor(() -> SdkStatus.getStatus() == StatusCode.LOGINED && im.received.size() >= 2);
        assertTrue(im.isOnline(account));
        assertEquals(Arrays.asList("2/2", "5/1"), im.received); // login record, then the sync request
    }
}
