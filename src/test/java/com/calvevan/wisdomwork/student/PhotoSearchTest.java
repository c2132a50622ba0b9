/*
 * Drives photo search from a real login to the result screen under Robolectric. openCamera logs
 * in, taps a home-tab button, builds the camera from the intent the app started and starts its
 * preview, with a system property naming the picture file. search takes the shot, crops it to the
 * whole view and builds the result screen from the next started intent. The nothing-found test
 * sets the property again between openCamera and search, so its shot comes from the second file.
 * The page test stops after the shutter and follows the page-result intent instead.
 */
package com.calvevan.wisdomwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.AddErrorActivity;
import com.calvevan.wisdomwork.activity.AnswerQuestionActivity;
import com.calvevan.wisdomwork.activity.MainActivity;
import com.calvevan.wisdomwork.activity.PageAnswerQuesActivity;
import com.calvevan.wisdomwork.activity.PrintPreViewActivity;
import com.calvevan.wisdomwork.activity.TestOCRCameraActivity;
import com.calvevan.wisdomwork.activity.ZoomImageActivity;
import com.calvevan.wisdomwork.fragment.HomeFragment;
import com.calvevan.wisdomwork.widget.FeedBackDialog;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.google.gson.JsonParser;
import com.tfedu.camera.view.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Photo search from the home tab, with the camera stand-in handing over a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSearchTest {

    @Before
    public void setUp() {
        // These are the same three steps StudentHost.login runs; each test then logs in itself
        // through StudentMainTest.loginToMain.
        TestHost.routeFromThisApp();
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
    }

    /** Taps a button behind the screens' one-second wall-clock guard against fast taps. */
    static void tap(View button) {
        try {
            // Thread.sleep, not a looper advance, so real time passes between taps. An interrupt
            // is rethrown unchecked so the test fails instead of tapping early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TestHost.click(button);
    }

    /** A finger pulling the crop window's corner from one point to another. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share the down time t, and the move and up are stamped 50 and 100 ms
        // later so the view sees one ordered gesture. The up lands where the move ended, so the
        // corner stays at the target.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Opens the camera from the home tab's button, its preview surface ready, the given picture before the lens. */
    static TestOCRCameraActivity openCamera(int button, String picture) {
        // This is set before login and before the camera exists. The relative path under
        // stubs/server/ocr is made absolute against the test's working directory.
        System.setProperty(CameraManager.PHOTO_PROPERTY, new File("stubs/server/ocr/" + picture).getAbsolutePath());
        MainActivity main = StudentMainTest.loginToMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Index 2 is the home tab, as the main-screen test asserts. requireView throws if that
        // fragment has no view yet.
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        tap(home.requireView().findViewById(button));
        // The tap only records a start intent, so the camera is built here from that intent and
        // gets the extras the home tab put in it.
        TestOCRCameraActivity camera = Robolectric.buildActivity(TestOCRCameraActivity.class,
                StudentHost.started(TestOCRCameraActivity.class)).setup().get();
        // The TextureView is the first child of layoutTexture. Its listener is called by hand with
        // a new SurfaceTexture and a 720 by 1280 size, since nothing else reports the surface as
        // ready.
        TextureView preview = (TextureView) ((ViewGroup) camera.findViewById(R.id.layoutTexture)).getChildAt(0);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        return camera;
    }

    /** Takes the picture before the lens, crops it whole and searches it; returns the result screen. */
    static AnswerQuestionActivity search(TestOCRCameraActivity camera) {
        tap(camera.findViewById(R.id.take_photo_btn));
        // The cropper shows only after the shot has been handled, so this polls rather than
        // asserting at once.
        TestHost.waitFor(() -> camera.findViewById(R.id.cropper_layout).isShown());
        // the whole question in the crop: its corners pulled out to the picture's
        View crop = camera.findViewById(R.id.mCropImageView);
        // Edge coordinates are read at the moment of each drag, so the second drag starts from the
        // bottom-right corner as it stands after the first. Together the two drags stretch the
        // window to span (0,0) to the view's width and height.
        drag(crop, Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(), 0, 0);
        drag(crop, Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), crop.getWidth(), crop.getHeight());
        tap(camera.findViewById(R.id.btn_startcropper));
        // The crop button starts the result screen. It is built from the started intent, whose
        // photo_answer extra carries the search response the tests read.
        return Robolectric.buildActivity(AnswerQuestionActivity.class, StudentHost.started(AnswerQuestionActivity.class)).setup().get();
    }

    /** Searches the question picture; returns the result screen once its record is saved. */
    static AnswerQuestionActivity searchSingleQuestion() {
        AnswerQuestionActivity answer = search(openCamera(R.id.layout_single, "question-math.png"));
        // The record is saved after the result screen opens, so this waits for the matching toast
        // before callers read getObjectId.
        TestHost.waitFor(() -> "添加拍搜记录成功".equals(ShadowToast.getTextOfLatestToast()));
        return answer;
    }

    @Test
    public void singleQuestionPhotoIsCroppedSearchedAndItsAnswersShownAndSaved() {
        AnswerQuestionActivity answer = searchSingleQuestion();
        // The raw JSON in photo_answer must hold id 51001, the same id the error-book intent
        // carries below.
        assertTrue(answer.getIntent().getStringExtra("photo_answer").contains("\"id\":\"51001\""));
        ViewPager pages = answer.findViewById(R.id.vp);
        // A single-question search gives exactly one result page.
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(answer.getObjectId() > 0);
    }

    @Test
    public void aPictureTheBankDoesNotHoldShowsNothingFoundAndSavesNoRecord() {
        TestOCRCameraActivity camera = openCamera(R.id.layout_single, "question-math.png");
        // This is repointed after openCamera but before the shutter, so the shot is the app's own
        // guide picture, which the bank holds no match for.
        System.setProperty(CameraManager.PHOTO_PROPERTY, new File("src/main/res/drawable-xhdpi/guide_1.png").getAbsolutePath());
        AnswerQuestionActivity answer = search(camera);
        // The empty view must be visible as soon as the screen is built. The toast may come later
        // and is polled, and objectId stays null because no record is saved.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.sc_nothing).getVisibility());
        TestHost.waitFor(() -> "未识别到题目".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(answer.getObjectId());
    }

    @Test
    public void resultButtonsZoomPrintAddToTheErrorBookSendFeedbackAndRetake() {
        AnswerQuestionActivity answer = searchSingleQuestion();
        TestHost.click(answer.findViewById(R.id.topic_img));
        // The zoom screen must get the same camera_path the result screen was started with.
        assertEquals(answer.getIntent().getStringExtra("camera_path"), StudentHost.started(ZoomImageActivity.class).getStringExtra("camera_path"));
        TestHost.click(answer.findViewById(R.id.equiement_btn));
        // Print preview is only checked to be the next started activity; started throws if another
        // class was started.
        StudentHost.started(PrintPreViewActivity.class);
        TestHost.click(answer.findViewById(R.id.add_topic_btn));
        Intent add = StudentHost.started(AddErrorActivity.class);
        assertEquals("51001", add.getStringExtra("id"));
        assertEquals("数学", add.getStringExtra("subjectName"));

        // The feedback dialog's menu fills later, so the test waits for two rows, picks the first
        // and waits for the toast that follows sending it.
        tap(answer.findViewById(R.id.btn_feed_back));
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FeedBackDialog);
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.menu_recy);
        TestHost.waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        TestHost.waitFor(() -> "您的反馈是我们成长的最佳助力".equals(ShadowToast.getTextOfLatestToast()));

        // Retake starts the camera again with camera_type true and finishes this result screen.
        TestHost.click(answer.findViewById(R.id.again_photo_btn));
        assertTrue(StudentHost.started(TestOCRCameraActivity.class).getBooleanExtra("camera_type", false));
        assertTrue(answer.isFinishing());
    }

    @Test
    public void aFirstTapBeforeTheCameraIsAllowedOpensTheCameraOnceThePromptIsAnswered() {
        MainActivity main = StudentMainTest.loginToMain();
        // These three are denied first so the tap has to ask for them. The same array is granted
        // back before the callback, so a recheck by the app also passes.
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(2);
        tap(home.requireView().findViewById(R.id.layout_single));
        // the system prompt opens, and the user allows all three
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The request code and permissions come from the recorded request, so the callback below
        // matches what the activity asked for.
        ShadowActivity.PermissionsRequest prompt = shadowOf(home.requireActivity()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer the prompt, so the result is delivered to the activity by
        // hand, one granted entry per permission. The camera intent must follow.
        home.requireActivity().onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(StudentHost.started(TestOCRCameraActivity.class).getBooleanExtra("camera_type", false));
    }

    @Test
    public void wholePagePhotoIsSearchedItsQuestionsMarkedAndPagedAndTheRecordSaved() {
        TestOCRCameraActivity camera = openCamera(R.id.layout_page, "page-math.png");
        // A whole-page shot skips the cropper: the shutter alone starts the page-result screen.
        tap(camera.findViewById(R.id.take_photo_btn));
        Intent result = StudentHost.started(PageAnswerQuesActivity.class);
        // The page JSON extra must carry errorCode 0.
        assertEquals(0, JsonParser.parseString(result.getStringExtra("camera_page_json")).getAsJsonObject().get("errorCode").getAsInt());
        PageAnswerQuesActivity page = Robolectric.buildActivity(PageAnswerQuesActivity.class, result).setup().get();
        TestHost.waitFor(() -> "添加拍搜记录成功".equals(ShadowToast.getTextOfLatestToast()));
        // More than one question must be found, with one pager page for each.
        int questions = page.getMQuestionList().size();
        assertTrue(questions > 1);
        assertEquals(questions, ((ViewPager) page.findViewById(R.id.vp)).getAdapter().getCount());
        // the picture and one marker per question's region
        assertEquals(questions + 1, ((ViewGroup) page.findViewById(R.id.imageDragLayout)).getChildCount());
        // The record must be saved, giving a positive objectId.
        assertTrue(page.getObjectId() > 0);
    }
}
