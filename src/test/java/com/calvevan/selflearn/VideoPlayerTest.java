/*
 * Tests the lesson player opened through its route, as the chapter list opens it. A first student
 * logs in; the test waits for the title and for the player to be preparing, and expects five
 * recommendations. It then likes and collects, expecting the counts the server gives back and a
 * view count of 8. A second student then likes and collects and taps each again to undo, and each
 * count goes up by one and back. tap sleeps before each click because the player's guard admits
 * one tap a second.
 */
package com.calvevan.selflearn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.practice.PracticeHost;
import com.calvevan.selflearn.activity.VideoPlayerActivity;
import com.calvevan.selflearn.view.VideoJzvdStd;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Watching a micro-lesson (VideoPlayerActivity, route /mszx/VideoPlayer): detail, playback,
 * view log, recommendations, like and collect with the counts the server gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    static String text(VideoPlayerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The player's guard lets one tap a second through. */
    static void tap(VideoPlayerActivity screen, int id) throws InterruptedException {
        // 1100 ms of real time is more than the guard's one-second window.
        Thread.sleep(1100);
        TestHost.click(screen.findViewById(id));
    }

    /** Opens the lesson as the chapter's list does, through the player's route. */
    private static VideoPlayerActivity openLesson() {
        // The chapter code is stored in preferences as well as passed as an extra.
        SpUtil.setData("chapterCode", "RJ-SX-7A-01");
        Bundle extras = new Bundle();
        extras.putString("resId", "5101");
        extras.putString("structCode", "RES-SX-21");
        extras.putString("chapterCode", "RJ-SX-7A-01");
        // The route starts the player from the application; the test waits for that start and then
        // builds the activity from its intent.
        RouterUtil.navigation(RuntimeEnvironment.getApplication(), "/mszx/VideoPlayer", extras);
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void lessonPlaysLogsTheViewAndTogglesLikeAndCollect() throws Exception {
        PracticeHost.login("student01", "Stu#2024");
        VideoPlayerActivity screen = openLesson();

        TestHost.waitFor(() -> "有理数的分类".equals(text(screen, R.id.courseNameTv)));
        VideoJzvdStd player = screen.findViewById(R.id.jz_video);
        // In Robolectric, playback starts but stays in the preparing state.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        RecyclerView recommended = screen.findViewById(R.id.recommend_recy);
        TestHost.waitFor(() -> recommended.getAdapter().getItemCount() == 5);

        tap(screen, R.id.goodBtn);
        TestHost.waitFor(() -> "3".equals(text(screen, R.id.goodsTv)));
        // The view count is checked only after the like, once the details are known to have
        // loaded.
        assertEquals("浏览量：8次", text(screen, R.id.viewsTv));
        tap(screen, R.id.collectBtn);
        TestHost.waitFor(() -> "1".equals(text(screen, R.id.collect_tv)));

        // Another student has liked and collected nothing: his taps like and collect, then undo.
        PracticeHost.login("student03", "Stu#2025");
        VideoPlayerActivity other = openLesson();
        // The count starts at 3, the first student's like included.
        TestHost.waitFor(() -> "3".equals(text(other, R.id.goodsTv)));
        tap(other, R.id.goodBtn);
        TestHost.waitFor(() -> "4".equals(text(other, R.id.goodsTv)));
        tap(other, R.id.goodBtn);
        TestHost.waitFor(() -> "3".equals(text(other, R.id.goodsTv)));
        tap(other, R.id.collectBtn);
        TestHost.waitFor(() -> "2".equals(text(other, R.id.collect_tv)));
        tap(other, R.id.collectBtn);
        TestHost.waitFor(() -> "1".equals(text(other, R.id.collect_tv)));
    }
}
