/*
 * Tests the self-study tab of the student main screen inside a bare host activity. openTab points
 * the app at the test host, signs a student in with role 1 and adds the tab, fetched by its route,
 * to the host's content. The test starts offline and expects the offline banner. It restores the
 * network and taps retry, then expects three subjects, lesson-list extras for the saved grade and
 * the textbook-change screen. A second student with no saved grade gets the select button, which
 * opens the choice as a first-time one.
 */
package com.calvevan.selflearn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.selflearn.activity.StudentStudyActivity;
import com.calvevan.selflearn.activity.VideoListActivity;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.Gson;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The 名师助学 tab: the saved grade's subjects, or the select button; the offline banner and
 * its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfLearnHomeTest {

    /** Holds the tab the way the student main screen does. */
    public static class Host extends BasicActivity {
        /**
         * Sets up nothing and has layout 0; the tab is added into android.R.id.content by openTab.
         */
        @Override
        public void setupView() {
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }
    }

    /** Signs the student in as login does and opens the tab from its route. */
    static Host openTab(long userId) {
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        // The user record is parsed from JSON, and the id, role and user are stored as the app's
        // login would store them.
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"" + userId + "\",\"name\":\"student01\",\"password\":\"Stu#2024\"}", UserEntity.class));
        SpUtil.setUserId(userId);
        SpUtil.setRoleId(1L);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment tab = (Fragment) RouterUtil.navigation("/mszx/Mszx/Fragment");
        // commitNow makes the tab's views exist before openTab returns, so callers can find them
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    @Test
    public void homeTabShowsTheSavedGradeOrTheSelectButton() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info to restore it later; setting null makes the tab see no
        // network when it starts.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Host host = openTab(1001);
        assertEquals(View.VISIBLE, host.findViewById(R.id.network_layout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        TestHost.click(host.findViewById(R.id.networkBtn));
        RecyclerView grid = host.findViewById(R.id.study_recy_layout);
        // The grid fills from the server after retry, so the test waits for its three subjects.
        TestHost.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, host.findViewById(R.id.network_layout).getVisibility());
        assertEquals("更改教材", ((TextView) host.findViewById(R.id.tv_text_right)).getText().toString());

        grid.measure(0, 0);
        // A RecyclerView binds rows only once measured and laid out; 1080 by 1920 leaves room for
        // every row.
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lessons = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), lessons.getComponent().getClassName());
        // The extras are boxed longs, so 7L and 2L are compared as Long.
        assertEquals(7L, lessons.getSerializableExtra("gradeId"));
        assertEquals(2L, lessons.getSerializableExtra("subjectId"));

        TestHost.click(host.findViewById(R.id.right_layout));
        Intent change = shadowOf(host).getNextStartedActivity();
        assertEquals(StudentStudyActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(7L, change.getLongExtra("gradeId", 0));

        // Student 1003 has no saved grade, so the tab shows the none layout instead of the grid.
        Host newcomer = openTab(1003);
        TestHost.waitFor(() -> newcomer.findViewById(R.id.none_layout).getVisibility() == View.VISIBLE);
        TestHost.click(newcomer.findViewById(R.id.selectBtn));
        assertEquals(true, shadowOf(newcomer).getNextStartedActivity().getBooleanExtra("is_first", false));
    }
}
