/*
 * Opens the annotation screen on a white 200 × 300 JPEG through the record-lesson service. It
 * draws two blue strokes, undoes one, adds a text item through its input dialog and turns the
 * picture a quarter. The finish button then hands the saved JPEG back over EventBus. The event
 * field is filled by the subscriber registered in setUp and read at the end to decode the saved
 * file, checking its size and the blue ink.
 */
package com.calvevan.recordlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.event.CommentEvent;
import com.calvevan.common.res.utils.AnnotationType;
import com.calvevan.recordlesson.activity.AnnotationActivity;
import com.calvevan.recordlesson.view.CustomDoodleText;
import com.calvevan.wisdomwork.TestHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cn.hzw.doodle.DoodleView;
import cn.renrador.pen.service.PenService;

/**
 * Annotating a picture: strokes in a chosen colour, a text, undo and a quarter turn; the saved JPEG
 * comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationTest {
    /**
     * Set by onComment when the annotation screen posts its result, and null until then.
     */
    private CommentEvent event;

    @Subscribe
    public void onComment(CommentEvent event) {
        this.event = event;
    }

    @Before
    public void setUp() {
        TestHost.acceptConsent();
        Application app = RuntimeEnvironment.getApplication();
        // Makes any bindService for PenService get the binder of a Robolectric-built PenService,
        // so the screen's pen binding succeeds without a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PenService.class),
                Robolectric.setupService(PenService.class).onBind(null));
        // Registered per test and unregistered in tearDown, so a finished test's instance receives
        // no later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both events share the down time t, and the up comes 50 ms later at the same point, so the
     * view sees one short tap.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null if there is none.
     * A view that is not a ViewGroup runs the loop zero times.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void annotatesAPictureAndHandsBackTheJpeg() throws Exception {
        // The service starts the activity, and getNextStartedActivity on the next line collects
        // its intent so the screen is built exactly as the service asked.
        RecordLessonTest.service().openAnnotation(new AnnotationImageParamsEntity(null, CommentTest.photo(Color.WHITE).getPath()));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AnnotationActivity activity = Robolectric.buildActivity(AnnotationActivity.class, intent).setup().get();
        // Running the main looper lets the doodle view be added and laid out, so its size is known
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        DoodleView doodle = (DoodleView) ((ViewGroup) activity.findViewById(R.id.id_doodle_container)).getChildAt(0);

        TestHost.click(activity.findViewById(R.id.rb_color_2)); // blue
        TestHost.click(activity.findViewById(R.id.rb_size_3));
        // Two horizontal strokes, 60 px apart across the middle, each with a 20 px margin at both
        // ends.
        float y = doodle.getHeight() / 2f;
        RecordLessonTest.drawStroke(doodle, 20, y, doodle.getWidth() - 20, y);
        RecordLessonTest.drawStroke(doodle, 20, y + 60, doodle.getWidth() - 20, y + 60);
        TestHost.click(activity.findViewById(R.id.id_btn_undo));
        // Undo removes the later stroke, leaving one item.
        assertEquals(1, doodle.getAllItem().size());

        TestHost.click(activity.findViewById(R.id.id_btn_pen_text));
        // With the text pen chosen, tapping the doodle opens an input dialog once the looper has
        // run.
        tap(doodle, 30, 40);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(input.getWindow().getDecorView()).setText("好");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The text is item 1 because the remaining stroke is item 0.
        assertTrue(doodle.getAllItem().get(1) instanceof CustomDoodleText);

        TestHost.click(activity.findViewById(R.id.id_doodle_btn_rotate));
        // Moving the looper 400 ms on lets whatever the rotate button posted finish before the
        // rotation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(90, doodle.getDoodleRotation());
        TestHost.click(activity.findViewById(R.id.id_doodle_btn_finish));

        assertEquals(AnnotationType.ANNOTATION, event.getType());
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(event.getImagePath()).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Turning a 200 × 300 picture by 90 degrees swaps its sides, giving 300 × 200.
        assertEquals(300, saved.getWidth()); // the 200 x 300 picture, turned
        assertEquals(200, saved.getHeight());
        int blue = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int yy = 0; yy < saved.getHeight(); yy++) {
                int c = saved.getPixel(x, yy);
                // Strong blue with little red counts stroke pixels only. The white background has
                // red near 255, so none of it is counted.
                if (Color.blue(c) > 200 && Color.red(c) < 80) blue++;
            }
        }
        // More than 100 such pixels shows the remaining blue stroke survived undo, turning and
        // JPEG encoding.
        assertTrue(blue > 100);
        assertTrue(activity.isFinishing());
    }
}
