/*
 * Robolectric tests of the regional platform login callback. callback builds the web login screen
 * and feeds its WebViewClient the callback URL with a token and user type. Type 1 finishes and
 * goes to the splash screen as a teacher. Type 3 opens a child picker: the first child is logged
 * in through the splash screen, while choosing the second shows a refusal dialog and nothing
 * starts.
 */
package com.calvevan.webframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.thirdparty.R;
import com.calvevan.thirdparty.activity.HeEduActivity;
import com.calvevan.thirdparty.activity.HeEduWebLoginActivity;
import com.calvevan.thirdparty.utils.Constant;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The regional platform's login: its callback logs a teacher in, or sends a
 * parent to pick a child, who is logged in; a child without school or class is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HeEduLoginTest {
    /**
     * The splash screen is named by its class name string, and started intents are compared
     * against it.
     */
    private static final String SPLASH = "com.calvevan.wisdomwork.activity.SplashActivity";

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
    }

    private HeEduWebLoginActivity callback(String query) {
        HeEduWebLoginActivity login = Robolectric.buildActivity(HeEduWebLoginActivity.class).setup().get();
        WebView web = login.findViewById(R.id.mWebView);
        // the platform's login page redirects to the callback URL
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constant.CALLBACKURL + query);
        return login;
    }

    @Test
    public void teacherCallbackLogsInThroughTheSplash() {
        HeEduWebLoginActivity login = callback("?appToken=heedu-2001&userType=1");
        // Login ends asynchronously; the screen finishing marks that the splash intent has been
        // started.
        TestHost.waitFor(login::isFinishing);
        Intent splash = shadowOf(login).getNextStartedActivity();
        assertEquals(SPLASH, splash.getComponent().getClassName());
        assertEquals("teacher01", splash.getStringExtra("username"));
        // Both the user type and the token from the callback query are kept in SpUtil after login.
        assertEquals("1", SpUtil.getData("userType"));
        assertEquals("heedu-2001", SpUtil.getData("appToken"));
    }

    private HeEduActivity pickChild(int row) {
        Intent pick = shadowOf(callback("?appToken=heedu-3001&userType=3")).getNextStartedActivity();
        assertEquals(HeEduActivity.class.getName(), pick.getComponent().getClassName());
        HeEduActivity picker = Robolectric.buildActivity(HeEduActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_bindchild);
        // The child list is filled from the server asynchronously; the test expects exactly two
        // children.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates its item views only during layout, so it is measured and laid out
        // by hand before getChildAt can return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("张伟", ((TextView) picker.findViewById(R.id.tv_nameTv)).getText().toString());
        list.getChildAt(row).findViewById(R.id.top_layout).performClick();
        // Each poll lays the list out again so the rebound row shows the checked state after the
        // click.
        TestHost.waitFor(() -> {
            list.layout(0, 0, 480, 800);
            return ((CheckBox) list.getChildAt(row).findViewById(R.id.checkBox)).isChecked();
        });
        picker.findViewById(R.id.bt_confirm).performClick();
        return picker;
    }

    @Test
    public void parentPicksAChildWhoIsLoggedIn() {
        HeEduActivity picker = pickChild(0);
        TestHost.waitFor(picker::isFinishing);
        Intent splash = shadowOf(picker).getNextStartedActivity();
        assertEquals(SPLASH, splash.getComponent().getClassName());
        assertEquals("student01", splash.getStringExtra("username"));
        assertEquals("3", SpUtil.getData("userType"));
        assertEquals("heedu-3001", SpUtil.getData("appToken"));
    }

    @Test
    public void childWithoutSchoolOrClassIsRefused() {
        HeEduActivity picker = pickChild(1);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(text.getText().toString().startsWith("很抱歉，没有获取到孩子的学校、班级信息"));
        // Refusal leaves the picker open and starts no activity.
        assertEquals(false, picker.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
