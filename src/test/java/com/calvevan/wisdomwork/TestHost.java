package com.calvevan.wisdomwork;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvevan.common.res.app.GlobalConfiguration;
import com.project.common.utils.SpUtil;

import java.util.function.BooleanSupplier;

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
        return server();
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
