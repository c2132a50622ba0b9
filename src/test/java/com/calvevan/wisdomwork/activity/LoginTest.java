/*
 * Exercises LoginActivity's password login against the stub server through the login helper. The
 * first test leaves consent unaccepted, checks the dialog and toast that block login, then checks
 * that agreeing stores the protocol flag and ticks the checkbox. The other tests accept consent
 * first through TestHost. The role test logs in four seeded users in turn, then checks what SpUtil
 * holds and which main screen each role opens.
 */
package com.calvevan.wisdomwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.calvevan.manager.activity.ManagerMainActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherMainActivity;
import com.calvevan.parents.activity.ParentsMainActivity;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Password login: consent on first run, the agreement checkbox, the server's message for a
 * wrong password, and for each role the stored user, token and role.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
    }

    /**
     * Builds the screen, types a name and password and clicks login. It returns right after the
     * click, and any result arrives asynchronously, so callers wait on SpUtil or the latest toast
     * before asserting.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), name);
        TestHost.type(login.findViewById(R.id.et_password), password);
        TestHost.click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void firstRunAsksForConsentAndTheAgreementGatesLogin() {
        LoginActivity login = login("student01", "Stu#2024");
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // With consent not yet given, the click shows the consent dialog and a toast and stores no
        // user. The toast text must match exactly.
        assertEquals("请阅读并同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtil.getUser());

        // Agreeing stores the protocol flag, ticks the screen's agreement checkbox and closes the
        // dialog, all before performClick returns, so no wait is needed.
        consent.findViewById(R.id.dialog_protocol_tv_agree).performClick();
        assertTrue(SpUtil.getBoolean("protocol"));
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox)).isChecked());
        assertFalse(consent.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        TestHost.acceptConsent();
        login("student01", "not-the-password");
        // The toast carries the message the server returned for a bad password, so the wait
        // matches that text exactly.
        TestHost.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SpUtil.getUser());
    }

    @Test
    public void eachRoleLogsInAndStoresItsUser() {
        TestHost.acceptConsent();
        // Each row holds a name, a password, the expected user id and the expected role id; the
        // manager row carries role 9.
        String[][] roles = {{"student01", "Stu#2024", "1001", "1"}, {"teacher01", "Tea#2024", "2001", "2"},
                {"parent01", "Par#2024", "3001", "3"}, {"manager01", "Man#2024", "9001", "9"}};
        for (String[] role : roles) {
            // Clearing the stored user on each pass makes the wait below see this login's user
            // rather than the previous one.
            SpUtil.setUser(null);
            LoginActivity login = login(role[0], role[1]);
            // Waiting for both the stored user and the screen finishing ensures the main-screen
            // intent has been started when it is read.
            TestHost.waitFor(() -> SpUtil.getUser() != null && login.isFinishing());
            // The entity's getUserId returns the id as a string while SpUtil.getUserId returns a
            // long, so both forms are compared.
            assertEquals(role[2], SpUtil.getUser().getUserId());
            assertEquals(Long.parseLong(role[2]), SpUtil.getUserId());
            assertEquals(Long.parseLong(role[3]), SpUtil.getRoleId());
            assertFalse(SpUtil.getToken().isEmpty());
            // A successful login also sets the guide flag, which the splash checks to skip the
            // first-run guide.
            assertTrue(SpUtil.getBoolean("guide"));
            Intent main = shadowOf(login).getNextStartedActivity();
            if (role[3].equals("9")) {
                assertEquals(ManagerMainActivity.class.getName(), main.getComponent().getClassName());
            } else if (role[3].equals("3")) {
                assertEquals(ParentsMainActivity.class.getName(), main.getComponent().getClassName());
            } else if (role[3].equals("2")) {
                assertEquals(TeacherMainActivity.class.getName(), main.getComponent().getClassName());
            } else {
                // Role 1, the student, falls to the default branch and MainActivity.
                assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            }
        }
    }
}
