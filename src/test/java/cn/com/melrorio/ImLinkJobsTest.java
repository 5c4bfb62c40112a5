package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.ImServer;
import cn.com.melrorio.network.NetworkConnect;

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

        // a login's callback hears the server's answer: accepted, then refused
        LoginInfo info = NimCore.getLoginInfo();
        assertFalse(((DefaultHttpClient) NetworkConnect.httpclient).getCookieStore().getCookies().stream()
                .anyMatch(c -> c.getValue().equals(info.getToken()))); // the IM token is not the backend session
        AuthService auth = NIMClient.getService(AuthService.class);
        List<Object> results = new ArrayList<>();
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo result) { results.add(result.getAccount()); }
            public void onFailed(int code) { results.add("failed " + code); }
            public void onException(Throwable e) { results.add(e); }
        };
        auth.logout();
        auth.login(info).setCallback(callback);
        Host.waitFor(() -> results.size() == 1);
        auth.logout();
        auth.login(new LoginInfo(account, "wrong")).setCallback(callback);
        Host.waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList(account, "failed 302"), results);
    }
}
