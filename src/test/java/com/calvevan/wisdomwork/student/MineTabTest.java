/*
 * Robolectric tests that put the student's mine and error-book fragments into a spare
 * AboutActivity host and drive them through their views. host() attaches a fragment at once, so
 * its views can be looked up as soon as it returns. next() turns the host's next started intent
 * into a class name, plus the "key_url" extra when there is one, and every expected page below is
 * written in that form. The first test checks the profile text, each entry's target page, the
 * version toast, the password-gated profile and the refresh after an update event. The second
 * checks that two visits leave one web page child.
 */
package com.calvevan.wisdomwork.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvevan.common.res.activity.ServiceActivity;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.event.UpdateUserInfoEvent;
import com.calvevan.webframework.fragment.WebPageFrgment;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.AboutActivity;
import com.calvevan.wisdomwork.activity.LessonWorkActivity;
import com.calvevan.wisdomwork.activity.MineCollectActivity;
import com.calvevan.wisdomwork.activity.MineQrcodeActivity;
import com.calvevan.wisdomwork.activity.SettingActivity;
import com.calvevan.wisdomwork.activity.SmallVideoListActivity;
import com.calvevan.wisdomwork.fragment.ErrorBookFragment;
import com.calvevan.wisdomwork.fragment.MineFragment;
import com.calvevan.wisdomwork.utils.Constant;
import com.google.gson.Gson;
import com.jess.arms.integration.EventBusManager;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's tabs, each in an activity of the app as the main screen holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Any activity can serve as the host. commitNow, rather than commit, runs the transaction
     * before returning, so requireView works right after this call.
     */
    private static FragmentActivity host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    /**
     * Takes, and so uses up, the next intent the host started. The class name is followed by a
     * space and the URL only when "key_url" is set, so a web page reads as "…WebPageActivity
     * <url>" and a plain screen as its class name alone. If nothing was started, the intent is
     * null and getComponent throws.
     */
    private static String next(FragmentActivity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("key_url") ? " " + intent.getStringExtra("key_url") : "");
    }

    /** The user, the entries and their pages, the profile behind the info password, the refresh. */
    @Test
    public void mineShowsTheUserAndOpensItsPages() {
        StudentHost.loginStudent();
        MineFragment mine = new MineFragment();
        FragmentActivity host = host(mine);
        // Kept as a reference so the same view can be read again after the update event at the
        // end.
        TextView fullName = mine.requireView().findViewById(R.id.tv_fullname);
        assertEquals("张小明", fullName.getText().toString());
        assertEquals("实验小学", ((TextView) mine.requireView().findViewById(R.id.tv_school)).getText().toString());

        // entries and pages are parallel arrays: entry i must start pages[i]. Both must keep the
        // same order and length when an entry is added.
        int[] entries = {R.id.tv_qrcode, R.id.cmsv_wdbj, R.id.cmsv_help, R.id.cmsv_wkzy, R.id.layout_top_thr,
                R.id.layout_top_fou, R.id.cmsv_about, R.id.cmsv_service, R.id.cmsv_setting};
        String[] pages = {MineQrcodeActivity.class.getName(), WebPageActivity.class.getName() + " " + Constant.INSTANCE.getTEACHER_CLASSLIST(),
                WebPageActivity.class.getName() + " " + Constant.INSTANCE.getTEACHER_HELP(), LessonWorkActivity.class.getName(),
                SmallVideoListActivity.class.getName(), MineCollectActivity.class.getName(), AboutActivity.class.getName(),
                ServiceActivity.class.getName(), SettingActivity.class.getName()};
        // Each click's intent is taken by next(), so an entry that starts nothing fails at once
        // and does not shift the checks for the entries after it.
        for (int i = 0; i < entries.length; i++) {
            TestHost.click(mine.requireView().findViewById(entries[i]));
            assertEquals(pages[i], next(host));
        }
        // The version entry starts no page; its only result is a toast.
        TestHost.click(mine.requireView().findViewById(R.id.cmsv_version));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Stores the Base64 form of "1234" under this key before the profile entry is clicked.
        // Typing the same plain digits into the dialog is then expected to open the student
        // profile page.
        SpUtil.setData("userinfocode1001", Base64.encodeToString("1234".getBytes(), Base64.DEFAULT));
        TestHost.click(mine.requireView().findViewById(R.id.cmsv_grxx));
        // The password prompt is the latest dialog shown. Typing the code is all it takes; no
        // confirm click follows before the page is checked.
        Dialog pwd = ShadowDialog.getLatestDialog();
        TestHost.type(pwd.findViewById(R.id.vcetCode), "1234");
        assertEquals(WebPageActivity.class.getName() + " " + Constant.INSTANCE.getSTUDENT_PROFILE(), next(host));

        // Round-trips the stored user through JSON so that only the name changes and every other
        // saved field stays as it was. The posted event then has to make the fragment show the new
        // name in the same fullName view.
        Gson gson = new Gson();
        SpUtil.setUser(gson.fromJson(gson.toJson(SpUtil.getUser()).replace("张小明", "张晓明"), UserEntity.class));
        EventBusManager.getInstance().post(new UpdateUserInfoEvent(WebPageActivity.class));
        assertEquals("张晓明", fullName.getText().toString());
    }

    /** The error book page is added on the first visit only. */
    @Test
    public void errorBookAddsItsPageOnce() {
        StudentHost.loginStudent();
        ErrorBookFragment errorBook = new ErrorBookFragment();
        host(errorBook);
        // Two visible hints, each followed by flushing the child transactions, stand for two
        // visits. The loop then counts WebPageFrgment children, and each one must carry the new
        // wrong-book URL.
        errorBook.setUserVisibleHint(true);
        errorBook.getChildFragmentManager().executePendingTransactions();
        errorBook.setUserVisibleHint(true);
        errorBook.getChildFragmentManager().executePendingTransactions();
        int pages = 0;
        for (Fragment f : errorBook.getChildFragmentManager().getFragments()) {
            if (f instanceof WebPageFrgment) {
                pages++;
                assertEquals(Constant.INSTANCE.getWRONG_BOOK_NEW(), f.getArguments().getString("key_url"));
            }
        }
        // Exactly one page must be present: none means the first visit added nothing, and two
        // means the second visit added it again.
        assertEquals(1, pages);
    }
}
