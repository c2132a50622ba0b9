/*
 * Robolectric tests of the parent's main screen, its home and mine tabs, and the settings, plus
 * helpers that the other parent tests import. logInAsParent writes the user, its id and role 3
 * into SpUtil and sets the server store's sessionUserId, so later requests are answered for that
 * parent. For 3001 it first replaces that user's children with the single selected child 1001.
 * newParent adds a childless parent to the store before signing it in, next and routed pop the
 * intents an activity started, and Pages collects WebFrameEvent names from the default EventBus
 * until it is unregistered.
 */
package com.calvevan.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.common.res.media.MediaActivity;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.parents.activity.AboutActivity;
import com.calvevan.parents.activity.MyChildActivity;
import com.calvevan.parents.activity.ParentsBindAccountActivity;
import com.calvevan.parents.activity.ParentsErrorPrintActivity;
import com.calvevan.parents.activity.ParentsMainActivity;
import com.calvevan.parents.activity.ParentsSettingActivity;
import com.calvevan.parents.utils.Constant;
import com.calvevan.parents.utils.UserHistoryUtils;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/**
 * The parent's main screen, its home and mine tabs, and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentsMainTest {

    /** Stores the parent as login does (the server then knows it as the signed-in user); parent01 gets back its one chosen child, student01. */
    static void logInAsParent(long userId, String password) {
        // pointAppAtServer returns the server whose store the rest of this method changes.
        Store store = TestHost.pointAppAtServer().store;
        // Only user 3001 gets a child here; any other id keeps whatever children the store already
        // holds.
        if (userId == 3001L) {
            Store.Child child = new Store.Child();
            child.userId = 1001;
            child.selected = "1";
            child.guardianType = 1;
            // A fresh list replaces what earlier tests left, so parent 3001 has exactly one child,
            // and it is selected.
            store.userById(3001).children = new ArrayList<>();
            store.userById(3001).children.add(child);
        }
        // Built from JSON so Gson fills the fields; the name is p followed by the id, so 3001
        // becomes p3001, and userId is given as a string.
        UserEntity user = new Gson().fromJson("{\"userId\":\"" + userId + "\",\"name\":\"p" + userId + "\",\"avatar\":\"\","
                + "\"mobilePhone\":\"13800000003\"}", UserEntity.class);
        // A null password, as the token-account case passes, is stored as it is.
        user.setPassword(password);
        SpUtil.setUser(user);
        SpUtil.setUserId(userId);
        SpUtil.setRoleId(3L);
        // Set last, so the server answers later requests as this user.
        store.sessionUserId = userId;
    }

    /** A parent of the test's own, with no child bound yet. */
    static long newParent(long userId) {
        // The new parent has role 3, a password built from its id, and no children.
        Store.User parent = new Store.User();
        parent.userId = userId;
        parent.name = "p" + userId;
        parent.password = "Par#" + userId;
        parent.roles.add(3L);
        // Added to the server's users before logInAsParent points the session at this id.
        TestHost.server().store.users.add(parent);
        logInAsParent(userId, parent.password);
        return userId;
    }

    static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // Returns null while the row is not laid out, so callers can poll it inside waitFor.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next start
        // in order, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity started through the router, which starts it from another thread. */
    static Intent routed(Activity activity) {
        // peek leaves the intent in place; the wait ends once the router's thread has started
        // something, and next then pops it.
        TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    /** Records the web frame events the app posts to its pages. */
    public static class Pages {
        /**
         * Event names in the order they were posted.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(WebFrameEvent event) {
            events.add(event.getEntity().getEvent());
        }
    }

    @Before
    public void setUp() {
        // Each test starts signed in as parent 3001 with child 1001.
        logInAsParent(3001L, "Par#2024");
    }

    @Test
    public void mainShowsItsTabsAndLogsOutOrLeaves() {
        // Cleared so the wait below only passes once the main screen has stored the address again.
        SpUtil.setFileServerUrl(null);
        ParentsMainActivity main = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Two pages: home and mine.
        assertEquals(2, pager.getAdapter().getCount());
        ((BottomNavigationViewEx) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.parents_tab_mine);
        // Selecting the mine tab moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        // Passes when the stored address plus a slash is a prefix of the base URL, as it is when
        // the stored address is the base URL without its trailing slash.
        TestHost.waitFor(() -> (TestHost.server().baseUrl() + "x").startsWith(SpUtil.getFileServerUrl() + "/"));

        main.onLogout();
        // The logout confirmation is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The user is dropped and every screen closed; login opens from the application's context.
        TestHost.waitFor(() -> SpUtil.getUser() == null);
        assertTrue(main.isFinishing());

        ParentsMainActivity again = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        // The first back press only shows the hint toast and keeps the screen open; the second
        // finishes it.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeShowsTheChosenChildItsEntriesAndTodaysStudy() {
        Pages pages = new Pages();
        // Registered before the screen starts, so events posted while it starts are recorded too.
        EventBus.getDefault().register(pages);
        ParentsMainActivity main = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        // Row 2 is today's study card; its first figure reading 2/3 shows the child's data has
        // loaded.
        TestHost.waitFor(() -> "2/3".equals(text(rows, 2, R.id.tv_details_one)));
        // Each time the home tab shows again, the pages are told to update their wrong counts.
        BottomNavigationViewEx tabs = main.findViewById(R.id.bottomNavigation);
        tabs.setSelectedItemId(R.id.parents_tab_mine);
        tabs.setSelectedItemId(R.id.parents_tab_home);
        assertEquals("张小明妈妈", text(rows, 0, R.id.loginOrRegisterBtn));
        assertEquals("张小明的今日学情", text(rows, 2, R.id.tv_details_nameTv));
        assertEquals("1/2", text(rows, 2, R.id.tv_details_two));
        assertEquals("3", text(rows, 2, R.id.tv_details_thr));
        assertEquals("1", text(rows, 2, R.id.tv_details_fou));
        assertEquals("1", text(rows, 2, R.id.tv_details_fiv));
        assertEquals("1", text(rows, 2, R.id.tv_details_six));
        assertTrue(pages.events.contains("updateWrongCount"));
        // Unregistered so the default bus stops feeding this list once the check is done.
        EventBus.getDefault().unregister(pages);

        // Row 0 is the child card holding the switch button and the entry icons.
        View card = rows.findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.image_change_body).performClick();
        // next pops each started intent, so each click is checked against its own intent.
        assertEquals(MyChildActivity.class.getName(), next(main).getComponent().getClassName());
        card.findViewById(R.id.ic_home_type_one).performClick();
        assertEquals(Constant.PARENTS_WORK, next(main).getStringExtra("key_url"));
        card.findViewById(R.id.ic_home_type_two).performClick();
        assertEquals(Constant.PARENTS_EXERCISES, next(main).getStringExtra("key_url"));
        card.findViewById(R.id.ic_home_type_fou).performClick();
        Intent print = next(main);
        assertEquals(ParentsErrorPrintActivity.class.getName(), print.getComponent().getClassName());
        // The print screen gets the chosen child's id, 1001.
        assertEquals(1001L, print.getLongExtra("childUserId", 0));

        // A parent with no child yet is sent to bind one.
        newParent(3901L);
        ParentsMainActivity first = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        // The redirect to binding comes only after the start, so the test waits for it before
        // popping.
        TestHost.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(ParentsBindAccountActivity.class.getName(), next(first).getComponent().getClassName());
    }

    @Test
    public void mineShowsTheParentAndOpensItsEntries() throws Exception {
        ParentsMainActivity main = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_fullname);
        // The name is filled in after the start, so the test waits for it before reading the other
        // fields.
        TestHost.waitFor(() -> "张小明妈妈".equals(name.getText().toString()));
        assertEquals("13800000003", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        // The token entry stays hidden for a parent signed in with a password.
        assertEquals(View.GONE, main.findViewById(R.id.cmsv_change_token).getVisibility());

        TestHost.click(main.findViewById(R.id.cmsv_grxx));
        assertEquals(Constant.PARENTS_PROFILE, next(main).getStringExtra("key_url"));
        TestHost.click(main.findViewById(R.id.cmsv_change));
        assertEquals(MyChildActivity.class.getName(), next(main).getComponent().getClassName());
        TestHost.click(main.findViewById(R.id.cmsv_setting));
        assertEquals(ParentsSettingActivity.class.getName(), next(main).getComponent().getClassName());
        TestHost.click(main.findViewById(R.id.cmsv_about));
        // The about screen is built from the intent the main screen started, so it gets that
        // intent's extras.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(main)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version_name)).getText().toString().startsWith("V"));
        assertEquals("欢迎使用智慧作业", ((TextView) about.findViewById(R.id.tv_app_name2)).getText().toString());

        // A picked picture goes to the upload host and becomes the avatar.
        File picture = new File(main.getCacheDir(), "avatar.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        TestHost.click(main.findViewById(R.id.civ_user_header));
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, next(main)).setup().get();
        // The picked file is handed back as the result for the intent the media screen started.
        shadowOf(media).receiveResult(next(media), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar changes to a path under /nas/ once the upload has finished.
        TestHost.waitFor(() -> SpUtil.getUser().getAvatar() != null && SpUtil.getUser().getAvatar().contains("/nas/"));
        // and the next login brings it back
        String avatar = SpUtil.getUser().getAvatar();
        TestHost.acceptConsent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same parent signs in again, so the avatar stored on the server comes back with the
        // logged-in user.
        TestHost.type(login.findViewById(R.id.et_mobile), "parent01");
        TestHost.type(login.findViewById(R.id.et_password), "Par#2024");
        TestHost.click(login.findViewById(R.id.btn_login));
        TestHost.waitFor(login::isFinishing);
        assertEquals(avatar, SpUtil.getUser().getAvatar());

        // A token account (no password, user type 3) has no profile, but the token entry.
        logInAsParent(3001L, null);
        // userType 3 together with the null password makes a token account.
        SpUtil.setData("userType", "3");
        ParentsMainActivity token = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        // The entries switch after the start, so the test waits for the token entry to show.
        TestHost.waitFor(() -> token.findViewById(R.id.cmsv_change_token).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, token.findViewById(R.id.cmsv_grxx).getVisibility());
    }

    @Test
    public void settingsClearTheCacheOpenThePagesSwitchUserAndLogOut() {
        // Saves the current user to the account history, so the saved list read below has an entry
        // before student01 is appended at index 1.
        UserHistoryUtils.addUserHistory(RuntimeEnvironment.getApplication());
        ParentsSettingActivity settings = Robolectric.buildActivity(ParentsSettingActivity.class).setup().get();
        TextView cache = settings.findViewById(R.id.tv_cache_size);
        // The size text ends in B once computed, as in 0KB.
        TestHost.waitFor(() -> cache.getText().toString().endsWith("B"));
        TestHost.click(settings.findViewById(R.id.layout_clear_cache));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After clearing, the size must read 0KB.
        TestHost.waitFor(() -> "0KB".equals(cache.getText().toString()));

        TestHost.click(settings.findViewById(R.id.layout_register_argument));
        assertEquals(Constant.PRIVATE, next(settings).getStringExtra("key_url"));
        TestHost.click(settings.findViewById(R.id.layout_server_argument));
        assertEquals(Constant.AGREEMENT, next(settings).getStringExtra("key_url"));

        // Switching to another saved account logs out and opens login with its name and password.
        List<UserEntity> users = new ArrayList<>((List<UserEntity>) FileUtils.readObject(settings, "users"));
        // student01 is appended after the saved entry, so it becomes row 1 of the popup.
        users.add(new Gson().fromJson("{\"userId\":\"1001\",\"name\":\"student01\",\"password\":\"Stu#2024\"}", UserEntity.class));
        FileUtils.writeObject(settings, users, "users");
        TestHost.click(settings.findViewById(R.id.tv_change_user));
        // The switch list opens as a popup window, not a dialog, so it is read from the
        // application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView saved = popup.getContentView().findViewById(R.id.recyclerView);
        TestHost.waitFor(() -> saved.findViewHolderForAdapterPosition(1) != null);
        saved.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Login is started through the router from another thread, so routed waits for it.
        Intent login = routed(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("student01", login.getStringExtra("userName"));
        // Switching accounts drops the signed-in user.
        assertEquals(null, SpUtil.getUser());

        // Account cancellation leaves settings behind it.
        logInAsParent(3001L, "Par#2024");
        ParentsSettingActivity again = Robolectric.buildActivity(ParentsSettingActivity.class).setup().get();
        TestHost.click(again.findViewById(R.id.layout_server_loginOut));
        // The cancellation entry finishes settings at once, and its logout button is then clicked
        // on the same screen's view.
        assertTrue(again.isFinishing());
        TestHost.click(again.findViewById(R.id.btn_logout));
        assertEquals(null, SpUtil.getUser());
    }
}
