package com.calvevan.wisdomwork;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calvevan.common.res.app.GlobalConfiguration;
import com.project.common.utils.SpUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.QiniuApi;
import stubs.server.StubServer;

/**
 * What the tests share: the stand-in server, started once on a free port, the app's domain
 * settings pointed at it, and waiting for answers that come back on the main looper.
 */
public final class TestHost {
    private static StubServer server;

    private TestHost() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Writes the domain settings as the debug page does and runs the start-up's domain step again. */
    public static void pointAppAt(String appDomain, String h5Domain) {
        SpUtil.setData("appDomain", appDomain);
        SpUtil.setData("h5Domain", h5Domain);
        GlobalConfiguration.loadDomains();
    }

    public static StubServer pointAppAtServer() {
        pointAppAt(server().appDomain(), server().h5Domain());
        System.setProperty("youdao.host", server().baseUrl() + "youdao/");
        // Qiniu's SDK calls Qiniu's own https hosts: through the stand-in's forwarder, trusting its certificate
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server().qiniu.proxyPort));
        System.setProperty("javax.net.ssl.trustStore", server().qiniu.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", QiniuApi.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        forgetSharedFolders();
        return server();
    }

    /** FileProvider keeps the share roots of the first test that shared a file; each test has folders of its own. */
    private static void forgetSharedFolders() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ARouter keeps the application it was first started with; each test has its own, so routes
     * (those the app takes without a context too) are pointed at this test's one.
     */
    public static void routeFromThisApp() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user who has accepted the agreement and allowed the permissions the app asks for. */
    public static void acceptConsent() {
        SpUtil.setBoolean("protocol", true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Types into a text field. */
    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Taps a view a moment after the last tap, so the app's guard against double taps lets it through. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
