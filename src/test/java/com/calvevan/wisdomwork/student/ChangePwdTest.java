/*
 * Logs in the seeded student, then submits ChangePwdActivity's form four times. The screen itself
 * rejects the first two inputs, and the server rejects a wrong old password. The last submission
 * is a valid change, which logs out and opens the login screen, after which the new password logs
 * in. restorePassword resets student01's password in the stub server's store after each test,
 * since other tests log in with the original.
 */
package com.calvevan.wisdomwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.ChangePwdActivity;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.project.common.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password: the server refuses a wrong old password; the right one changes it, logs
 * out, and the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {

    @After
    public void restorePassword() {
        // The store is written directly rather than through the app, so the reset holds even when
        // the test fails midway.
        TestHost.server().store.userByName("student01").password = "Stu#2024";
    }

    private void change(ChangePwdActivity screen, String old, String newPassword, String again) {
        TestHost.type(screen.findViewById(R.id.et_old_password), old);
        TestHost.type(screen.findViewById(R.id.et_new_password), newPassword);
        TestHost.type(screen.findViewById(R.id.et_new_password_ok), again);
        TestHost.click(screen.findViewById(R.id.layout_confirm));
    }

    @Test
    public void wrongOldPasswordIsRefusedThenTheNewOneLogsIn() {
        StudentHost.loginStudent();
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

        // The first two toasts are read with no wait, so both rejections happen on the screen
        // before any request: first a new password equal to 000000, then two new entries that
        // differ.
        change(screen, "Stu#2024", "000000", "000000");
        assertEquals("新密码不能设置为初始密码，请重新设置", ShadowToast.getTextOfLatestToast());
        change(screen, "Stu#2024", "New#2024", "New#2025");
        assertEquals("两次输入的新密码不相同", ShadowToast.getTextOfLatestToast());

        change(screen, "wrong", "New#2024", "New#2024");
        // The server's refusal arrives later, so this waits for its toast; the stored user stays
        // in place.
        TestHost.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(SpUtil.getUser());

        change(screen, "Stu#2024", "New#2024", "New#2024");
        TestHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change clears the stored user, and StudentHost.started is then called with
        // LoginActivity before the new password is tried.
        assertNull(SpUtil.getUser());
        StudentHost.started(LoginActivity.class);

        StudentHost.login("student01", "New#2024");
        assertEquals(1001L, SpUtil.getUserId());
    }
}
