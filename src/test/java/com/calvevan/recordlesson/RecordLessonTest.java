/*
 * Drives the micro-lesson recorder end to end against the test host. It uses a bound pen service
 * with no pen and a microphone that returns silence at real-time pace. openRecorder asks the
 * looked-up service to start the recorder and builds the started activity. chooseItem answers list
 * dialogs, and drawStroke writes on the board by touch. The tests check the saved MP4's metadata
 * and frames, that a chosen local Word file becomes board pages, and that a named lesson's JSON
 * carries the upload host's URL. The recorder keeps wall-clock time, so waits use Thread.sleep
 * rather than the looper.
 */
package com.calvevan.recordlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IRecordLessonCallBack;
import com.calvevan.common.res.router.service.IRecordLessonService;
import com.calvevan.recordlesson.activity.RecordActivity;
import com.calvevan.recordlesson.util.ResUtils;
import com.calvevan.recordlesson.view.WhiteBoardView;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cn.renrador.pen.service.PenService;

/**
 * Recording a micro-lesson: the board is written on and recorded with the microphone into an MP4.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordLessonTest {
    /**
     * Receives the JSON string the recorder's callback reports on save; it stays null until then,
     * which is what waitFor polls for.
     */
    private final AtomicReference<String> saved = new AtomicReference<>();

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        Application app = RuntimeEnvironment.getApplication();
        // the pen service, bound as the system would bind it; no pen is connected
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PenService.class),
                Robolectric.setupService(PenService.class).onBind(null));
        // a microphone that gives silence in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Sleeps as long as sizeInShorts samples last at 44100 per second; for example,
                // 4410 shorts take 100 ms.
                sleep(sizeInShorts * 1000L / 44100);
                // Reports the whole request as read without writing to the array, so the recorder
                // gets full buffers at the pace set above.
                return sizeInShorts;
            }
        });
    }

    /**
     * The provider as the app looks it up. ARouter keeps providers for the life of the process,
     * which here outlives each test's application, so it is pointed at the current one.
     */
    static IRecordLessonService service() {
        IRecordLessonService service = RouterUtil.provide(IRecordLessonService.class);
        // Points the provider at this test's application before each use.
        service.init(RuntimeEnvironment.getApplication());
        return service;
    }

    /** Waits in real time (the recorder's clock), not the looper's. */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrows the interrupt as unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void drawStroke(View view, float x0, float y0, float x1, float y1) {
        // Sends a down at (x0, y0), ten moves 10 ms apart along the straight line, then an up at
        // (x1, y1) at t + 120. From (20, 20) to (150, 200), the fifth move lands at (85, 110).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static RecordActivity openRecorder(IRecordLessonCallBack callBack) {
        // The service, not the test, starts the recorder, so its intent is taken from the
        // application's started activities.
        service().openRecordLesson(callBack, false, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        // Advances the main looper by 500 ms so work the recorder posts while starting has run
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /** Chooses an item of the list dialog on top. */
    static void chooseItem(int index) {
        // Idles first so the dialog is shown and its list filled, and again after the click so the
        // work that click posts has run.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list's position and id are both given as index.
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsTheBoardIntoAPlayableMp4() throws Exception {
        RecordActivity activity = openRecorder(saved::set);
        View record = activity.findViewById(R.id.iv_record);
        // The record button becomes enabled only once the recorder is ready, so taps before that
        // would be lost.
        TestHost.waitFor(record::isEnabled);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no pen: "connect one?"
        ShadowDialog.getLatestDialog().dismiss(); // writing by touch instead

        TestHost.click(record);
        // The whiteboard is the first child of recordBoardLayout; its touch view and trail module
        // are read directly.
        WhiteBoardView board = (WhiteBoardView) ((android.view.ViewGroup) activity.findViewById(R.id.recordBoardLayout)).getChildAt(0);
        drawStroke(board.mPenDrawView, 20, 20, 150, 200);
        // Real time, so the recorder, which runs on the wall clock, takes about 1.5 s of video.
        sleep(1500);
        TestHost.waitFor(() -> board.mTrailsManageModule.getLastTrails(board.getTrailBlock()) != null); // the stroke is kept

        // Takes the first .mp4 in the recorder's video folder; the test expects this recording to
        // be the only one there.
        File video = new File(ResUtils.getSavePath("video")).listFiles((dir, name) -> name.endsWith(".mp4"))[0];
        // Robolectric's retriever reports only metadata registered for a path, so the 1500 ms
        // duration is registered before saving reads it.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        TestHost.click(record); // pause: save, resume or discard
        chooseItem(0); // save
        TestHost.waitFor(() -> saved.get() != null);

        JsonObject json = JsonParser.parseString(saved.get()).getAsJsonObject();
        assertEquals(video.getPath(), json.get("videoPath").getAsString());
        assertEquals(video.length(), json.get("size").getAsLong());
        // The registered 1500 ms comes back as 1, so the duration is whole seconds with the
        // fraction dropped.
        assertEquals(1, json.get("duration").getAsInt());
        assertTrue(activity.isFinishing());
        // Opens the real file with FFmpeg to check it is H.264, 720 pixels wide and longer than
        // one second (length in microseconds), and that at least one frame decodes.
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video)) {
            grabber.start();
            assertEquals("h264", grabber.getVideoCodecName());
            assertEquals(720, grabber.getImageWidth());
            assertTrue(grabber.getLengthInTime() > 1_000_000);
            assertTrue(grabber.grabImage() != null);
        }
    }

    @Test
    public void wordPagesBecomeBoardPages() throws Exception {
        // A docx is a zip file. Here it holds only docProps/app.xml, with a page count of 2, and
        // the test expects two board pages from it.
        File word = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/MicroMsg/Download/lesson.docx");
        word.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(word))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("docProps/app.xml"));
            zip.write("<Properties><Pages>2</Pages></Properties>".getBytes("UTF-8"));
        }
        RecordActivity activity = openRecorder(saved::set);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();

        TestHost.click(activity.findViewById(R.id.layout_add));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_word).performClick();
        // The first source is the download folder the file was just written to.
        chooseItem(0); // the WeChat download folder
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is built from the recorder's intent; its list, the content view's first
        // child, shows only the one file.
        android.app.Activity picker = Robolectric.buildActivity(com.leon.lfilepickerlibrary.ui.LFilePickerActivity.class, pick).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Hands the picker's result to the recorder, which Robolectric does not do on its own.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        android.widget.TextView page = activity.findViewById(R.id.tv_currpage);
        // "1/2" is the first of the two pages declared in app.xml.
        TestHost.waitFor(() -> "1/2".equals(page.getText().toString()));
        WhiteBoardView board = (WhiteBoardView) ((android.view.ViewGroup) activity.findViewById(R.id.recordBoardLayout)).getChildAt(0);
        for (String block : board.getBlockList()) {
            // Each board page holds exactly one trail, its page picture.
            assertEquals(1, board.mTrailsManageModule.getTrails(block).size()); // one page picture each
        }
    }

    @Test
    public void namedLessonGoesThroughTheUploadHost() throws Exception {
        // With both flags true, the test expects a naming dialog after saving, and a result
        // carrying the name and a files array.
        service().openRecordLesson(saved::set, true, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        View record = activity.findViewById(R.id.iv_record);
        TestHost.waitFor(record::isEnabled);
        ShadowDialog.getLatestDialog().dismiss();
        TestHost.click(record);
        sleep(1000);
        File video = new File(ResUtils.getSavePath("video")).listFiles((dir, name) -> name.endsWith(".mp4"))[0];
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        TestHost.click(record);
        // Saving, the first item, opens the naming dialog here instead of reporting at once.
        chooseItem(0); // save
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) name.findViewById(R.id.et_name)).setText("第一课");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> saved.get() != null);

        JsonObject json = JsonParser.parseString(saved.get()).getAsJsonObject();
        assertEquals("第一课", json.get("name").getAsString());
        // The first uploaded file's friendly_url has "/nas/" in it, a path on the upload host.
        assertTrue(json.getAsJsonArray("files").get(0).getAsJsonObject().get("friendly_url").getAsString().contains("/nas/"));
        assertTrue(activity.isFinishing());
    }
}
