/*
 * Robolectric tests, with native graphics, covering a collected question's answers, the parents'
 * check records with their camera, and the print preview. next() checks the class of the next
 * started activity and builds that activity from its intent. row() lays a list out at 720 by 1280
 * until a given adapter position has a view. Both are package-visible statics. cameraRow() logs a
 * parent in and returns the home's first card, and openRecords() opens the records from that card;
 * the records test and the print test both start from this pair.
 */
package com.calvevan.wisdomwork.student;

import static com.calvevan.wisdomwork.student.PhotoSearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Parcel;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.parents.activity.ParentsMainActivity;

import com.calvevan.webframework.WebPageActivity;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.MineEquipmentActivity;
import com.calvevan.wisdomwork.activity.PageAnswerQuesActivity;
import com.calvevan.wisdomwork.activity.ParentsRecordActivity;
import com.calvevan.wisdomwork.activity.PhotoCollectAnswerActivity;
import com.calvevan.wisdomwork.activity.PhotoCollectDelActivity;
import com.calvevan.wisdomwork.activity.PrintPreViewActivity;
import com.calvevan.wisdomwork.activity.TestParentsOCRCameraActivity;
import com.calvevan.wisdomwork.entity.Question;
import com.calvevan.wisdomwork.fragment.ParentsSearchRecordFragment;
import com.calvevan.wisdomwork.fragment.ParentsSearchRecordPageFragment;
import com.google.android.material.tabs.TabLayout;
import com.tfedu.camera.view.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Collected question answers, the parents' check records and camera, the print preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAnswersTest {

    /** The activity the given one started next, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Uses up the next intent and checks its class before building, so a wrong screen fails
        // with both class names rather than with a setup error.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Looks the row up by adapter position, not child index, so the answer does not depend on
     * which children are currently attached. The one-element array carries the view out of the
     * lambda, which can only capture effectively final locals. Each poll measures exactly at 720
     * by 1280 and lays the list out so the holder can be bound.
     */
    static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        TestHost.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void collectedQuestionIsMarkedWrongLinkedRemovedAndFedBack() {
        StudentHost.loginStudent();
        // the seed collection (4) of student01, opened as its record list opens it
        PhotoCollectDelActivity detail = Robolectric.buildActivity(PhotoCollectDelActivity.class,
                new Intent().putExtra("identifyId", 4L)).setup().get();
        // Waits until the all-questions fragment exists and its adapter holds both seed questions
        // before the first row is tapped.
        TestHost.waitFor(() -> detail.getMAllFragment() != null && detail.getMAllFragment().getMAdapter().getItemCount() == 2);
        row(detail.getMAllFragment().requireView().findViewById(R.id.coll_recy), 0).performClick();
        // the list goes through a Parcel, as between two screens on a device
        Parcel parcel = Parcel.obtain();
        shadowOf(detail).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PhotoCollectAnswerActivity answers = Robolectric.buildActivity(PhotoCollectAnswerActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        Question sent = detail.getMAllFragment().getMAdapter().getData().get(0);
        Question got = answers.getMQuestionList().get(0);
        assertEquals(sent.getId(), got.getId());
        assertEquals(sent.getStudentAnswerEnclosures(), got.getStudentAnswerEnclosures());
        assertEquals(sent.getOptionList(), got.getOptionList());
        View add = answers.findViewById(R.id.btn_correct_Error);
        View remove = answers.findViewById(R.id.btn_removeError);
        // The add-to-wrong button shows first. Adding swaps it for the remove button and removing
        // swaps it back; each swap is polled for rather than asserted at once.
        assertTrue(add.isShown());

        TestHost.click(add);
        TestHost.waitFor(remove::isShown);
        // The analogy button opens a page whose key_url must carry the knowledge list and the
        // point code, and must end with subject 2 and isWrong=true. The URL is passed as the
        // assertion message so a failure prints it.
        TestHost.click(answers.findViewById(R.id.analogy_btn));
        TestHost.waitFor(() -> shadowOf(answers).peekNextStartedActivity() != null);
        String lines = shadowOf(answers).getNextStartedActivity().getStringExtra("key_url");
        assertTrue(lines, lines.contains("knowledge-lines?knowledgeList=[{") && lines.contains("K2T0103")
                && lines.endsWith("&subjectId=2&isWrong=true"));

        TestHost.click(remove);
        TestHost.waitFor(add::isShown);

        // The right title button opens a feedback menu. Picking the row at position 1 closes the
        // dialog at once, and the thanks toast is then polled for.
        tap(answers.findViewById(R.id.tv_text_right));
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        row(feedback.findViewById(R.id.menu_recy), 1).performClick();
        assertTrue(!feedback.isShowing());
        TestHost.waitFor(() -> "您的反馈是我们成长的最佳助力".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The parents' check records, opened from the home's camera row as the router starts them. */
    static ParentsRecordActivity openRecords(View card) {
        // Clears the application's started intents first, so no older intent is queued ahead of
        // the one this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        card.findViewById(R.id.wrong_topic_hisLayout).performClick();
        return StudentHost.follow(ParentsRecordActivity.class);
    }

    /**
     * Logs in as the parent and returns the home list's position 0: the card holding the camera
     * and history views that both tests use.
     */
    static View cameraRow() {
        StudentHost.login("parent01", "Par#2024");
        ParentsMainActivity main = Robolectric.buildActivity(ParentsMainActivity.class).setup().get();
        return row(main.findViewById(R.id.recyclerView), 0);
    }

    @Test
    public void parentCheckRecordsShowBothTabsAndTheCameraSearchesAWholePage() {
        View card = cameraRow();
        ParentsRecordActivity records = openRecords(card);
        // Fragment list index 0 holds the whole-page records and index 1 the single-question ones.
        // The page list must hold exactly one record labelled as a whole-page search, and the
        // single tab shows its empty view once selected.
        ParentsSearchRecordPageFragment pages = (ParentsSearchRecordPageFragment) records.getMFragmentList().get(0);
        TestHost.waitFor(() -> pages.getMAdapter().getData().size() == 1);
        assertEquals("整页拍搜", ((TextView) row(pages.requireView().findViewById(R.id.slideRecy), 0)
                .findViewById(R.id.item_search_typeTv)).getText().toString());
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ParentsSearchRecordFragment singles = (ParentsSearchRecordFragment) records.getMFragmentList().get(1);
        TestHost.waitFor(() -> singles.requireView().findViewById(R.id.tv_nothing).isShown());

        // The camera's shot comes from this property, here the page picture. It is set before the
        // camera icon is clicked.
        System.setProperty(CameraManager.PHOTO_PROPERTY, new File("stubs/server/ocr/page-math.png").getAbsolutePath());
        card.findViewById(R.id.photo_collect_iv).performClick();
        TestParentsOCRCameraActivity camera = StudentHost.follow(TestParentsOCRCameraActivity.class);
        TextureView preview = camera.findViewById(R.id.mTextureView);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Switching to page mode first makes the shot a whole-page search, and the line under the
        // page button shows that mode. The page result screen gets the response JSON in
        // "camera_page_json", which must hold errorCode "0" and the recognised answer text.
        tap(camera.findViewById(R.id.tv_pagebtn));
        assertTrue(camera.findViewById(R.id.view_pagebtn_line).isShown());
        tap(camera.findViewById(R.id.take_photo_btn));
        String page = StudentHost.started(PageAnswerQuesActivity.class).getStringExtra("camera_page_json");
        assertTrue(page, page.contains("\"errorCode\":\"0\"") && page.contains("1小时30分"));
    }

    @Test
    public void printPreviewTogglesItsSettingsAndOpensMyDevices() {
        ParentsRecordActivity records = openRecords(cameraRow());
        ParentsSearchRecordPageFragment pages = (ParentsSearchRecordPageFragment) records.getMFragmentList().get(0);
        TestHost.waitFor(() -> pages.getMAdapter().getData().size() == 1);
        // Clicking the record's main area opens the page result, and its device button leads to
        // the print preview.
        row(pages.requireView().findViewById(R.id.slideRecy), 0).findViewById(R.id.main).performClick();
        PageAnswerQuesActivity result = StudentHost.follow(PageAnswerQuesActivity.class);
        tap(result.findViewById(R.id.equiement_btn));
        PrintPreViewActivity print = next(result, PrintPreViewActivity.class);

        // While the settings popup shows, the window is dimmed to alpha 0.3. Confirming closes the
        // popup and puts alpha back to 1.
        tap(print.findViewById(R.id.print_pre_settingTv));
        assertTrue(print.getPopupWindow().isShowing());
        assertEquals(0.3f, print.getWindow().getAttributes().alpha, 0);
        View settings = print.getPopupView();
        // justPadding and deep are chosen. A chosen option shows white text, so notPadding, the
        // other padding choice, must not be white. titleBtn toggles isPrintTitle, which is checked
        // both ways.
        settings.findViewById(R.id.justPaddingBtn).performClick();
        settings.findViewById(R.id.deepBtn).performClick();
        int white = print.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) settings.findViewById(R.id.justPaddingBtn)).getCurrentTextColor());
        assertTrue(white != ((TextView) settings.findViewById(R.id.notPaddingBtn)).getCurrentTextColor());
        assertEquals(white, ((TextView) settings.findViewById(R.id.deepBtn)).getCurrentTextColor());
        settings.findViewById(R.id.titleBtn).performClick();
        assertTrue(print.isPrintTitle());
        settings.findViewById(R.id.titleBtn).performClick();
        assertTrue(!print.isPrintTitle());
        ((SeekBar) settings.findViewById(R.id.textsize_seekbar)).setProgress(20);
        assertEquals(20f * print.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) print.findViewById(R.id.text_for_htmlTv)).getTextSize(), 0.01f);
        settings.findViewById(R.id.confirmBtn).performClick();
        assertTrue(!print.getPopupWindow().isShowing());
        assertEquals(1f, print.getWindow().getAttributes().alpha, 0);

        // The right title button leads to the devices screen, which next() checks by class and
        // builds.
        TestHost.click(print.findViewById(R.id.tv_text_right));
        next(print, MineEquipmentActivity.class);
    }
}
