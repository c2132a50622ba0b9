package com.calvevan.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.project.common.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the practice tests share: the student signed in as the app does, and the screens the app
 * starts, built from the intents it started.
 */
public final class PracticeHost {

    private PracticeHost() {
    }

    /** Signs student01 in through the login screen, as a user does. */
    public static void loginStudent() {
        login("student01", "Stu#2024");
    }

    public static void login(String name, String password) {
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), name);
        TestHost.type(login.findViewById(R.id.et_password), password);
        TestHost.click(login.findViewById(R.id.btn_login));
        TestHost.waitFor(() -> SpUtil.getUser() != null && login.isFinishing());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the login opened are not under test here
        }
    }

    /** The next activity that the app starts, built and shown from the app's own intent. */
    public static <T extends Activity> T startNext(Class<T> type) {
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
