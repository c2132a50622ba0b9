/*
 * Checks where SplashActivity sends the user in four situations, each set up through SpUtil or the
 * launch intent: a first run, a run after the guide with no user, a stored user under each role
 * id, and an intent carrying a username and password. Each case builds the splash through launch,
 * which advances the main looper, then reads the started intent from Robolectric's shadow. setUp
 * points the app at the stub server before every test, which the direct login relies on.
 */
package com.calvevan.wisdomwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvevan.manager.activity.ManagerMainActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherMainActivity;
import com.calvevan.parents.activity.ParentsMainActivity;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.Gson;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The launch: the splash routes a first run to the guide, no user to the login screen, a
 * stored user to its role's main screen, and logs in directly when another app hands it a user.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
    }

    /**
     * Idling the main looper for 1100 ms runs work posted with delays up to that time. Routing
     * scheduled any later would not have happened when the caller reads the started intent. A null
     * intent builds the splash with no extras.
     */
    private SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return splash;
    }

    @Test
    public void firstRunOpensTheGuide() {
        SplashActivity splash = launch(null);
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noUserOpensTheLoginScreen() {
        // Setting the guide flag skips the first-run branch, so with no stored user the splash
        // should open login.
        SpUtil.setBoolean("guide", true);
        SplashActivity splash = launch(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUserGoesToItsRoleInsteadOfLogin() {
        SpUtil.setBoolean("guide", true);
        // userId is given as a JSON string and Gson maps it onto UserEntity. Only the role id
        // changes inside the loop, so the same stored user is routed once per role.
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"2001\",\"name\":\"teacher01\"}", UserEntity.class));
        // Students, teachers, parents and managers (6 to 9, as login routes them) go to their
        // main screen; a role with no main screen logs in again.
        for (long role : new long[]{1, 2, 3, 6, 7, 8, 9, 5}) {
            // Each pass builds a new splash with the next role id; roles 6 to 9 all share the
            // manager screen.
            SpUtil.setRoleId(role);
            SplashActivity splash = launch(null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // For role 5 this requires a started LoginActivity; for every other role it requires
            // anything else. The branches below then fix the exact screen, for example role 7
            // passes here and matches the role >= 6 branch. A null intent would pass this check
            // but fail in those branches.
            assertEquals("role " + role, role == 5, next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName()));
            if (role >= 6) {
                assertEquals("role " + role, ManagerMainActivity.class.getName(), next.getComponent().getClassName());
            } else if (role == 3) {
                assertEquals(ParentsMainActivity.class.getName(), next.getComponent().getClassName());
            } else if (role == 2) {
                assertEquals(TeacherMainActivity.class.getName(), next.getComponent().getClassName());
            } else if (role == 1) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            }
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void userHandedOverByAnotherAppLogsInDirectly() {
        // The extras carry the student01 credentials, so the stored id and role after the splash
        // logs in must be 1001 and 1.
        Intent intent = new Intent().putExtra("username", "student01").putExtra("password", "Stu#2024");
        launch(intent);
        TestHost.waitFor(() -> SpUtil.getUser() != null);
        assertEquals(1001L, SpUtil.getUserId());
        assertEquals(1L, SpUtil.getRoleId());
    }
}
