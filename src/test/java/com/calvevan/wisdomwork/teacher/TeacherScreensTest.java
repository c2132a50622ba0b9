package com.calvevan.wisdomwork.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.recordlesson.recoder.RecordUtils;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.calvevan.common.res.qrcode.QrCodeScanFuncActivity;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherAboutActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherMainActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherSettingActivity;
import com.calvevan.wisdomwork.teacher.fragment.TeacherMineFragment;
import com.calvevan.wisdomwork.teacher.util.LocalVideoUtils;
import com.google.android.material.tabs.TabLayout;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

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
    @Test
    public void homeShowsTheSubjectsTheCountsTheCommonKnowledgePointsAndTheClasses() {
        TeacherMainActivity main = loginToMain();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        TestHost.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("数学", tabs.getTabAt(0).getText().toString());
        RecyclerView cards = main.findViewById(R.id.recyclerView);
        // Today: the lesson recorded today, and the one wrong question of today in math, identified.
        TestHost.waitFor(() -> cards.getChildCount() >= 2 && "1".equals(text(cards.getChildAt(1), R.id.tvWrongNumber)));
        assertEquals("1", text(cards.getChildAt(1), R.id.tvMicroLessionNumber));
        assertEquals("1", text(cards.getChildAt(1), R.id.tvIdentifyNumber));
        TestHost.waitFor(() -> cards.getChildCount() >= 3 && "2".equals(text(cards.getChildAt(2), R.id.tvlOccurrencNumber)));
        assertEquals("分数的意义", text(cards.getChildAt(2), R.id.tvKnowledgeCodeName));

        tabs.getTabAt(1).select();
        TestHost.waitFor(() -> "1".equals(text(cards.getChildAt(1), R.id.tvWrongNumber)) && "0".equals(text(cards.getChildAt(1), R.id.tvIdentifyNumber)));
    }

    @Test
    public void mineShowsTheTeacherAndOpensAboutAndSettingsWhichShowTheCacheAndLogOut() {
        TeacherMainActivity main = loginToMain();
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeacherMineFragment).findFirst().get().getView();
        assertEquals("teacher01", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        TestHost.click(mine.findViewById(R.id.cmsv_about));
        TeacherAboutActivity about = Robolectric.buildActivity(TeacherAboutActivity.class, nextStarted(TeacherAboutActivity.class)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_app_url)).getText().toString().endsWith("/h5/"));

        TestHost.click(mine.findViewById(R.id.cmsv_setting));
        TeacherSettingActivity settings = Robolectric.buildActivity(TeacherSettingActivity.class, nextStarted(TeacherSettingActivity.class)).setup().get();
        TestHost.waitFor(() -> ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString().endsWith("B"));
        TestHost.click(settings.findViewById(R.id.tv_change_user));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        TestHost.click(settings.findViewById(R.id.btn_logout));
        assertNull(SpUtil.getUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanningAPcLoginCodeFromHomeConfirmsItAndOtherCodesAreRefused() {
        TeacherMainActivity main = loginToMain();
        TestHost.click(main.findViewById(R.id.ivHomeMore));
        ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.performItemClick(more.getChildAt(1), 1, 1);
        QrCodeScanFuncActivity scan = Robolectric.buildActivity(QrCodeScanFuncActivity.class, nextStarted(QrCodeScanFuncActivity.class)).setup().get();
        ((ZXingView) scan.findViewById(R.id.zxingview)).feedScan("zhl_login_11_pc7788");
        TestHost.waitFor(scan::isFinishing);
        assertEquals(Long.valueOf(2001), TestHost.server().store.qrLogins.get("pc7788"));

        QrCodeScanFuncActivity other = Robolectric.buildActivity(QrCodeScanFuncActivity.class).setup().get();
        ((ZXingView) other.findViewById(R.id.zxingview)).feedScan("zhl_login_11");
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    @Test
    public void cloudLessonsListTheTeachersLessonsNewestFirstWithTodaysCount() {
        loginToMain();
        TeacherLessonListActivity lessons = Robolectric.buildActivity(TeacherLessonListActivity.class).setup().get();
        RecyclerView rows = ((TRecyclerView<?>) lessons.findViewById(R.id.recyclerView)).rvRecycler;
        TestHost.waitFor(() -> rows.getChildCount() >= 3 && "分数的认识".equals(text(rows.getChildAt(0), R.id.tv_name)));
        assertEquals("古诗朗读", text(rows.getChildAt(1), R.id.tv_name));
        assertEquals("分数的意义", text(rows.getChildAt(0), R.id.tv_knowledge_one));
        TestHost.waitFor(() -> "今日新增微课1节".equals(text(lessons.getWindow().getDecorView(), R.id.tv_cursor_num)));
    }

    private static String text(View parent, int id) {
        TextView view = parent == null ? null : parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
