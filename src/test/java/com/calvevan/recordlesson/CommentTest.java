/*
 * Opens the comment screen on a blue photo with a red pen set in SpUtil. It waits until the board
 * has placed the photo, draws one stroke in writing mode and saves. The result arrives over
 * EventBus as a path to a JPEG the size of the board, with the stroke and the photo merged. The
 * stroke's row is checked for red, and a row 40 px lower for the photo's blue.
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
import android.view.ViewGroup;

import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.event.CommentEvent;
import com.calvevan.common.res.utils.AnnotationType;
import com.calvevan.recordlesson.activity.CommentActivity;
import com.calvevan.recordlesson.view.WhiteBoardView;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.renrador.pen.service.PenService;

/**
 * Comments on a picture: what is written over the photo is saved with it into one JPEG, whose path
 * the caller gets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentTest {
    /**
     * Filled by onComment when the comment screen posts its result, and read after saving.
     */
    private CommentEvent event;

    @Subscribe
    public void onComment(CommentEvent event) {
        this.event = event;
    }

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        Application app = RuntimeEnvironment.getApplication();
        // A bindService for PenService gets a Robolectric-built service's binder, so the pen
        // binding works without a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PenService.class),
                Robolectric.setupService(PenService.class).onBind(null));
        // Registered per test and unregistered in tearDown, so later events do not reach a
        // finished test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** A picture of one colour, as a JPEG file. */
    static File photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Every call writes the same cache file, so a later call replaces the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the flat colour close to its value after JPEG compression, which
            // the pixel checks depend on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void strokesOverThePhotoAreSavedIntoOneJpeg() throws Exception {
        // The pen colour and weight are stored before the screen opens, so the stroke drawn below
        // is expected in red.
        SpUtil.setInt("PenColor", Color.RED);
        SpUtil.setFloat("PenWeight", 6f);
        RecordLessonTest.service().openComment(new AnnotationImageParamsEntity(null, photo(Color.BLUE).getPath()), false, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The board is given time to add the photo. The second wait, 1500 ms after the count
        // reaches 1, lets the photo settle before writing mode is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WhiteBoardView board = (WhiteBoardView) ((ViewGroup) activity.findViewById(R.id.recordBoardLayout)).getChildAt(0);
        TestHost.waitFor(() -> board.getPhotoCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        TestHost.click(activity.findViewById(R.id.layout_brush)); // the photo is placed; writing now
        int y = board.getHeight() / 2;
        // One horizontal stroke across the board's middle, 10 px from each side, drawn on the pen
        // layer above the photo.
        RecordLessonTest.drawStroke(board.mPenDrawView, 10, y, board.getWidth() - 10, y);
        TestHost.click(activity.findViewById(R.id.tv_save));

        assertEquals(AnnotationType.COMMENT, event.getType());
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(event.getImagePath()).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved JPEG takes the board's width, not the photo's 200 px, because it is the whole
        // board with the photo on it.
        assertEquals(board.getWidth(), saved.getWidth());
        int stroke = saved.getPixel(board.getWidth() / 2, y);
        // The photo is sampled 40 px below the stroke, far enough to miss the line yet still
        // inside the blue photo.
        int photo = saved.getPixel(board.getWidth() / 2, y + 40);
        assertTrue(Color.red(stroke) > 200 && Color.blue(stroke) < 60);
        // Blue high and red low means the photo itself was saved under the ink, not only the
        // stroke.
        assertTrue(Color.blue(photo) > 200 && Color.red(photo) < 60);
        assertTrue(activity.isFinishing());
    }
}
