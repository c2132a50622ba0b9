/*
 * Tests the student main screen after a real login through LoginActivity: the tabs and their
 * order, leaving with back, the session-ended dialog, and the homework and error-book tabs.
 * PhotoSearchTest also uses loginToMain, and every test relies on setUp routing the app and
 * pointing it at the test server first. Network answers and fragment loads arrive later, so
 * results are polled with TestHost.waitFor rather than asserted at once.
 */
package com.calvevan.wisdomwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.common.res.entity.ModifyPasswordEntity;
import com.calvevan.common.res.utils.ApiUtil;
import com.calvevan.selflearn.fragment.StudentFragment;
import com.calvevan.webframework.fragment.WebPageFrgment;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.calvevan.wisdomwork.activity.MainActivity;
import com.calvevan.wisdomwork.fragment.ErrorBookFragment;
import com.calvevan.wisdomwork.fragment.HomeFragment;
import com.calvevan.wisdomwork.fragment.HomeWorkFragment;
import com.calvevan.wisdomwork.fragment.MineFragment;
import com.calvevan.wisdomwork.utils.Constant;
import com.calvevan.work.fragment.ListWorkFragment;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.jess.arms.integration.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The student's main screen and its homework and error-book tabs. */
@RunWith(RobolectricTestRunner.class)
public class StudentMainTest {

    @Before
    public void setUp() {
        TestHost.routeFromThisApp();
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
    }

    /** Logs in as student01 and opens the screen login ends on. */
    static MainActivity loginToMain() {
        // Login finishes itself and starts MainActivity. The main screen is then built from that
        // started intent, so it gets whatever extras login put in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), "student01");
        TestHost.type(login.findViewById(R.id.et_password), "Stu#2024");
        TestHost.click(login.findViewById(R.id.btn_login));
        TestHost.waitFor(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, StudentHost.started(MainActivity.class)).setup().get();
    }

    @Test
    public void mainHasFiveTabsWithHomeFirstStoresTheFileServerAndBackTwiceLeaves() {
        MainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof HomeWorkFragment);
        assertTrue(tabs.getItem(1) instanceof ErrorBookFragment);
        assertTrue(tabs.getItem(2) instanceof HomeFragment);
        assertTrue(tabs.getItem(3) instanceof StudentFragment);
        assertTrue(tabs.getItem(4) instanceof MineFragment);
        // The pager opens on index 2, the home tab, not on the first tab.
        assertEquals(2, pager.getCurrentItem());
        // The file server url is stored after login, so this waits for it. Only the first 16
        // characters of the test server's base url are compared.
        TestHost.waitFor(() -> SpUtil.getFileServerUrl() != null && SpUtil.getFileServerUrl().startsWith(TestHost.server().baseUrl().substring(0, 16)));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, shows the exit hint and keeps the activity open. The
        // second press finishes it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAnswer301ShowsTheLogoutDialogWhichLogsOut() {
        MainActivity main = loginToMain();
        // earlier tests' screens, never destroyed, stay in the app's list; only this one is open here
        for (Activity stale : AppManager.getAppManager().getActivityList()) {
            if (stale != main) AppManager.getAppManager().removeActivity(stale);
        }
        // the session ends on the server, as when the account signs in on another device
        TestHost.server().store.sessionUserId = -1;
        // Any request through HttpManager serves here; modifyPassword goes with an empty listener,
        // and the answer for the ended session brings up the logout dialog.
        ModifyPasswordEntity entity = new ModifyPasswordEntity();
        entity.setOldPassword("Stu#2024");
        entity.setNewPassword("Stu#2025");
        HttpManager.getInstance().doHttpRequest(main, ApiUtil.getApiService(main).modifyPassword(entity), new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
            }
        });
        // the request's progress dialog may come and go after it, so the logout dialog is looked for among all shown
        TestHost.waitFor(() -> logoutDialog() != null);
        AlertDialog dialog = logoutDialog();
        // Confirming clears the stored user, which is polled, and starts login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> SpUtil.getUser() == null);
        assertEquals(LoginActivity.class.getName(), StudentHost.started(LoginActivity.class).getComponent().getClassName());
    }

    private static AlertDialog logoutDialog() {
        // Returns the first AlertDialog still showing among all shown dialogs, or null if none. A
        // dialog that was shown and then closed is skipped.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) return (AlertDialog) shown;
        }
        return null;
    }

    @Test
    public void homeworkTabShowsTheWorkModulesList() {
        MainActivity main = loginToMain();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(0, false);
        // Idles the main looper one simulated second so the tab switch's delayed work runs before
        // the work-list fragment is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The work list is looked up by a container id from the doodle library's R class.
        TestHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(cn.hzw.doodle.R.id.container) instanceof ListWorkFragment);
    }

    @Test
    public void errorBookTabLoadsTheH5ErrorBookAndRefreshesItsCountOnLaterVisits() {
        MainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        pager.setCurrentItem(1, false);
        ErrorBookFragment errorBook = (ErrorBookFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The H5 page is added as a child fragment later, so its container is polled before the
        // fragment is cast to the web fragment.
        TestHost.waitFor(() -> errorBook.getChildFragmentManager().findFragmentById(R.id.layout_container) != null);
        WebPageFrgment page = (WebPageFrgment) errorBook.getChildFragmentManager().findFragmentById(R.id.layout_container);
        // The web view must have loaded Constant's WRONG_BOOK_NEW url.
        assertEquals(Constant.INSTANCE.getWRONG_BOOK_NEW(), shadowOf(page.dWebView).getLastLoadedUrl());
        // Moving to home and back selects the tab again. After idling, the page must have received
        // JavaScript calling updateWrongCount.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page.dWebView).getLastEvaluatedJavascript().contains("\"method\":\"updateWrongCount\""));
    }
}
