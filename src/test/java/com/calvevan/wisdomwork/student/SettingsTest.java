/*
 * Walks the settings screen in one test, because each step depends on the users remembered by
 * earlier logins. Two logins leave two remembered users; a long press removes one, a new login
 * adds it back, and a tap on the other clears the session and reopens login with that user's saved
 * name and password. openSwitch lays out the popup before the list is read, since a RecyclerView
 * makes its row views only during layout. The test ends with logout.
 */
package com.calvevan.wisdomwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.common.res.activity.AccountCancelActivity;
import com.calvevan.common.res.activity.UserInfoPwdActivity;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.calvevan.wisdomwork.activity.SettingActivity;
import com.calvevan.wisdomwork.utils.Constant;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Settings: its pages, the debug row, the account switch among remembered users (a tap logs
 * in as that user, a long press removes one), and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void laidOut(View view) {
        // The width is exactly 1080 and the height at most 1920. The layout then uses the measured
        // height, so the list inside gets a real size and binds its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static RecyclerView openSwitch(SettingActivity settings) {
        TestHost.click(settings.findViewById(R.id.tv_change_user));
        // The switch list lives in a PopupWindow, found through the application shadow as the
        // latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        laidOut(popup.getContentView());
        return popup.getContentView().findViewById(R.id.recyclerView);
    }

    @Test
    public void pagesDebugRowAccountSwitchAndLogout() {
        // A teacher login followed by a student login leaves two entries in the remembered-user
        // list.
        StudentHost.login("teacher01", "Tea#2024");
        StudentHost.loginStudent();
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The debug row must be visible here.
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_switch_platform).getVisibility());
        // The cache size text is filled in later, so the test waits until it ends with KB.
        TestHost.waitFor(() -> ((TextView) first.findViewById(R.id.tv_cache_size)).getText().toString().endsWith("KB"));
        SettingActivity settings = first;

        TestHost.click(settings.findViewById(R.id.layout_register_argument));
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy row opens the web page activity with Constant's PRIVATE url under key_url.
        assertEquals(Constant.INSTANCE.getPRIVATE(), privacy.getStringExtra("key_url"));
        TestHost.click(settings.findViewById(R.id.layout_cancellation));
        assertEquals(AccountCancelActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        TestHost.click(settings.findViewById(R.id.layout_userinfo_pwd));
        assertEquals(UserInfoPwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // no info password yet: it is set first
        // the student logged in last stands first; a long press on the teacher removes him
        RecyclerView users = openSwitch(settings);
        // The positive button of the confirm dialog removes the row. Removal is checked in the
        // users object stored through FileUtils, which must drop to one entry.
        assertEquals(2, users.getAdapter().getItemCount());
        ((ViewGroup) users.getChildAt(1)).findViewById(R.id.layout).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> ((List<?>) FileUtils.readObject(RuntimeEnvironment.getApplication(), "users")).size() == 1);

        // tapping another remembered user logs in as that user
        StudentHost.login("teacher01", "Tea#2024");
        // After the teacher's new login the teacher stands first, so index 1 below is the student.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        users = openSwitch(settings);
        users.getChildAt(1).findViewById(R.id.layout).performClick();
        // The tap clears the signed-in user before starting login with the chosen user's stored
        // name and password as extras.
        assertNull(SpUtil.getUser());
        Intent login = StudentHost.started(LoginActivity.class);
        assertEquals("student01", login.getStringExtra("userName"));
        assertEquals("Stu#2024", login.getStringExtra("password"));

        // This logs back in so that logout has a signed-in user to clear.
        StudentHost.loginStudent();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestHost.click(settings.findViewById(R.id.btn_logout));
        assertNull(SpUtil.getUser());
        StudentHost.started(LoginActivity.class);
    }
}
