package com.calvevan.wisdomwork.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.project.common.utils.SpUtil;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

/** Logs in as the app does, and follows the activities the app starts. */
final class StudentHost {
    private StudentHost() {
    }

    /** Logs in through the login screen; the server then knows this user as the signed-in one. */
    static void login(String name, String password) {
        TestHost.routeFromThisApp();
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), name);
        TestHost.type(login.findViewById(R.id.et_password), password);
        TestHost.click(login.findViewById(R.id.btn_login));
        TestHost.waitFor(() -> SpUtil.getUser() != null && login.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static void loginStudent() {
        login("student01", "Stu#2024");
    }

    /** Waits until the app starts an activity (routes start theirs a moment later), and takes its intent. */
    static Intent started(Class<? extends Activity> type) {
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but was " + next);
        }
        return next;
    }

    /** The activity the app started next, built from its intent. */
    static <T extends Activity> T follow(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }
}
