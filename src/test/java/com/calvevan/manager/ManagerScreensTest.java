/*
 * Drives the manager's screens through Robolectric against the stub server that TestHost points
 * the app at. Each test logs in through the real LoginActivity, then builds whichever activity the
 * login or a click started from its recorded intent, so extras reach the new screen as they do in
 * the app. Checks read views, SpUtil values and the server's Store, which one test seeds before
 * logging in. Asynchronous loads are awaited with TestHost.waitFor or by advancing the main
 * looper's clock.
 */
package com.calvevan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.manager.activity.ManagerAboutActivity;
import com.calvevan.manager.activity.ManagerMainActivity;
import com.calvevan.manager.activity.ManagerSettingActivity;
import com.calvevan.manager.fragment.ManagerMineFragment;
import com.calvevan.manager.utils.Constant;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.fragment.WebPageFrgment;
import com.calvevan.webframework.view.CompletionHandler;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.Store;

/**
 * The school manager's jobs: the main screen and its tabs, home (scope, counts, login trend), the
 * data page, Mine and settings, entered as the app does, by logging in as manager01.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest {

    /**
     * Runs before every test, so each one starts with the app aimed at the stub server and consent
     * already accepted.
     */
    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
    }

    /** Logs in as the manager and opens the screen the login started. */
    private ManagerMainActivity loginToMain() {
        // Uses the seeded manager account; the other overload lets a test log in as an account it
        // added itself.
        return loginToMain("manager01");
    }

    private ManagerMainActivity loginToMain(String name) {
        // A real LoginActivity is set up and filled in, so the login request and the routing after
        // it run as they do in the app. Every account used here shares one password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), name);
        TestHost.type(login.findViewById(R.id.et_password), "Man#2024");
        TestHost.click(login.findViewById(R.id.btn_login));
        try {
            // A timeout surfaces as an AssertionError. Rethrowing it with the latest toast shows
            // the last message the app displayed, such as a login error, and not just that the
            // screen never finished.
            TestHost.waitFor(() -> login.isFinishing());
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
        // The route is started from the application's context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManagerMainActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent passes its extras on to the main screen.
        return Robolectric.buildActivity(ManagerMainActivity.class, next).setup().get();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Reads the next intent recorded on from, checks that it targets type, and sets up that
        // activity with it. Callers must click before calling.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void managerMainHasThreeTabsTheMiddleButtonOpensDataAndBackTwiceLeaves() {
        ManagerMainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The pager holds three tabs and starts on the first one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Waits until the file server address saved in SpUtil points at the local server before
        // touching the tabs.
        TestHost.waitFor(() -> SpUtil.getFileServerUrl() != null && SpUtil.getFileServerUrl().startsWith("http://127.0.0.1"));

        main.findViewById(R.id.layout_middle).performClick();
        // The middle button moves the pager to page 1 and gives its label the highlight colour.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.teacher_color_3485FF), ((TextView) main.findViewById(R.id.iv_middle_tv)).getCurrentTextColor());

        // The first back press is consumed and only shows the press-again toast; the second, sent
        // straight after, finishes the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherDeviceLoggingInShowsTheLogoutDialog() {
        ManagerMainActivity main = loginToMain();
        // onLogout is called directly, as it is when another device logs in, and must leave a
        // dialog showing.
        main.onLogout();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeShowsTheScopeTheCountsAndTheLoginTrend() {
        ManagerMainActivity main = loginToMain();
        // Waits for the saved school id before reading the saved school name.
        TestHost.waitFor(() -> SpUtil.getLong("SCHOOLID", 0L) == 1L);
        assertEquals("实验小学", SpUtil.getData("SCHOOL"));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The homework count is bound asynchronously, so the wait polls the row until it reads 2.
        TestHost.waitFor(() -> list.findViewById(R.id.tv_homework_decorate) != null
                && "2".equals(((TextView) list.findViewById(R.id.tv_homework_decorate)).getText().toString()));
        // The expected user count comes from the Store's users with school id 1, so the check
        // follows the seed data instead of a fixed number.
        long schoolUsers = TestHost.server().store.users.stream().filter(u -> "1".equals(u.schoolId)).count();
        assertEquals(String.valueOf(schoolUsers), ((TextView) list.findViewById(R.id.tv_person)).getText().toString());
        // The trend is the last item, below the screen's height.
        list.scrollToPosition(2);
        // Waits for the chart row to be bound and for its data to be set.
        TestHost.waitFor(() -> list.findViewById(R.id.lineChart) != null && ((LineChart) list.findViewById(R.id.lineChart)).getData() != null);
        LineChart chart = list.findViewById(R.id.lineChart);
        LineDataSet trend = (LineDataSet) chart.getData().getDataSetByIndex(0);
        // 12-14: the student's and the teacher's seeded logins.
        assertEquals("12-14", chart.getXAxis().getValueFormatter().getFormattedValue(0f, null));
        // Two seeded logins on the first day give the first point y = 2.
        assertEquals(2f, trend.getValues().get(0).getY(), 0f);
    }

    @Test
    public void anEmptyTrendShowsThePlaceholder() {
        // A manager of a school where nobody has logged in.
        Store.User manager = new Store.User();
        // The new manager gets the next free user id, school 9 and role 9, and must be in
        // Store.users before the login can find it.
        manager.userId = TestHost.server().store.nextUserId();
        manager.name = "manager02";
        manager.password = "Man#2024";
        manager.schoolId = "9";
        manager.roles.add(9L);
        TestHost.server().store.users.add(manager);
        JsonObject seed = TestHost.server().store.raw.getAsJsonObject("manager");
        // A SCHOOL scope on school area 2, with an empty list under schoolAreas "2", gives home a
        // scope that has no login data.
        seed.getAsJsonArray("scopes").add(JsonParser.parseString("{userId: " + manager.userId + ", scopeEnum: 'SCHOOL', schoolArea: {id: 2, appId: 2, name: '二小'}}"));
        seed.getAsJsonObject("schoolAreas").add("2", new JsonArray());

        ManagerMainActivity main = loginToMain("manager02");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Three items mean home has loaded all its rows; the trend is at position 2.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        // An empty trend shows the placeholder and hides the chart entirely (GONE, not INVISIBLE).
        TestHost.waitFor(() -> list.findViewById(R.id.ic_chart_data) != null && list.findViewById(R.id.ic_chart_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.lineChart).getVisibility());
    }

    @Test
    public void dataTabShowsTheDataPageTakesItsScanAndWithoutAUserOpensLogin() {
        ManagerMainActivity main = loginToMain();
        // Advances the main looper's clock by 1100 ms, so work the main screen posts with a delay
        // has run before the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        WebPageFrgment page = (WebPageFrgment) main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertNotNull(page);
        // The fragment in the container is the web page built for the MANAGER_DATA address.
        assertEquals(Constant.MANAGER_DATA, page.getArguments().getString("key_url"));
        // the page's QR scan: its result comes back to the page's waiting call
        String[] scanned = new String[1];
        // Only complete(String) carries the scan result; the other two callbacks are required by
        // the interface and ignored here.
        page.getJsApi().scanQrCode("{}", new CompletionHandler<String>() {
            public void complete(String value) { scanned[0] = value; }
            public void complete() { }
            public void setProgressData(String value) { }
        });
        // The JS call starts a scan activity for a result. receiveResult plays back RESULT_OK with
        // the text under "result", and that text must reach the waiting handler.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "class-code-42"));
        assertEquals("class-code-42", scanned[0]);

        // With no saved user, a freshly built main screen starts LoginActivity, possibly after
        // other intents. The loop skips those until it finds LoginActivity or runs out.
        SpUtil.setUser(null);
        ManagerMainActivity noUser = Robolectric.buildActivity(ManagerMainActivity.class).setup().get();
        Intent next = shadowOf(noUser).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            next = shadowOf(noUser).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void mineShowsTheSchoolAndOpensProfileAboutAndSettings() {
        ManagerMainActivity main = loginToMain();
        // Mine is looked up by type among the main screen's fragments.
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ManagerMineFragment).findFirst().get().getView();
        TestHost.waitFor(() -> "实验小学".equals(((TextView) mine.findViewById(R.id.tv_school)).getText().toString()));
        assertEquals("manager01", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        View profile = main.findViewById(R.id.cmsv_grxx);
        // Clears the intents started so far, so the next one read is the one the profile click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        TestHost.click(profile);
        Intent web = shadowOf(main).getNextStartedActivity();
        // The profile entry opens a web page activity.
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());

        TestHost.click(main.findViewById(R.id.cmsv_about));
        ManagerAboutActivity about = open(main, ManagerAboutActivity.class);
        // About shows an address that ends in the H5 path.
        assertTrue(((TextView) about.findViewById(R.id.tv_app_url)).getText().toString().endsWith("/h5/"));

        TestHost.click(main.findViewById(R.id.cmsv_setting));
        assertNotNull(open(main, ManagerSettingActivity.class));
    }

    @Test
    public void settingsShowTheCacheAndLogOut() {
        ManagerMainActivity main = loginToMain();
        // Settings is built on its own while main is still open, so the effect of logging out on
        // main can be checked.
        ManagerSettingActivity settings = Robolectric.buildActivity(ManagerSettingActivity.class).setup().get();
        // The cache size is filled in asynchronously and shown with a KB suffix.
        TestHost.waitFor(() -> ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString().endsWith("KB"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_switch_platform).getVisibility());
        TestHost.click(settings.findViewById(R.id.btn_logout));
        // Logging out clears the saved user and finishes the main screen as well.
        assertNull(SpUtil.getUser());
        assertTrue(main.isFinishing());
    }
}
