/*
 * Robolectric tests, with native graphics, that photograph a math question, search it, and add the
 * saved result either to the student's error book or to the teacher's exercises. search() takes
 * the camera from shot to crop to the answer screen, and returns only once the result has a
 * positive object id. row() lays out a drawer's tree and finds a row by the start of its title.
 * Both tests fill in the add screen and save it, wait for it to finish, and then check that the
 * answer screen's add button is disabled and shows its new label.
 */
package com.calvevan.wisdomwork.student;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.AddErrorActivity;
import com.calvevan.wisdomwork.activity.SelectErrorTypeActivity;
import com.calvevan.wisdomwork.activity.AddExercisesActivity;
import com.calvevan.wisdomwork.activity.AnswerQuestionActivity;
import com.calvevan.wisdomwork.activity.TestParentsOCRCameraActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherMainActivity;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.tfedu.camera.view.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The single-question result's add buttons, the error book (student) and my exercises (teacher). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAddTest {

    /**
     * Runs before each test, so routing, the server address and consent are set the same way
     * before any screen is built.
     */
    @Before
    public void setUp() {
        TestHost.routeFromThisApp();
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
    }

    /** Takes the photo, pulls the crop out to the whole picture, searches, and follows to the saved result. */
    private static AnswerQuestionActivity search(Activity camera) {
        // Waits for the cropper to show after the shot. The two drags move the crop's top-left
        // corner to (0, 0) and its bottom-right corner to the view's width and height, so the
        // whole picture is searched rather than the default crop area.
        PhotoSearchTest.tap(camera.findViewById(R.id.take_photo_btn));
        TestHost.waitFor(() -> camera.findViewById(R.id.cropper_layout).isShown());
        View crop = camera.findViewById(R.id.mCropImageView);
        PhotoSearchTest.drag(crop, Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(), 0, 0);
        PhotoSearchTest.drag(crop, Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), crop.getWidth(), crop.getHeight());
        PhotoSearchTest.tap(camera.findViewById(R.id.btn_startcropper));
        // The object id is taken as the sign that the search was saved. Waiting for it to be
        // non-null and above 0 means the callers act only on a saved result.
        AnswerQuestionActivity answer = StudentHost.follow(AnswerQuestionActivity.class);
        TestHost.waitFor(() -> answer.getObjectId() != null && answer.getObjectId() > 0);
        return answer;
    }

    /** The row of the drawer's tree showing the given title in its text view (the two trees use two). */
    private static View row(RecyclerView tree, int text, String title) {
        // Each poll measures the tree and lays it out at 1080 by 1920 so the adapter's rows become
        // child views. Polling stops once an adapter is set and at least one row exists.
        TestHost.waitFor(() -> {
            tree.measure(0, 0);
            tree.layout(0, 0, 1080, 1920);
            return tree.getAdapter() != null && tree.getChildCount() > 0;
        });
        // Only laid-out children are searched, so a row below the 1920-pixel height is never
        // found. Matching is by prefix, and the first match in child order wins. On failure, the
        // message lists every row's text separated by "|".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView name = tree.getChildAt(i).findViewById(text);
            if (name.getText().toString().startsWith(title)) return tree.getChildAt(i);
            rows.append(name.getText()).append('|');
        }
        throw new AssertionError("no row " + title + " in " + rows);
    }

    @Test
    public void studentAddsTheResultToTheErrorBookWithItsKnowledgePointAndName() {
        // The single-question camera is opened with the question picture as its photo.
        AnswerQuestionActivity answer = search(PhotoSearchTest.openCamera(R.id.layout_single, "question-math.png"));
        TextView add = answer.findViewById(R.id.add_topic_btn);
        TestHost.click(add);
        AddErrorActivity adding = StudentHost.follow(AddErrorActivity.class);
        TextView subject = adding.findViewById(R.id.subjectNameTv);
        TextView knowledge = adding.findViewById(R.id.knowNameTv);
        // Subject and knowledge point are both filled from the recognised question, so they are
        // waited on together before the drawer is used.
        TestHost.waitFor(() -> "数学".contentEquals(subject.getText()) && "秒的认识".contentEquals(knowledge.getText()));
        // the drawer's tree: the recognised point is marked; another one is chosen
        TestHost.click(adding.findViewById(R.id.knowLayout));
        RecyclerView tree = adding.findViewById(R.id.chapterRecy);
        // Tapping the icon of the "时间" row opens it, so its child rows, the recognised point among
        // them, can be found by the lookups that follow.
        TestHost.click(row(tree, R.id.tv_name, "时间").findViewById(R.id.layout_icon));
        TextView recognised = row(tree, R.id.tv_name, "秒的认识").findViewById(R.id.tv_name);
        // The recognised point is marked only by its text colour, so the check compares the colour
        // of that row's name.
        assertEquals(adding.getResources().getColor(R.color.color_3485FF), recognised.getCurrentTextColor());
        TestHost.click(row(tree, R.id.tv_name, "认识秒针"));
        assertEquals("认识秒针", knowledge.getText().toString());
        TestHost.click(adding.findViewById(R.id.errorNameLayout));
        // The name dialog's fields are looked up in its window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestHost.type(dialog.findViewById(R.id.choosepage_edittext), "秒针一圈");
        TestHost.click(dialog.findViewById(R.id.choosepage_sure));
        assertEquals("秒针一圈", ((TextView) adding.findViewById(R.id.errorNameTv)).getText().toString());
        // the error type, picked on its own screen: the first row is "未分类" (no type), the second the server's first type
        TestHost.click(adding.findViewById(R.id.typeLayout));
        SelectErrorTypeActivity types = StudentHost.follow(SelectErrorTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.type_recy);
        TestHost.waitFor(() -> list.getChildCount() > 0);
        // Row 1 is picked, not row 0, because row 0 is the no-type entry. The click goes straight
        // to the row's button view.
        list.getChildAt(1).findViewById(R.id.item_btn).performClick();
        TestHost.click(types.findViewById(R.id.tv_text_right));
        TestHost.waitFor(() -> "概念不清".contentEquals(((TextView) adding.findViewById(R.id.typeNameTv)).getText()));
        // Saving through the right title button finishes the add screen. The answer screen's
        // button is then checked through the add view fetched before leaving it.
        PhotoSearchTest.tap(adding.findViewById(R.id.tv_text_right));
        TestHost.waitFor(adding::isFinishing);
        TestHost.waitFor(() -> !add.isEnabled());
        assertEquals("已加入错题本", add.getText().toString());
    }

    @Test
    public void teacherAddsTheResultToMyExercisesUnderAChapter() {
        // The teacher's camera takes its shot from this system property, set before the camera
        // screen is built so the search uses the question picture.
        System.setProperty(CameraManager.PHOTO_PROPERTY, new File("stubs/server/ocr/question-math.png").getAbsolutePath());
        StudentHost.login("teacher01", "Tea#2024");
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        // the home's popup menu (an androidx PopupMenu, which has no shadow) routes 拍照 so
        RouterUtil.navigation(main, "/wisdomwork/TestParentsCameraActivity");
        TestParentsOCRCameraActivity camera = StudentHost.follow(TestParentsOCRCameraActivity.class);
        TextureView preview = camera.findViewById(R.id.mTextureView);
        // Reports the preview surface as available by hand, at 720 by 1280, so the camera goes on
        // as it would once a real surface exists.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        AnswerQuestionActivity answer = search(camera);
        TextView add = answer.findViewById(R.id.add_exercises_btn);
        PhotoSearchTest.tap(add);
        AddExercisesActivity adding = StudentHost.follow(AddExercisesActivity.class);
        // term, subject, edition and book follow from the teacher's term and the question's subject
        TestHost.waitFor(() -> adding.getMaterialCode() != null);
        assertEquals("数学", ((TextView) adding.findViewById(R.id.subjectTv)).getText().toString());
        assertEquals("人教版", ((TextView) adding.findViewById(R.id.versionTv)).getText().toString());
        PhotoSearchTest.tap(adding.findViewById(R.id.chapterLayout));
        RecyclerView tree = adding.findViewById(R.id.chapterRecy);
        // This tree shows its text in tv_title, not the tv_name used by the knowledge tree. Its
        // prefix match on "第二单元" picks the row whose full title then appears in the chapter label.
        TestHost.click(row(tree, R.id.tv_title, "第二单元"));
        assertEquals("第二单元 万以内的加法和减法", ((TextView) adding.findViewById(R.id.chapterNameTv)).getText().toString());
        PhotoSearchTest.tap(adding.findViewById(R.id.tv_text_right));
        TestHost.waitFor(adding::isFinishing);
        TestHost.waitFor(() -> !add.isEnabled());
        // The label is read from the answer screen's button once it is disabled, after the add
        // screen has finished.
        assertEquals("已加入我的习题", add.getText().toString());
    }
}
