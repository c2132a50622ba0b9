/*
 * Logs in through WeChat with the openid taken from a system property. The test taps the WeChat
 * button on LoginActivity and builds the LoginAuthActivity it starts. It then waits until a user
 * is stored, and checks that the auth screen finished, which user id was saved and which main
 * screen opened.
 */
package com.calvevan.webframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvevan.reading.share.authlogin.LoginAuthActivity;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherMainActivity;
import com.project.common.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Social login: the WeChat button opens LoginAuthActivity, Umeng hands back the openid of
 * the account this run names, and the server's bind-register logs in the account bound to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @After
    public void tearDown() {
        // Cleared after each test, so later tests in the same JVM do not get this openid.
        System.clearProperty("umeng.auth.WEIXIN");
    }

    @Test
    public void weChatOpenidLogsInItsBoundAccount() {
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        // The openid handed back for WeChat; the account bound to it is expected to be user 2001.
        System.setProperty("umeng.auth.WEIXIN", "wx-openid-2001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // click idles the main looper 600 ms first, so the double-tap guard lets the tap through.
        TestHost.click(login.findViewById(R.id.iv_weixin));
        Intent auth = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginAuthActivity.class.getName(), auth.getComponent().getClassName());

        LoginAuthActivity authScreen = Robolectric.buildActivity(LoginAuthActivity.class, auth).setup().get();
        // Login completes asynchronously; a stored user marks its end.
        TestHost.waitFor(() -> SpUtil.getUser() != null);
        assertTrue(authScreen.isFinishing());
        assertEquals(2001L, SpUtil.getUserId());
        // The teacher main screen is started from the login screen, not from the auth screen.
        assertEquals(TeacherMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
