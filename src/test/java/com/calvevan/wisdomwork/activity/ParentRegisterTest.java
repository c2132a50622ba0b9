/*
 * Registers a new parent on ParentRegisterActivity with a phone, a password and the code the stub
 * server sent. The test then replays the SplashActivity intent that registration starts. It checks
 * that the splash logs the parent in with role 3 and the parent-register flag set.
 */
package com.calvevan.wisdomwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * Parent registration: the phone is checked, a code sent, the parent registered, then logged
 * in through the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentRegisterTest {

    @Test
    public void registeredParentLogsInThroughTheSplash() {
        StubServer server = TestHost.pointAppAtServer();
        // The phone is 1391 followed by seven digits from nanoTime mod 10,000,000, zero-padded by
        // %07d, so runs rarely repeat a phone. floorMod keeps the digits non-negative; a remainder
        // of 42, for example, gives 13910000042.
        String phone = String.format("1391%07d", Math.floorMod(System.nanoTime(), 10_000_000L));
        ParentRegisterActivity register = Robolectric.buildActivity(ParentRegisterActivity.class).setup().get();
        TestHost.type(register.findViewById(R.id.et_phone), phone);
        TestHost.type(register.findViewById(R.id.et_password), "Par#5678");
        TestHost.click(register.findViewById(R.id.tv_verification_code));
        TestHost.waitFor(() -> server.sentCode(phone) != null);

        TestHost.type(register.findViewById(R.id.et_verification_code), server.sentCode(phone));
        // Registration is asynchronous; the screen finishing signals that it completed and started
        // the splash.
        TestHost.click(register.findViewById(R.id.btn_regisiter));
        TestHost.waitFor(register::isFinishing);

        Intent relaunch = shadowOf(register).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch intent goes to a new splash, which does the login. The stored name is
        // expected to equal the phone, so the phone serves as the parent's login name.
        Robolectric.buildActivity(SplashActivity.class, relaunch).setup();
        TestHost.waitFor(() -> SpUtil.getUser() != null);
        assertEquals(phone, SpUtil.getUser().getName());
        assertEquals(3L, SpUtil.getRoleId());
        // A new parent has no child yet and is sent to bind one.
        assertTrue(SpUtil.getBoolean("isParentRegister"));
    }
}
