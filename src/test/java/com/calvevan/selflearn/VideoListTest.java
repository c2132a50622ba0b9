/*
 * Tests the lesson list for grade 7, subject 2. open signs in user 1001 with a given password and
 * starts the screen. laidOut forces a RecyclerView to bind its rows. The test pages from ten to
 * fifteen lessons and switches to the second chapter. It opens a lesson, then signs in without a
 * password to check that play is blocked by a dialog for a non-member token and allowed for a
 * member token. Last, it switches to the next book through the title's picker.
 */
package com.calvevan.selflearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.selflearn.activity.VideoListActivity;
import com.calvevan.selflearn.activity.VideoPlayerActivity;
import com.calvevan.selflearn.view.HeNotVipDialog;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.Gson;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The micro-lessons of a book or chapter (VideoListActivity): chapter tree, paging, book
 * change, and the member check before a lesson plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * The password is the one field the member check below depends on: with an empty one, play
     * needs a member token.
     */
    static VideoListActivity open(String password) {
        TestHost.pointAppAtServer();
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"1001\",\"name\":\"student01\",\"password\":\"" + password + "\"}", UserEntity.class));
        SpUtil.setUserId(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class);
        intent.putExtra("gradeId", 7L);
        intent.putExtra("subjectId", 2L);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        // 4000 pixels tall so that all rows of the list are bound, not just the first screen's
        // worth.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(VideoListActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonsPageChangeChapterAndBookAndPassTheMemberCheck() throws InterruptedException {
        VideoListActivity screen = open("Stu#2024");
        TRecyclerView<?> lessons = screen.findViewById(R.id.video_list);
        TestHost.waitFor(() -> lessons.getData().size() == 10);
        assertEquals("共15段微课", text(screen, R.id.videoNumTv));
        assertEquals("全部章节", text(screen, R.id.chapterTv));
        assertEquals("人教版 七年级上册", text(screen, R.id.tv_title));
        // Calls the load-more hook directly instead of scrolling; the second page brings the list
        // to fifteen.
        screen.onLoadMoreRequested();
        TestHost.waitFor(() -> lessons.getData().size() == 15);

        RecyclerView chapters = screen.findViewById(R.id.chapterRecy);
        TestHost.waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2);
        // The second chapter row filters the list to its one lesson and renames the chapter label.
        laidOut(chapters).findViewHolderForAdapterPosition(1).itemView.performClick();
        TestHost.waitFor(() -> lessons.getData().size() == 1);
        assertEquals("第二章 整式的加减", text(screen, R.id.chapterTv));

        laidOut(lessons.rvRecycler).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("5201", play.getStringExtra("resId"));
        assertEquals("RJ-SX-7A-02", play.getStringExtra("chapterCode"));

        // An account signed in without a password (the 和教育 login) plays only as a member.
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"1001\",\"name\":\"student01\",\"password\":\"\"}", UserEntity.class));
        // No user type and a non-member token: the tap should show HeNotVipDialog and start
        // nothing.
        SpUtil.setData("userType", "");
        SpUtil.setData("appToken", "not-a-member");
        lessons.rvRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HeNotVipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
        ShadowDialog.getLatestDialog().dismiss();
        // With a member token, the same tap starts the player.
        SpUtil.setData("appToken", "he-member-token");
        lessons.rvRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // below still reads it.
        TestHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("5201", shadowOf(screen).getNextStartedActivity().getStringExtra("resId"));

        // the screen's guard against double taps runs on the wall clock
        Thread.sleep(1100);
        TestHost.click(screen.findViewById(R.id.ll_title));
        // One wheel, row 1: the next book, which the test expects to have no lessons.
        StudentStudyTest.pick(1);
        TestHost.waitFor(() -> "人教版 七年级下册".equals(text(screen, R.id.tv_title)));
        TestHost.waitFor(() -> "共0段微课".equals(text(screen, R.id.videoNumTv)));
    }
}
