/*
 * Opens the scoring screen through the record-lesson service and works through students' answer
 * pictures held in a ViewPager. The first test taps a score, draws on the picture, saves it, and
 * checks the fragment's path becomes an uploaded JPEG URL on the server. The other two swipe the
 * pager by fake drag or by real touch events, checking each student's title, picture index and
 * grading state as the pager crosses from one student to the next. Each test lets the main looper
 * run ahead by hand, so scrolls and posted work complete before the checks.
 */
package com.calvevan.recordlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.recordlesson.activity.CommentScoreActivity;
import com.calvevan.wisdomwork.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.IntConsumer;

import cn.renrador.pen.service.PenService;

/**
 * Scoring students' answers: the first student's answer pictures are shown, a score is posted, and
 * a picture marked over is uploaded and attached to the answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentScoreTest {

    @Before
    public void setUp() {
        // The app is pointed at the test server because the saved picture is later fetched back
        // over HTTP.
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PenService.class),
                Robolectric.setupService(PenService.class).onBind(null));
    }

    /**
     * Depth-first search for the first RecyclerView under the view, or null. The score list sits
     * somewhere inside the recyclerView container, not necessarily at its top.
     */
    static RecyclerView recyclerView(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the list's row at index, as a finger would. */
    static void tapRow(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        // getLeft and getTop are relative to the parent, which is the list, so this is the row's
        // centre in the list's own coordinates, where the events are sent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the list rather than the row, so RecyclerView's own touch handling
        // routes the tap to the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void scoresAnAnswerAndAttachesTheMarkedPicture() throws Exception {
        RecordLessonTest.service().openCommentScore("301", "3011", "30111", "1", 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentScoreActivity activity = Robolectric.buildActivity(CommentScoreActivity.class, intent).setup().get();
        // The test waits for the fragment and its doodle view, since the scoring and drawing steps
        // below need both.
        TestHost.waitFor(() -> activity.getCurrFragment() != null && activity.getCurrFragment().getMDoodleView() != null);
        assertEquals("张小明", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // 1/2 is the first of this student's two pictures.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tvIndex)).getText().toString());

        // The score rows run 10, 0, 1, 2 and so on. Index k from 1 is score k − 1, so index 7 is
        // 6.
        tapRow(recyclerView(activity.findViewById(R.id.recyclerView)), 7); // "10", "0", "1" ... "6"
        TextView gain = activity.findViewById(R.id.tvGainScore);
        TestHost.waitFor(() -> "+6".equals(gain.getText().toString()));

        TestHost.click(activity.findViewById(R.id.itemPen));
        View doodle = activity.getCurrFragment().getMDoodleView();
        RecordLessonTest.drawStroke(doodle, 20, doodle.getHeight() / 2f, doodle.getWidth() - 20, doodle.getHeight() / 2f);
        // The save button shows only once something has been drawn.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSave).getVisibility());
        TestHost.click(activity.findViewById(R.id.tvSave));
        // After the upload, the fragment's path argument becomes a server URL containing /nas/ in
        // place of the local picture.
        TestHost.waitFor(() -> activity.getCurrFragment().getArguments().getString("path").contains("/nas/"));

        try (InputStream in = new URL(activity.getCurrFragment().getArguments().getString("path")).openStream()) {
            byte[] jpeg = in.readAllBytes();
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the server returns a real JPEG, not
            // an error page.
            assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
        }
    }

    @Test
    public void slidingToAnUngradedStudentAndBackShowsEachStudentsOwnState() {
        RecordLessonTest.service().openCommentScore("301", "3011", "30111", "1", 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentScoreActivity activity = Robolectric.buildActivity(CommentScoreActivity.class, intent).setup().get();
        TestHost.waitFor(() -> activity.getCurrFragment() != null && activity.getCurrFragment().getMDoodleView() != null);
        TextView title = activity.findViewById(R.id.tvTitle), index = activity.findViewById(R.id.tvIndex);
        TextView gain = activity.findViewById(R.id.tvGainScore);
        tapRow(recyclerView(activity.findViewById(R.id.recyclerView)), 7); // "6"
        TestHost.waitFor(() -> "+6".equals(gain.getText().toString()));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The drag goes in ten steps of dx/10, with 10 ms of looper time before each, so the pager
        // sees motion over time and not a jump.
        IntConsumer swipe = dx -> { // a finger swipe of dx pixels across the pager
            pager.beginFakeDrag();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                pager.fakeDragBy(dx / 10f);
            }
            pager.endFakeDrag();
            // 50 frames of 16 ms is about 800 ms. Calling computeScroll each frame advances the
            // pager's settling scroll between looper runs.
            for (int i = 0; i < 50; i++) { // the frames that play the pager settling
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
            shadowOf(Looper.getMainLooper()).idle();
        };
        // A negative dx drags to the left, moving forward, and three quarters of the width is far
        // enough to change page.
        swipe.accept(-pager.getWidth() * 3 / 4); // to 张小明's second picture
        assertEquals("2/2", index.getText().toString());
        swipe.accept(-pager.getWidth() * 3 / 4); // past it: the next student, 李小红, ungraded
        TestHost.waitFor(() -> "李小红".equals(title.getText().toString()));
        // An ungraded student shows an empty gain and not the previous student's +6, so the score
        // shown belongs to each student.
        assertEquals("", gain.getText().toString());

        // A positive dx moves back. From her only picture this crosses to the previous student,
        // who should reopen at his last picture and not his first.
        swipe.accept(pager.getWidth() * 3 / 4); // back past her only picture: 张小明 at his last picture
        TestHost.waitFor(() -> "张小明".equals(title.getText().toString()));
        assertEquals("2/2", index.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // 9012 is the id of 张小明's second picture, the one at pager item 1.
        assertEquals("9012", activity.getCurrFragment().getArguments().getString("id"));
    }

    @Test
    public void swipingForwardPastAStudentsOnlyPictureShowsTheNextStudent() {
        RecordLessonTest.service().openCommentScore("301", "3011", "30111", "1", 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentScoreActivity activity = Robolectric.buildActivity(CommentScoreActivity.class, intent).setup().get();
        TestHost.waitFor(() -> activity.getCurrFragment() != null && activity.getCurrFragment().getMDoodleView() != null);
        TextView title = activity.findViewById(R.id.tvTitle);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Runnable swipe = () -> { // a finger swiping across the pager from right to left
            // The touch starts at 7/8 of the width and moves −3/40 of the width ten times, −3/4 in
            // all. For a 400 px pager that is from 350 px to 50 px.
            float x = pager.getWidth() * 7 / 8f, y = pager.getHeight() / 2f, step = -pager.getWidth() * 3 / 40f;
            long down = SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                // Events 1 to 9 are moves and event 10 is the up, all at the same y and with the
                // down time kept.
                int action = i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + step * i, y, 0));
            }
            for (int i = 0; i < 50; i++) { // the frames that play the pager settling
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
            shadowOf(Looper.getMainLooper()).idle();
        };
        swipe.run(); // to 张小明's second picture
        swipe.run(); // past it: 李小红, who has one picture
        TestHost.waitFor(() -> "李小红".equals(title.getText().toString()));
        swipe.run(); // past her only picture: the next student
        TestHost.waitFor(() -> !"李小红".equals(title.getText().toString()));
        // Crossing forward from a one-picture student still lands on the next student, 张小红.
        assertEquals("张小红", title.getText().toString());
    }
}
