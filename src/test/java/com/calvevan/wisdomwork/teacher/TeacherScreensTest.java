/*
 * Drives the teacher side of the app under Robolectric, starting from a real login, against the
 * server that TestHost points the app at, and checks both the screens and the data that server
 * stores. Each test calls loginToMain first and then builds every following screen from the Intent
 * the previous screen started, which nextStarted or started pulls off the application's queue. The
 * private helpers tap list rows through the RecyclerView's own touch handling, open a row's popup
 * menu by item id, read TextViews by id, seed local videos, and find lessons in the server's JSON
 * store. The tests share that store, so the upload test removes the lesson it adds.
 */
package com.calvevan.wisdomwork.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.recordlesson.recoder.RecordUtils;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.calvevan.common.res.activity.VideoPlayerActivity;
import com.calvevan.common.res.qrcode.QrCodeScanFuncActivity;
import com.calvevan.reading.share.view.SharePopupWindow;
import com.calvevan.webframework.PDFActivity;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.LoginActivity;
import com.calvevan.wisdomwork.api.AppJsApi;
import com.calvevan.wisdomwork.teacher.activity.StudentReportsActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherAboutActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherMainActivity;
import com.calvevan.wisdomwork.teacher.activity.TeacherSettingActivity;
import com.calvevan.wisdomwork.teacher.entity.VideoLocalEntity;
import com.calvevan.wisdomwork.teacher.fragment.TeacherMineFragment;
import com.calvevan.wisdomwork.teacher.util.Constant;
import com.calvevan.wisdomwork.teacher.util.LocalVideoUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;
import com.ycuwq.datepicker.date.DatePicker;
import com.zhaoss.weixinrecorded.activity.EditVideoActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * The teacher's jobs, entered as the app does, by logging in as teacher01.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherScreensTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen built afterwards talks to the TestHost server and
        // finds consent already given.
        TestHost.pointAppAtServer();
        TestHost.acceptConsent();
    }

    /**
     * Types the teacher's credentials into LoginActivity, taps login and waits until the login
     * screen finishes. The Intent that login started must name TeacherMainActivity, and the main
     * screen is built from that same Intent so it gets whatever extras login put on it.
     */
    private TeacherMainActivity loginToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.type(login.findViewById(R.id.et_mobile), "teacher01");
        TestHost.type(login.findViewById(R.id.et_password), "Tea#2024");
        TestHost.click(login.findViewById(R.id.btn_login));
        // The login result only arrives after the server round trip, so the check is polled rather
        // than asserted at once.
        TestHost.waitFor(() -> login.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TeacherMainActivity.class, next).setup().get();
    }

    /**
     * Drains the application's queue of started activities and drops entries of other classes
     * until one matches type. It returns null if the queue empties first. Skipped intents are
     * consumed: with a queue of A, B, C, nextStarted(B) discards A, returns B and leaves C.
     */
    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    @Test
    public void teacherMainHasTwoTabsRecordsALessonIntoTheLocalListAndBackTwiceLeaves() {
        TeacherMainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(2, pager.getAdapter().getCount());
        // Waits until the file server URL, fetched after login, points at the local server before
        // the recorder is started.
        TestHost.waitFor(() -> SpUtil.getFileServerUrl() != null && SpUtil.getFileServerUrl().startsWith("http://127.0.0.1"));

        // The recorder keeps the caller's callback; its screen is the record-lesson part's.
        RecordUtils.Companion.setCallBack(null);
        // The callback was cleared just before, so the non-null check below proves that this click
        // registered a fresh one.
        main.findViewById(R.id.layout_middle).performClick();
        assertTrue(RecordUtils.Companion.getCallBack() != null);
        // Calling onSave with a JSON record plays the recorder's part. Its name, path, 65-second
        // duration and size are added to the local video list, the un-uploaded count becomes 1,
        // and the main screen opens the lesson list with currentItem 1, the local page.
        RecordUtils.Companion.getCallBack().onSave("{\"name\":\"第一课\",\"videoPath\":\"/sdcard/rec/1.mp4\",\"dateTime\":\"2026-12-17 10:00:00\",\"duration\":65,\"size\":1024}");
        assertEquals("第一课", LocalVideoUtils.INSTANCE.getLocalVideos(main).get(0).getName());
        assertEquals(1, LocalVideoUtils.INSTANCE.getUnUploadCount(main));
        assertEquals(1, nextStarted(TeacherLessonListActivity.class).getIntExtra("currentItem", 0));

        // The first back press is consumed and only shows a toast asking for a second press. The
        // second press finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
    @Test
    public void thePagesAskForARecordingThroughTheRecordLessonService() {
        loginToMain();
        RecordUtils.Companion.setCallBack(null);
        // Posting the openTeacherRecordLesson event on the default EventBus, as a web page would,
        // makes the main screen start the recorder, and the recorder registers a callback again.
        EventBus.getDefault().post(new WebFrameEvent(getClass(), new SendEventEntity("openTeacherRecordLesson")));
        assertTrue(RecordUtils.Companion.getCallBack() != null);
    }

    @Test
    public void loggedInElsewhereShowsTheDialogThatLogsOut() {
        TeacherMainActivity main = loginToMain();
        // onLogout shows a dialog. Its positive button clears the stored user and finishes the
        // main screen.
        main.onLogout();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The user is cleared after asynchronous work, so the check is polled.
        TestHost.waitFor(() -> SpUtil.getUser() == null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheSubjectsTheCountsTheCommonKnowledgePointsAndTheClasses() {
        TeacherMainActivity main = loginToMain();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The subject tabs come from the server, so the test waits until both exist. The first tab
        // is math.
        TestHost.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("数学", tabs.getTabAt(0).getText().toString());
        RecyclerView cards = main.findViewById(R.id.recyclerView);
        // Today: the lesson recorded today, and the one wrong question of today in math, identified.
        TestHost.waitFor(() -> cards.getChildCount() >= 2 && "1".equals(text(cards.getChildAt(1), R.id.tvWrongNumber)));
        // Card 1 holds today's counts. Card 2 holds the most frequent knowledge point with its
        // occurrence count, and card 3 holds a nested list of the teacher's classes.
        assertEquals("1", text(cards.getChildAt(1), R.id.tvMicroLessionNumber));
        assertEquals("1", text(cards.getChildAt(1), R.id.tvIdentifyNumber));
        TestHost.waitFor(() -> cards.getChildCount() >= 3 && "2".equals(text(cards.getChildAt(2), R.id.tvlOccurrencNumber)));
        assertEquals("分数的意义", text(cards.getChildAt(2), R.id.tvKnowledgeCodeName));
        // the teacher's classes, each with its class code
        TestHost.waitFor(() -> cards.getChildCount() >= 4 && ((RecyclerView) cards.getChildAt(3).findViewById(R.id.recyclerView)).getChildCount() == 2);
        // The nested RecyclerView inside card 3 has one row per class, and its second row is the
        // second class.
        RecyclerView classes = cards.getChildAt(3).findViewById(R.id.recyclerView);
        assertEquals("三年级2班", text(classes.getChildAt(1), R.id.tvClassName));
        assertEquals("班级号：310102", text(classes.getChildAt(1), R.id.tvClassCode));

        tabs.getTabAt(1).select();
        // Selecting the second subject reloads the cards. That subject also has one wrong question
        // today, but none of them identified.
        TestHost.waitFor(() -> "1".equals(text(cards.getChildAt(1), R.id.tvWrongNumber)) && "0".equals(text(cards.getChildAt(1), R.id.tvIdentifyNumber)));
    }

    @Test
    public void mineShowsTheTeacherAndOpensAboutAndSettingsWhichShowTheCacheAndLogOut() {
        TeacherMainActivity main = loginToMain();
        // The mine page is found among the main screen's fragments by its type rather than by its
        // position.
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeacherMineFragment).findFirst().get().getView();
        assertEquals("teacher01", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        TestHost.click(mine.findViewById(R.id.cmsv_about));
        // The About screen is built from the Intent that the click started, and its URL line ends
        // with the h5 path.
        TeacherAboutActivity about = Robolectric.buildActivity(TeacherAboutActivity.class, nextStarted(TeacherAboutActivity.class)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_app_url)).getText().toString().endsWith("/h5/"));

        TestHost.click(mine.findViewById(R.id.cmsv_setting));
        TeacherSettingActivity settings = Robolectric.buildActivity(TeacherSettingActivity.class, nextStarted(TeacherSettingActivity.class)).setup().get();
        // The cache size is computed asynchronously, so the test waits for text ending in a unit
        // such as B or KB.
        TestHost.waitFor(() -> ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString().endsWith("B"));
        TestHost.click(settings.findViewById(R.id.tv_change_user));
        // Changing the user opens a popup window. The logout that follows clears the stored user
        // at once, without a wait, and finishes the main screen built earlier.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        TestHost.click(settings.findViewById(R.id.btn_logout));
        assertNull(SpUtil.getUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanningAPcLoginCodeFromHomeConfirmsItAndOtherCodesAreRefused() {
        TeacherMainActivity main = loginToMain();
        TestHost.click(main.findViewById(R.id.ivHomeMore));
        // The home "more" button opens a popup whose content is a ListView, and the item at
        // position 1 starts the QR scanner.
        ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.performItemClick(more.getChildAt(1), 1, 1);
        QrCodeScanFuncActivity scan = Robolectric.buildActivity(QrCodeScanFuncActivity.class, nextStarted(QrCodeScanFuncActivity.class)).setup().get();
        ((ZXingView) scan.findViewById(R.id.zxingview)).feedScan("zhl_login_11_pc7788");
        // A code carrying the login prefix and a PC id is confirmed with the server, which stores
        // an entry keyed by that id, and the scanner then closes.
        TestHost.waitFor(scan::isFinishing);
        assertEquals(Long.valueOf(2001), TestHost.server().store.qrLogins.get("pc7788"));

        // This scanner is built without an Intent. A login code with no PC part is refused with a
        // toast, and the scanner closes.
        QrCodeScanFuncActivity other = Robolectric.buildActivity(QrCodeScanFuncActivity.class).setup().get();
        ((ZXingView) other.findViewById(R.id.zxingview)).feedScan("zhl_login_11");
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    @Test
    public void cloudLessonsListTheTeachersLessonsNewestFirstWithTodaysCount() {
        loginToMain();
        TeacherLessonListActivity lessons = Robolectric.buildActivity(TeacherLessonListActivity.class).setup().get();
        // TRecyclerView wraps a RecyclerView in its rvRecycler field, and the rows are that
        // RecyclerView's children.
        RecyclerView rows = ((TRecyclerView<?>) lessons.findViewById(R.id.recyclerView)).rvRecycler;
        // The lessons are listed newest first, so row 0 and row 1 hold fixed seeded titles, and
        // row 0 shows its first knowledge point.
        TestHost.waitFor(() -> rows.getChildCount() >= 3 && "分数的认识".equals(text(rows.getChildAt(0), R.id.tv_name)));
        assertEquals("古诗朗读", text(rows.getChildAt(1), R.id.tv_name));
        assertEquals("分数的意义", text(rows.getChildAt(0), R.id.tv_knowledge_one));
        // The count line is looked up from the window's root view, so it is found wherever it sits
        // on the screen.
        TestHost.waitFor(() -> "今日新增微课1节".equals(text(lessons.getWindow().getDecorView(), R.id.tv_cursor_num)));
    }

    @Test
    public void cloudLessonRowsPlayCancelShareReleaseEditShareAndDeleteThroughTheServer() {
        loginToMain();
        TeacherLessonListActivity lessons = Robolectric.buildActivity(TeacherLessonListActivity.class).setup().get();
        RecyclerView rows = ((TRecyclerView<?>) lessons.findViewById(R.id.recyclerView)).rvRecycler;
        TestHost.waitFor(() -> rows.getChildCount() >= 3 && "小数加法".equals(text(rows.getChildAt(2), R.id.tv_name)));
        // The rows take clicks through a touch listener, so tap sends real touch events instead of
        // calling performClick. Tapping row 2 opens the player on lesson 502's video path.
        tap(rows.getChildAt(2).findViewById(R.id.tv_name));
        assertTrue(started(VideoPlayerActivity.class).getStringExtra("videoUrl").endsWith("/nas/micro/502.mp4"));

        // A shared lesson offers only to cancel the share; then its menu offers sharing again.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.img_is_shared).getVisibility());
        // Cancelling the share goes through the server. The shared icon hides only after the
        // reply, and the stored lesson's shareMark becomes 0.
        menu(rows, 2, R.id.action_shared_cancle);
        TestHost.waitFor(() -> rows.getChildAt(2).findViewById(R.id.img_is_shared).getVisibility() == View.GONE);
        assertEquals(0, lessonOnServer(502).get("shareMark").getAsInt());

        menu(rows, 2, R.id.action_release);
        // Releasing opens the homework web page, and the lesson's id travels in a cookie set for
        // that page's URL.
        assertEquals(Constant.INSTANCE.getASSIGN_HOMEWORK(), started(WebPageActivity.class).getStringExtra("key_url"));
        assertTrue(CookieManager.getInstance().getCookie(Constant.INSTANCE.getASSIGN_HOMEWORK()).contains("\"resourceId\":502"));
        // The publishWorkSuccess event from the page brings up a dialog. Its positive button opens
        // the teacher's homework list.
        EventBus.getDefault().post(new WebFrameEvent(getClass(), new SendEventEntity("publishWorkSuccess")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Constant.INSTANCE.getHOMEWORK_TEACHER_LIST(), started(WebPageActivity.class).getStringExtra("key_url"));

        // The edit page saves on the server and tells the list, which reloads.
        menu(rows, 2, R.id.action_edit);
        // Editing opens the web page with the lesson's id in the query.
        assertTrue(started(WebPageActivity.class).getStringExtra("key_url").endsWith("?type=edit&id=502"));
        // The title is changed in the server store here, playing the edit page's save, so the
        // reload triggered by updateResourceSuccess shows the new title.
        lessonOnServer(502).addProperty("title", "小数的加法");
        EventBus.getDefault().post(new WebFrameEvent(getClass(), new SendEventEntity("updateResourceSuccess")));
        TestHost.waitFor(() -> "小数的加法".equals(text(rows.getChildAt(2), R.id.tv_name)));

        // The two share actions differ. action_shared opens the share web page with the asset id,
        // and action_share shows the app's SharePopupWindow.
        menu(rows, 2, R.id.action_shared);
        assertTrue(started(WebPageActivity.class).getStringExtra("key_url").endsWith("#/share?assetId=502"));
        menu(rows, 2, R.id.action_share);
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);

        // Deleting asks for confirmation and then deletes on the server. The list drops from three
        // rows to two, and lessonOnServer finds nothing for 502.
        menu(rows, 2, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestHost.waitFor(() -> rows.getChildCount() == 2);
        assertNull(lessonOnServer(502));
    }

    @Test
    public void localLessonsPlayRenameShareClipDeleteAndUploadThroughTheFormPage() throws Exception {
        TeacherMainActivity main = loginToMain();
        // The draft is added first and the lesson second. Row 0 shows the one added last, as the
        // tap below proves by the path the player receives.
        File draft = localVideo(main, "草稿", "draft.mp4"), lesson = localVideo(main, "第二课", "lesson.mp4");
        // currentItem 1 opens the list on its local page, which is the fragment at index 1.
        TeacherLessonListActivity lessons = Robolectric.buildActivity(TeacherLessonListActivity.class, new Intent().putExtra("currentItem", 1)).setup().get();
        View local = lessons.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = ((TRecyclerView<?>) local.findViewById(R.id.recyclerView)).rvRecycler;
        TestHost.waitFor(() -> rows.getChildCount() == 2);
        // The banner counts both seeded videos, because neither has been uploaded.
        assertEquals("您有2个微课未上传到云空间，上传后可以把微课布置给学生哦~", text(local, R.id.tv_cursor_num));
        tap(rows.getChildAt(0).findViewById(R.id.tv_name));
        assertEquals(lesson.getPath(), started(VideoPlayerActivity.class).getStringExtra("videoUrl"));

        menu(rows, 0, R.id.action_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        TestHost.type(rename.findViewById(R.id.et_name), "第二课 分数");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> "第二课 分数".equals(text(rows.getChildAt(0), R.id.tv_name)));

        menu(rows, 0, R.id.action_share);
        // Sharing starts a chooser. Its EXTRA_INTENT is an ACTION_SEND whose stream URI ends with
        // the lesson's file name.
        Intent send = shadowOf(lessons).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(lesson.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // The editor stand-in hands the file back; the lesson takes the clipped file's length.
        ShadowMediaMetadataRetriever.addMetadata(lesson.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        menu(rows, 0, R.id.action_clip);
        // The clip action starts the editor for a result. The editor is built from that Intent,
        // and its result Intent is fed back to the list as RESULT_OK.
        ShadowActivity.IntentForResult clip = shadowOf(lessons).getNextStartedActivityForResult();
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, clip.intent).setup().get();
        shadowOf(lessons).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        TestHost.waitFor(() -> "剪辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, LocalVideoUtils.INSTANCE.getLocalVideos(main).get(0).getDuration());

        // Row 1 is the draft. Confirming the delete removes it from the list and deletes its file
        // from disk.
        menu(rows, 1, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> rows.getChildCount() == 1 && !draft.exists());

        // The form page hands its fields over the bridge; the file goes up and the lesson lands in the cloud.
        tap(rows.getChildAt(0).findViewById(R.id.tv_upload));
        // The upload opens the form page with the renamed title, percent-encoded as UTF-8, in the
        // query; %20 is the space.
        Intent form = started(WebPageActivity.class);
        assertTrue(form.getStringExtra("key_url").endsWith("?type=upLoad&name=%E7%AC%AC%E4%BA%8C%E8%AF%BE%20%E5%88%86%E6%95%B0"));
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, form).setup().get();
        ((AppJsApi) page.getWebPageFrgment().getJsApi()).uploadLesson("{\"name\":\"第二课 分数\",\"subjectId\":\"2\"}");
        TestHost.waitFor(page::isFinishing);
        assertTrue(lessons.isFinishing());
        started(TeacherLessonListActivity.class);
        assertTrue(LocalVideoUtils.INSTANCE.getLocalVideos(main).get(0).isUploaded());
        JsonArray cloud = TestHost.server().store.raw.getAsJsonObject("teacher").getAsJsonArray("microLessons");
        JsonObject uploaded = cloud.get(cloud.size() - 1).getAsJsonObject();
        assertEquals("第二课 分数", uploaded.get("title").getAsString());
        // resTime is the clipped 30-second duration written as hours:minutes:seconds.
        assertEquals("00:00:30", uploaded.get("resTime").getAsString());
        // The stored asset path is convert/, then a run of word characters, then the original file
        // name.
        assertTrue(uploaded.get("assetPath").getAsString().matches("convert/\\w+/lesson.mp4"));
        cloud.remove(uploaded); // the other tests count today's lessons as seeded
    }

    @Test
    public void reportsOfTheLastWeekFilterByDateAndClassOpenAsPdfAndTheChosenOnesAreShared() {
        TeacherMainActivity main = loginToMain();
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeacherMineFragment).findFirst().get().getView();
        // The report button on the mine page opens the reports screen, which is built from the
        // Intent found by started.
        TestHost.click(mine.findViewById(R.id.cmsv_see_report));
        StudentReportsActivity reports = Robolectric.buildActivity(StudentReportsActivity.class, started(StudentReportsActivity.class)).setup().get();
        RecyclerView rows = reports.findViewById(R.id.recyclerView);
        View window = reports.getWindow().getDecorView();
        // By default the screen shows the first class, math and the last 7 days, which together
        // hold two reports.
        TestHost.waitFor(() -> "共2份报告".equals(text(window, R.id.tv_report_count)));
        assertEquals("三年级1班", text(window, R.id.tv_right_text));
        assertEquals("数学", text(window, R.id.tv_subject));
        assertEquals("近7天", text(window, R.id.tv_date_range));
        assertEquals("李小红", text(rows.getChildAt(1), R.id.tv_report_student_name));
        // Tapping row 0 opens the PDF viewer on report 801.
        rows.getChildAt(0).performClick();
        assertTrue(started(PDFActivity.class).getStringExtra("pdfUrl").endsWith("/nas/reports/801.pdf"));

        TestHost.click(reports.findViewById(R.id.tv_date_range));
        LocalDate monthAgo = LocalDate.now().minusDays(30);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dp_start_date)).setDate(monthAgo.getYear(), monthAgo.getMonthValue(), monthAgo.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        TestHost.waitFor(() -> "共3份报告".equals(text(window, R.id.tv_report_count)));
        assertEquals(monthAgo + " " + LocalDate.now(), text(window, R.id.tv_date_range));

        // Batch mode plus the select-all checkbox picks all three reports. Sending stores one
        // share record whose captureIds keep the list order, and shows the share popup.
        TestHost.click(reports.findViewById(R.id.tv_go_batch));
        TestHost.click(reports.findViewById(R.id.checkbox));
        assertEquals("分享(3)", text(window, R.id.tv_send));
        TestHost.click(reports.findViewById(R.id.tv_send));
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
        JsonArray shares = TestHost.server().store.raw.getAsJsonObject("teacher").getAsJsonArray("shares");
        assertEquals("[801,802,803]", shares.get(shares.size() - 1).getAsJsonObject().get("captureIds").toString());

        // The second class has no reports.
        TestHost.click(reports.findViewById(R.id.tv_right_text));
        // In the class picker dialog, child 1 of the content holds the NumberPicker, and child 0
        // holds the buttons, with the confirming one at index 2. Value 1 picks the second class.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        TestHost.waitFor(() -> "共0份报告".equals(text(window, R.id.tv_report_count)));
        assertEquals("三年级2班", text(window, R.id.tv_right_text));
    }

    /**
     * Writes the name into the file so the file exists and is not empty. It registers an entity
     * with that name, path and a 65-second duration, and returns the file so the test can check
     * its path and whether it still exists.
     */
    private static File localVideo(Activity context, String name, String fileName) throws Exception {
        File file = new File(context.getFilesDir(), fileName);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        VideoLocalEntity entity = new VideoLocalEntity();
        entity.setName(name);
        entity.setVideoPath(file.getPath());
        entity.setDuration(65);
        LocalVideoUtils.INSTANCE.addLocalVideo(context, entity);
        return file;
    }

    private static JsonObject lessonOnServer(long id) {
        for (JsonElement m : TestHost.server().store.raw.getAsJsonObject("teacher").getAsJsonArray("microLessons")) {
            if (m.getAsJsonObject().get("id").getAsLong() == id) return m.getAsJsonObject();
        }
        return null;
    }

    /**
     * Taps the row's more button, finds the menu position whose MenuItem id equals action, clicks
     * that position and idles the main looper so the work the click posts runs before returning.
     * Throws an AssertionError if the menu has no such item.
     */
    private static void menu(ViewGroup rows, int row, int action) {
        tap(rows.getChildAt(row).findViewById(R.id.iv_more));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == action) {
                menu.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    /** Taps the middle of a view inside a list that takes taps through its touch listener, as a finger would. */
    private static void tap(View target) {
        // Climbs the parents to the nearest RecyclerView, so target must sit inside one.
        View list = target;
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        int[] at = new int[2], listAt = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(listAt);
        // The target's centre in screen coordinates. A 200 by 40 view at (100, 300) gives (200,
        // 320).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event starts a new gesture time: DOWN has downTime t and eventTime t+50, then
            // UP has downTime t+50 and eventTime t+100.
            MotionEvent e = MotionEvent.obtain(t, t += 50, action, x, y, 0);
            // Subtracting the list's screen origin turns the point into list-local coordinates,
            // which dispatchTouchEvent expects. With the list at (0, 200), the point (200, 320)
            // becomes (200, 120).
            e.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        // Polls until nextStarted returns a match. Each poll drains and discards any other intents
        // started in the meantime.
        TestHost.waitFor(() -> (found[0] = nextStarted(type)) != null);
        return found[0];
    }

    private static String text(View parent, int id) {
        // Returns null instead of throwing when the parent or the view is missing, so waitFor
        // conditions can poll before the rows exist.
        TextView view = parent == null ? null : parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
