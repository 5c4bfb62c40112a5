package cn.com.melrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.ImServer;
import cn.com.melrorio.activity.MainActivity;
import cn.com.melrorio.activity.R;

/** IM login and logout from the app's start, over the SDK tree's Netty link to the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImLinkJobsTest {
    private static final String PHONE = "13800000012";

    /** The app logged in, then its IM login: handshake, login record, login reply through the registry. */
    private static ImServer imLogin(String token) throws InterruptedException {
        ImServer im = ImServer.start();
        im.addAccount(PHONE, "im-token");
        im.received.clear();
        NIMClient.getService(AuthService.class).login(new LoginInfo(PHONE, token));
        waitFor(() -> SdkStatus.getStatus() != StatusCode.UNLOGIN && SdkStatus.getStatus() != StatusCode.LOGINING);
        return im;
    }

    @Test
    public void imLogin() throws InterruptedException {
        Host.startLoggedIn(PHONE, "pw1234", "张三");
        ImServer im = imLogin("im-token");
        assertEquals(StatusCode.LOGINED, SdkStatus.getStatus());
        assertTrue(im.isOnline(PHONE));
        waitFor(() -> im.received.size() >= 2);
        assertEquals(Arrays.asList("2/2", "5/1"), im.received); // login record, then the sync request
    }

    @Test
    public void imLogoutWithTheAppsLogout() throws InterruptedException {
        MainActivity main = Host.startLoggedIn(PHONE, "pw1234", "张三");
        ImServer im = imLogin("im-token");
        main.setPageView(3);
        shadowOf(Looper.getMainLooper()).idle();
        main.getWindow().getDecorView().findViewById(R.id.llayout01).performClick(); // 注销
        Host.runServices();
        assertEquals(StatusCode.UNLOGIN, SdkStatus.getStatus());
        waitFor(() -> !im.isOnline(PHONE));
        assertFalse(im.isOnline(PHONE));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
