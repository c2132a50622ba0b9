package com.calvevan.wisdomwork.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.calvevan.recordlesson.recoder.RecordUtils;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherMainActivity;
import com.calvevan.wisdomwork.teacher.util.LocalVideoUtils;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The teacher's jobs, entered as the app does, by logging in as teacher01.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherScreensTest {

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
    }

    private TeacherMainActivity loginToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), "teacher01");
        TestHost.type(login.findViewById(R.id.et_password), "Tea#2024");
        TestHost.click(login.findViewById(R.id.btn_login));
        TestHost.waitFor(() -> login.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TeacherMainActivity.class, next).setup().get();
    }

    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    @Test
    public void teacherMainHasTwoTabsRecordsALessonIntoTheLocalListAndBackTwiceLeaves() {
        TeacherMainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(2, pager.getAdapter().getCount());
        TestHost.waitFor(() -> SpUtil.getFileServerUrl() != null && SpUtil.getFileServerUrl().startsWith("http://127.0.0.1"));

        // The recorder keeps the caller's callback; its screen is the record-lesson part's.
        RecordUtils.Companion.setCallBack(null);
        main.findViewById(R.id.layout_middle).performClick();
        assertTrue(RecordUtils.Companion.getCallBack() != null);
        RecordUtils.Companion.getCallBack().onSave("{\"name\":\"第一课\",\"videoPath\":\"/sdcard/rec/1.mp4\",\"dateTime\":\"2026-12-17 10:00:00\",\"duration\":65,\"size\":1024}");
        assertEquals("第一课", LocalVideoUtils.INSTANCE.getLocalVideos(main).get(0).getName());
        assertEquals(1, LocalVideoUtils.INSTANCE.getUnUploadCount(main));
        assertEquals(1, nextStarted(TeacherLessonListActivity.class).getIntExtra("currentItem", 0));

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
