/*
 * Opens the draft paper screen by its route and feeds synthetic touch gestures into its paint
 * view, checking the undo and redo state after each of the screen's buttons. A second test checks
 * the path-command string that PaintPath builds from points.
 */
package com.calvevan.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvevan.wisdomwork.TestHost;
import com.calvevan.work.activity.DraftPaperActivity;
import com.example.ccpaintview.view.CcPaintView;
import com.example.ccpaintview.view.PaintPath;
import com.example.ccpaintview.view.PathPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The draft paper, reached by its route: draw strokes, undo, redo, change the pen, clear. */
@RunWith(RobolectricTestRunner.class)
public class DraftPaperTest {

    @Before
    public void setUp() {
        // Runs before each test so the screen opened by route talks to the TestHost server.
        TestHost.pointAppAtServer();
    }

    /** Lets the app's tap guard (ButterKnife's, one tap per frame) open again before the next test. */
    @org.junit.After
    public void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * One gesture of DOWN, MOVE and UP sharing a downTime, 10 ms apart. It draws one stroke from
     * (x, y) through (x+40, y+30) to (x+80, y+10).
     */
    private static void stroke(CcPaintView paper, float x, float y) {
        long now = SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 80, y + 10, 0));
    }

    @Test
    public void drawUndoRedoAndClear() {
        DraftPaperActivity draft = WorkListTest.open(DraftPaperActivity.class, "/work/DraftPaperActivity");
        CcPaintView paper = draft.findViewById(R.id.paintView);
        assertFalse(paper.canUndo());
        stroke(paper, 10, 10);
        assertTrue(paper.canUndo());

        // Undo leaves nothing to undo and one stroke to redo. Redo restores it and empties the
        // redo side.
        TestHost.click(draft.findViewById(R.id.btnPrivious));
        assertFalse(paper.canUndo());
        assertTrue(paper.canRedo());
        TestHost.click(draft.findViewById(R.id.btnNext));
        assertTrue(paper.canUndo());
        assertFalse(paper.canRedo());

        // a new stroke in red drops what could be redone; clearing empties the paper
        TestHost.click(draft.findViewById(R.id.rb_red_paint));
        stroke(paper, 50, 60);
        TestHost.click(draft.findViewById(R.id.btnPrivious));
        // A stroke drawn after an undo drops the redo entry. Clearing then leaves nothing to undo
        // or redo.
        stroke(paper, 90, 20);
        assertFalse(paper.canRedo());
        TestHost.click(draft.findViewById(R.id.btnClear));
        assertFalse(paper.canUndo());
        assertFalse(paper.canRedo());

        // Closing finishes the activity.
        TestHost.click(draft.findViewById(R.id.btnClose));
        assertTrue(draft.isFinishing());
    }

    @Test
    public void aPathsStringCurvesFromEachPointToItsMidpointWithTheNext() {
        ArrayList<PathPoint> points = new ArrayList<>(Arrays.asList(new PathPoint(0, 0, 1), new PathPoint(10, 10, 1), new PathPoint(20, 0, 1)));
        // For these three points the string has one quadratic segment, with control point (0, 0)
        // and end at (5, 5), the midpoint of the first two points. It then draws a straight line
        // to the last point, (20, 0).
        assertEquals("M0.0,0.0 Q0.0,0.0,5.0,5.0,L20.0,0.0", new PaintPath(points).toString());
    }
}
