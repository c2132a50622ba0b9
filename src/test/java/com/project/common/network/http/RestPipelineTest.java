/*
 * Runs the app's HttpManager against a local JDK HttpServer that answers every path with a JSON
 * envelope whose code and message each test picks. Each test then checks what reached the
 * listener, which toast showed and which screens logged out. setUp starts the server on a free
 * port and points the app at it before building the Screen activity. request writes the reply,
 * fires getThirdConfig and waits until onNext or onError has stored a result.
 */
package com.project.common.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvevan.common.res.entity.ThirdConfigEntity;
import com.calvevan.common.res.utils.ApiUtil;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.base.BasicActivity;
import com.project.common.network.exception.ResultException;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.listener.LogoutListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * HttpManager's answers to each envelope code, and to no connection at all.
 */
@RunWith(RobolectricTestRunner.class)
public class RestPipelineTest {
    private HttpServer backend;
    /**
     * Written on the test thread and read on the server's handler thread, hence volatile.
     */
    private volatile String reply;
    private Screen screen;
    /**
     * Set by the listener. request waits for either field to become non-null, so a test that calls
     * request twice must first clear the field the earlier call set.
     */
    private Object next;
    private Throwable error;

    /** A screen that, like the main screens, logs out when told to. */
    public static class Screen extends BasicActivity implements LogoutListener {
        boolean loggedOut;

        @Override
        public void setupView() {
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public void onLogout() {
            loggedOut = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // app is pointed here.
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            // The HTTP status is always 200, so the code the app reacts to is the one inside the
            // JSON envelope.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        backend.start();
        TestHost.pointAppAt("http://127.0.0.1:" + backend.getAddress().getPort() + "/api/", "http://127.0.0.1/h5/");
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop(0);
    }

    private void request(int code, String message) {
        reply = "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":{\"fileServerUrl\":\"http://files.test\"}}";
        HttpManager.getInstance().doHttpRequest(screen, ApiUtil.getApiService(screen).getThirdConfig(), new HttpOnNextListener<ThirdConfigEntity>() {
            @Override
            public void onNext(ThirdConfigEntity entity) {
                next = entity;
            }

            @Override
            public void onError(Throwable e) {
                error = e;
            }
        }, false);
        // Blocks until the listener has run. If next or error is still set from an earlier call,
        // it returns at once.
        TestHost.waitFor(() -> next != null || error != null);
    }

    @Test
    public void code200HandsTheDataOn() {
        request(200, "ok");
        assertEquals("http://files.test", ((ThirdConfigEntity) next).getFileServerUrl());
        assertNull(error);
    }

    @Test
    public void code300And302ToastTheServerMessage() {
        request(300, "账号或密码错误");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(300, ((ResultException) error).getCode());
        // Cleared so the wait in the next request does not see this error and return before the
        // 302 reply is handled.
        error = null;
        request(302, "请先绑定手机号");
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code301LogsOutEveryLogoutScreen() {
        // A second LogoutListener screen shows that code 301 reaches every open one, not only the
        // screen that made the call.
        Screen other = Robolectric.buildActivity(Screen.class).setup().get();
        request(301, "已在其他设备登录");
        assertTrue(screen.loggedOut);
        assertTrue(other.loggedOut);
    }

    @Test
    public void codes4xxAnd5xxShowTheirOwnTexts() {
        request(404, "not found");
        assertEquals(screen.getString(com.project.common.R.string.http_error), ShadowToast.getTextOfLatestToast());
        error = null;
        request(503, "busy");
        assertEquals(screen.getString(com.project.common.R.string.http_business), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConnectionShowsTheNetworkText() {
        // With the server stopped the connection fails, so the no-network path runs instead of any
        // envelope code, and onNext must never fire.
        backend.stop(0);
        request(200, "ok");
        assertEquals(screen.getString(com.project.common.R.string.http_net_error), ShadowToast.getTextOfLatestToast());
        assertNull(next);
    }
}
