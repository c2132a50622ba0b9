/*
 * Robolectric tests, with native graphics, of the student's homework photo collection and the
 * records around it. They cover taking, picking and deleting photos before upload, the record
 * lists with their filters, paging and bulk delete, a collection's detail with its fee-gated
 * report, and the generated PDF and its sharing. Screens are chained by reading the next started
 * intent and building the target activity. This is done either through StudentHost.follow or by
 * hand with Robolectric.buildActivity when the intent's extras are checked first. laidOut() gives
 * lists a real size so their rows exist as children. confirm() presses an AlertDialog's positive
 * button and drains the main looper. pick() and wheel() find and set a bottom dialog's picker by
 * its view structure. Several tests use seed collection 4, titled "数学作业12-03", which
 * openCollection() opens directly.
 */
package com.calvevan.wisdomwork.student;

import static com.calvevan.wisdomwork.student.PhotoSearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.common.res.media.MediaActivity;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.AboutActivity;
import com.calvevan.wisdomwork.activity.AnswerQuestionActivity;
import com.calvevan.wisdomwork.activity.MainActivity;
import com.calvevan.wisdomwork.activity.PDFPreviewActivity;
import com.calvevan.wisdomwork.activity.PageAnswerQuesActivity;
import com.calvevan.wisdomwork.activity.PhotoCollectDelActivity;
import com.calvevan.wisdomwork.activity.PhotoRecordActivity;
import com.calvevan.wisdomwork.activity.PhotoCollectActivity;
import com.calvevan.wisdomwork.activity.PhotoPreviewDelActivity;
import com.calvevan.wisdomwork.activity.TestCollectOCRCameraActivity;
import com.calvevan.wisdomwork.activity.TestOCRCameraActivity;
import com.calvevan.wisdomwork.entity.InsertTopicEntity;
import com.calvevan.wisdomwork.entity.WorkCaptureListEntity;
import com.calvevan.wisdomwork.fragment.HomeFragment;
import com.calvevan.wisdomwork.fragment.PhotoCollectRecordFragment;
import com.calvevan.wisdomwork.fragment.SearchRecordFragment;
import com.calvevan.wisdomwork.fragment.SearchRecordPageFragment;
import com.calvevan.wisdomwork.utils.ApiUtil;
import com.calvevan.wisdomwork.widget.CollectInputDialog;
import com.calvevan.wisdomwork.widget.HeNotVipDialog;
import com.project.common.base.entity.UserEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;
import com.tfedu.camera.view.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Homework photo collection, the photo records, a collection's detail and report, the PDF preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCollectTest {

    /**
     * Runs before each test, so routing, the server address and consent are set before any screen
     * is built.
     */
    @Before
    public void setUp() {
        TestHost.routeFromThisApp();
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
    }

    /**
     * The width is exactly 1080 and the height at most 4000, then the view is laid out at its
     * measured height. A list therefore gets as many rows as fit in 4000 pixels as children, and
     * any index passed to getChildAt must fall within those.
     */
    private static void laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an androidx AlertDialog or
     * the cast fails. Then it idles the main looper so work posted by the click runs before the
     * test goes on.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subject, a shot in collect mode, a second shot and an album picture, one deleted in preview, then uploaded; its report opens. */
    @Test
    public void homeworkPhotosAreTakenPickedTrimmedAndCollected() throws Exception {
        // The camera reads its shot from this property, given as an absolute path to the page
        // picture.
        File page = new File("stubs/server/ocr/page-math.png").getAbsoluteFile();
        System.setProperty(CameraManager.PHOTO_PROPERTY, page.getPath());
        MainActivity main = StudentMainTest.loginToMain();
        // The cast relies on ViewPager position 2 being the home fragment. Its collect icon opens
        // a subject dialog.
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(2);
        tap(home.requireView().findViewById(R.id.iv_home_collect));
        // The subject list is laid out by hand so its first row exists to be clicked. The chosen
        // subject's name reaches the camera as "collect_subjectName".
        RecyclerView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.rv_subject);
        laidOut(subjects);
        subjects.getChildAt(0).performClick();
        Intent collectMode = StudentHost.started(TestOCRCameraActivity.class);
        assertEquals("数学", collectMode.getStringExtra("collect_subjectName"));
        TestOCRCameraActivity camera = Robolectric.buildActivity(TestOCRCameraActivity.class, collectMode).setup().get();
        // On this camera the preview TextureView has no id of its own; it is taken as the first
        // child of layoutTexture.
        TextureView preview = (TextureView) ((ViewGroup) camera.findViewById(R.id.layoutTexture)).getChildAt(0);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // After the shot, collect_layout appears. Its button hands the picture to the collection
        // screen, which then holds one selected photo.
        tap(camera.findViewById(R.id.take_photo_btn));
        TestHost.waitFor(() -> camera.findViewById(R.id.collect_layout).isShown());
        tap(camera.findViewById(R.id.take_collect_btn));
        PhotoCollectActivity collect = StudentHost.follow(PhotoCollectActivity.class);
        assertEquals(1, collect.getMAllSelectList().size());

        // a second shot from the collection's own camera
        TestHost.click(collect.findViewById(R.id.take_photo_layout));
        Intent more = StudentHost.started(TestCollectOCRCameraActivity.class);
        // max_item caps the shots this camera may add, and 5 is expected at this point. The camera
        // is built from that same intent.
        assertEquals(5, more.getIntExtra("max_item", 0));
        TestCollectOCRCameraActivity second = Robolectric.buildActivity(TestCollectOCRCameraActivity.class, more).setup().get();
        TextureView lens = second.findViewById(R.id.mTextureView);
        lens.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        tap(second.findViewById(R.id.take_photo_btn));
        TestHost.waitFor(() -> second.findViewById(R.id.collect_layout).isShown());
        tap(second.findViewById(R.id.take_collect_btn));
        TestHost.waitFor(() -> collect.getMAllSelectList().size() == 2);

        // and one from the album
        TestHost.click(collect.findViewById(R.id.take_album_layout));
        MediaActivity media = StudentHost.follow(MediaActivity.class);
        // The album's result is supplied by hand: the media screen's next started intent receives
        // RESULT_OK with the question picture's file URI as data, which brings the collection to
        // three photos.
        shadowOf(media).receiveResult(shadowOf(media).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/ocr/question-math.png").getAbsoluteFile())));
        TestHost.waitFor(() -> collect.getMAllSelectList().size() == 3);

        // the second shot is deleted in the preview
        RecyclerView photos = collect.findViewById(R.id.recy_img);
        laidOut(photos);
        // Child 1 is the second shot; clicking its image starts the delete preview, built from the
        // checked intent.
        photos.getChildAt(1).findViewById(R.id.iv_img).performClick();
        Intent previewIntent = StudentHost.started(PhotoPreviewDelActivity.class);
        PhotoPreviewDelActivity previewDel = Robolectric.buildActivity(PhotoPreviewDelActivity.class, previewIntent).setup().get();
        // Delete, confirm, then back makes the preview end with result code 1005. That code and
        // the result intent are fed to the collection with receiveResult, using the original
        // intent, and two photos remain.
        TestHost.click(previewDel.findViewById(R.id.tv_ic_right));
        confirm();
        previewDel.onBackPressed();
        assertEquals(1005, shadowOf(previewDel).getResultCode());
        shadowOf(collect).receiveResult(previewIntent, 1005, shadowOf(previewDel).getResultIntent());
        TestHost.waitFor(() -> collect.getMAllSelectList().size() == 2);

        // The right title button opens a CollectInputDialog. The wait checks the dialog's type
        // because other dialogs were shown earlier. Its sure button submits, and the collection
        // screen finishes.
        TestHost.click(collect.findViewById(R.id.tv_text_right));
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CollectInputDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.choosepage_sure).performClick();
        assertTrue(collect.isFinishing());

        // its record (the page, and the question picture with no handwritten answer) opens its report
        PhotoRecordActivity records = Robolectric.buildActivity(PhotoRecordActivity.class).setup().get();
        // Fragment 0 of the records is the collection list. Its first row is opened, and the
        // detail must show 1 wrong question out of 3.
        TRecyclerView<WorkCaptureListEntity> collected = records.getMFragmentList().get(0).requireView().findViewById(R.id.record_list);
        TestHost.waitFor(() -> !collected.getData().isEmpty());
        laidOut(collected);
        collected.rvRecycler.getChildAt(0).performClick();
        PhotoCollectDelActivity detail = StudentHost.follow(PhotoCollectDelActivity.class);
        TestHost.waitFor(() -> text(detail, R.id.tv_error_Num).equals("错题数量：1/3"));
        TestHost.click(detail.findViewById(R.id.btn_look_report));
        PDFPreviewActivity report = StudentHost.follow(PDFPreviewActivity.class);
        TestHost.waitFor(() -> report.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        // The report file lives under external storage in wisdomwork/, named "AI智能作业" plus the
        // collection title as read from the detail screen.
        File pdf = new File(Environment.getExternalStorageDirectory(), "wisdomwork/AI智能作业" + text(detail, R.id.tv_questionName) + ".pdf");
        // The expected text is each character's UTF-16 value as 4 upper-case hex digits, joined
        // together; "：", for example, becomes "FF1A". The PDF is read as ISO-8859-1 so that each
        // byte maps to one char, which lets this hex run be found in the raw file.
        String unanswered = "作答：未作答".chars().mapToObj(c -> String.format("%04X", c)).collect(Collectors.joining());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains(unanswered));
    }

    /**
     * Reads a TextView's text by id; the view must be a TextView or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Chooses a value in the bottom picker the screen opened, and confirms it. */
    private static void pick(String value) {
        // Polls until the latest dialog is showing and has the wheel layout wheel() expects.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && wheel(ShadowDialog.getLatestDialog()) != null);
        NumberPicker wheel = wheel(ShadowDialog.getLatestDialog());
        // Selects the value's index among the wheel's displayed strings, so the value must be one
        // of them. It then clicks the third child of the first child of the wheel's grandparent,
        // which is the confirm control in this picker layout.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(value));
        ((ViewGroup) ((ViewGroup) wheel.getParent().getParent()).getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Expects the dialog's content root to have exactly two children, the second being a group
     * whose first child is a NumberPicker. Any other shape returns null, and pick() keeps polling
     * on that.
     */
    private static NumberPicker wheel(Dialog dialog) {
        View root = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View wheels = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 2 ? ((ViewGroup) root).getChildAt(1) : null;
        return wheels instanceof ViewGroup && ((ViewGroup) wheels).getChildAt(0) instanceof NumberPicker ? (NumberPicker) ((ViewGroup) wheels).getChildAt(0) : null;
    }

    /** The collections by time, the single searches by subject and page by page, a bulk delete, and each tab's record opened. */
    @Test
    public void photoRecordsFilterPageDeleteAndOpen() {
        StudentHost.loginStudent();
        // ten English single searches besides the seed ones, so that tab runs to a second page
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // added gathers each returned id. The wait for 10 makes sure every insert for user 1001
        // has answered before the records screen loads.
        List<Long> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            HttpManager.getInstance().doHttpRequest(host, ApiUtil.INSTANCE.getApiService(host).insertTopic(new InsertTopicEntity(1001L, 2,
                    "ocr-bank/51001/question", "英语", "{\"questions\":[],\"text\":\"\"}", null)), new HttpOnNextListener<Long>() {
                @Override
                public void onNext(Long id) {
                    added.add(id);
                }
            });
        }
        TestHost.waitFor(() -> added.size() == 10);
        PhotoRecordActivity records = Robolectric.buildActivity(PhotoRecordActivity.class).setup().get();

        // collections: the one of 12-03 is not within the last week
        PhotoCollectRecordFragment collections = (PhotoCollectRecordFragment) records.getMFragmentList().get(0);
        TRecyclerView<WorkCaptureListEntity> collected = collections.requireView().findViewById(R.id.record_list);
        // The seed row is waited for, then the "近一周" filter must drop it and "全部" must bring it
        // back.
        TestHost.waitFor(() -> titles(collected).contains("数学作业12-03"));
        tap(collections.requireView().findViewById(R.id.type_time));
        pick("近一周");
        TestHost.waitFor(() -> !titles(collected).contains("数学作业12-03"));
        tap(collections.requireView().findViewById(R.id.type_time));
        pick("全部");
        TestHost.waitFor(() -> titles(collected).contains("数学作业12-03"));
        laidOut(collected);
        // The seed's index in the data is used as its child index, which assumes data order
        // matches child order and that the row lies within the laid-out children. The opened
        // detail's identifyId must match that row's.
        int seed = titles(collected).indexOf("数学作业12-03");
        collected.rvRecycler.getChildAt(seed).performClick();
        assertEquals(collected.getData().get(seed).getIdentifyId().longValue(),
                StudentHost.started(PhotoCollectDelActivity.class).getLongExtra("identifyId", 0));

        // single searches: ten a page, the next page when the list's end shows
        ((ViewPager) records.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        SearchRecordFragment single = (SearchRecordFragment) records.getMFragmentList().get(2);
        RecyclerView singles = single.requireView().findViewById(R.id.slideRecy);
        TestHost.waitFor(() -> single.getMAdapter().getData().size() == 10);
        laidOut(singles);
        TestHost.waitFor(() -> single.getMAdapter().getData().size() > 10);
        // a tap on a row opens its record
        laidOut(singles);
        singles.getChildAt(0).performClick();
        // The row's id goes over as "record_id", and its stored answer JSON as "photo_answer".
        Intent answer = StudentHost.started(AnswerQuestionActivity.class);
        assertEquals(single.getMAdapter().getData().get(0).getId().longValue(), answer.getLongExtra("record_id", 0));
        assertTrue(answer.getStringExtra("photo_answer").contains("questions"));
        tap(single.requireView().findViewById(R.id.type_subject));
        pick("英语");
        // With the 英语 filter, exactly 10 rows are expected, and the tenth must be English.
        TestHost.waitFor(() -> single.getMAdapter().getData().size() == 10 && "英语".equals(single.getMAdapter().getData().get(9).getSubjectName()));

        // edit: all ten ticked, then deleted
        TestHost.click(records.findViewById(R.id.tv_text_right));
        laidOut(singles);
        for (int i = 0; i < 10; i++) singles.getChildAt(i).performClick();
        assertEquals("删除(10)", text(records, R.id.deleteBtn));
        TestHost.click(records.findViewById(R.id.deleteBtn));
        confirm();
        TestHost.waitFor(() -> single.requireView().findViewById(R.id.tv_nothing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.bottom_layout).getVisibility());
        // 英语 has left the subject list with its records; the picker opens again, on every subject
        tap(single.requireView().findViewById(R.id.type_subject));
        pick("全部学科");
        // Passes once a 数学 record is back, showing the filter was lifted. The label must read
        // "全部学科".
        TestHost.waitFor(() -> single.getMAdapter().getData().stream().anyMatch(r -> "数学".equals(r.getSubjectName())));
        assertEquals("全部学科", ((TextView) single.requireView().findViewById(R.id.tv_subject)).getText().toString());

        // whole-page searches: a tap on a row opens its record
        SearchRecordPageFragment pages = (SearchRecordPageFragment) records.getMFragmentList().get(1);
        RecyclerView pageRows = pages.requireView().findViewById(R.id.slideRecy);
        TestHost.waitFor(() -> pageRows.getAdapter().getItemCount() >= 1);
        laidOut(pageRows);
        pageRows.getChildAt(0).performClick();
        assertTrue(StudentHost.started(PageAnswerQuesActivity.class).getStringExtra("camera_page_details_json").contains("51002"));
    }

    /**
     * Titles in data order, used both to check whether a row is present and to find the seed's
     * index.
     */
    private static List<String> titles(TRecyclerView<WorkCaptureListEntity> list) {
        List<String> titles = new ArrayList<>();
        for (WorkCaptureListEntity e : list.getData()) titles.add(e.getTitle());
        return titles;
    }

    /** The seed collection of student01, opened as its record row does. */
    private static PhotoCollectDelActivity openCollection() {
        PhotoCollectDelActivity detail = Robolectric.buildActivity(PhotoCollectDelActivity.class,
                new Intent().putExtra("identifyId", 4L)).setup().get();
        TestHost.waitFor(() -> text(detail, R.id.tv_questionName).equals("数学作业12-03"));
        return detail;
    }

    /** Both tabs; the report is refused to a user behind the unpaid fee check, and opened for one who logged in by password. */
    @Test
    public void collectionDetailTabsAndReportBehindTheFeeCheck() {
        StudentHost.loginStudent();
        // as after a QR login: no password, no user type
        UserEntity user = SpUtil.getUser();
        // Only the password is blanked before the user is stored again.
        user.setPassword("");
        SpUtil.setUser(user);
        PhotoCollectDelActivity detail = openCollection();
        // The all tab holds 2 questions and the wrong tab 1, matching "1/2". The report click must
        // show a HeNotVipDialog and start nothing.
        assertEquals("错题数量：1/2", text(detail, R.id.tv_error_Num));
        assertEquals(2, detail.getMAllFragment().getMAdapter().getData().size());
        assertEquals(1, detail.getMErrorFragment().getMAdapter().getData().size());
        TestHost.click(detail.findViewById(R.id.btn_look_report));
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HeNotVipDialog);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A fresh login replaces the edited user. The report then opens with the title and
        // identifyId 4 as extras.
        StudentHost.loginStudent();
        PhotoCollectDelActivity paid = openCollection();
        TestHost.click(paid.findViewById(R.id.btn_look_report));
        Intent report = StudentHost.started(PDFPreviewActivity.class);
        assertEquals("数学作业12-03", report.getStringExtra("pdfTitle"));
        assertEquals(4L, report.getLongExtra("identifyId", 0));
    }

    /** The report is fetched and shown; sharing counts a print and hands the file to the share sheet. */
    @Test
    public void pdfPreviewShowsTheReportAndSharesIt() throws Exception {
        StudentHost.loginStudent();
        PhotoCollectDelActivity detail = openCollection();
        // The print count is read before sharing. Only its digits are kept later, so "已打印3次"
        // becomes 3, and after sharing the screen must show that number plus 1.
        String printed = text(detail, R.id.tv_al_printNum);
        TestHost.click(detail.findViewById(R.id.btn_look_report));
        PDFPreviewActivity preview = StudentHost.follow(PDFPreviewActivity.class);
        TestHost.waitFor(() -> preview.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        File pdf = new File(Environment.getExternalStorageDirectory(), "wisdomwork/AI智能作业数学作业12-03.pdf");
        // The saved file must start with the four bytes "%PDF", read as ISO-8859-1.
        try (InputStream in = new FileInputStream(pdf)) {
            assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.ISO_8859_1));
        }

        // On the preview, btn_look_report is the share button. It must start a chooser that wraps
        // an ACTION_SEND whose stream ends in ".pdf". Opening the collection again then reads the
        // updated print count.
        TestHost.click(preview.findViewById(R.id.btn_look_report));
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".pdf"));
        int before = Integer.parseInt(printed.replaceAll("\\D", ""));
        PhotoCollectDelActivity again = openCollection();
        assertEquals("已打印" + (before + 1) + "次", text(again, R.id.tv_al_printNum));
    }
}

