/*
 * Drives the forgotten-password flow against the stub server. On the code screen the test types a
 * phone, reads the code the server recorded and moves on. It builds the update screen from the
 * intent that screen started, then sets a new password there. A final login with that password
 * proves the store now holds it. Between screens, state passes only through the intent's userId
 * extra and the server's list of users.
 */
package com.calvevan.wisdomwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import stubs.server.StubServer;

/**
 * Forgotten password: phone check, code, verification, a new password, and logging in with
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void newPasswordLogsIn() {
        StubServer server = TestHost.pointAppAtServer();
        // A user of this test's own, so that other tests keep their passwords.
        Store.User user = new Store.User();
        // The id 1002 is checked again on the update intent and after login, so it must be unique
        // among the store's users.
        user.userId = 1002;
        user.name = "student02";
        user.password = "Old#2024";
        user.phone = "13700000002";
        user.termId = 1;
        user.roles.add(1L);
        server.store.users.add(user);

        ForgetPwdCodeActivity code = Robolectric.buildActivity(ForgetPwdCodeActivity.class).setup().get();
        TestHost.type(code.findViewById(R.id.et_phone), user.phone);
        TestHost.click(code.findViewById(R.id.tv_verification_code));
        // Sending the code is asynchronous, so the test polls the server until a code is recorded
        // for this phone; reading it earlier would give null.
        TestHost.waitFor(() -> server.sentCode(user.phone) != null);
        TestHost.type(code.findViewById(R.id.et_verification_code), server.sentCode(user.phone));
        TestHost.click(code.findViewById(R.id.btn_next_step));
        // peekNextStartedActivity looks without removing, so getNextStartedActivity below still
        // returns the same intent.
        TestHost.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);

        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(1002L, next.getLongExtra("userId", -1));
        ForgetPwdUpdateActivity update = Robolectric.buildActivity(ForgetPwdUpdateActivity.class, next).setup().get();
        TestHost.type(update.findViewById(R.id.et_new_password), "New#2025");
        TestHost.type(update.findViewById(R.id.et_new_password_ok), "New#2025");
        TestHost.click(update.findViewById(R.id.btn_complete));
        // Completion shows only as a toast, so the wait ends when the latest toast text matches
        // the success message.
        TestHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Consent is accepted before building the login screen; without it the login click opens
        // the consent dialog instead of logging in.
        TestHost.acceptConsent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), "student02");
        TestHost.type(login.findViewById(R.id.et_password), "New#2025");
        TestHost.click(login.findViewById(R.id.btn_login));
        // Login finishes asynchronously, and the stored user signals it. The id 1002 shows that
        // the name student02 resolved to the changed account.
        TestHost.waitFor(() -> SpUtil.getUser() != null);
        assertEquals(1002L, SpUtil.getUserId());
    }
}
