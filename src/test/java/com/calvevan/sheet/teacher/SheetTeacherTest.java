/*
 * Drives the teacher's answer-sheet editor in Robolectric against the local test server, and
 * follows a published sheet through to a student's overview. setUp signs in teacher 2001 (role 2,
 * term 1). openEditor enters the editor through the router. Groups are added through the editor's
 * dialogs with addGroup, right answers are set on the question rows, and buildSheet combines these
 * into one sheet with one group of each of the five types. The checks read the adapter's
 * LargeQuestionEntity list, the total label, uploaded enclosures fetched back from the server, and
 * server replies to posts made directly with OkHttp. Activities built through open are kept in
 * opened for tearDown, while some pickers are built directly.
 */
package com.calvevan.sheet.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.ISheetTeacherService;
import com.calvevan.sheet.activity.SheetMenuActivity;
import com.calvevan.sheet.teacher.activity.FileListOnlineActivity;
import com.calvevan.sheet.teacher.activity.TeacherSheetActivity;
import com.calvevan.sheet.teacher.entity.LargeQuestionEntity;
import com.calvevan.sheet.teacher.entity.QuestionEntity;
import com.calvevan.sheet.teacher.utils.Utils;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.work.WorkListTest;
import com.calvevan.work.activity.ListWorkActivity;
import com.calvevan.work.entity.WorkListEntity;
import com.calvevan.work.fragment.ListBaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jess.arms.integration.EventBusManager;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Answer sheets, teacher side: building a sheet, knowledge points, attachments, online files and
 * the PC upload login, publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetTeacherTest {
    /**
     * Each controller built by open, destroyed in order by tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"2001\",\"name\":\"teacher01\"}", UserEntity.class));
        SpUtil.setUserId(2001L);
        SpUtil.setRoleId(2L);
        SpUtil.setTermId(1L);
        String base = TestHost.server().baseUrl();
        // The trailing slash of the base is dropped to form the file server URL, the same as on
        // the student side.
        SpUtil.setFileServerUrl(base.substring(0, base.length() - 1));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the editor as the bridge's createCardWork does. */
    private TeacherSheetActivity openEditor() {
        Bundle bundle = new Bundle();
        bundle.putLong("subjectId", 2);
        bundle.putInt("moduleType", 1);
        bundle.putString("navigationCode", "u1");
        bundle.putString("navigationName", "第一单元答题卡");
        RouterUtil.navigation(RuntimeEnvironment.getApplication(), "/sheetteacher/TeacherSheetActivity", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherSheetActivity.class.getName(), intent.getComponent().getClassName());
        // Unlike the student side, there is no routeFromThisApp here, but the intent is still
        // taken from the application's queue.
        return open(TeacherSheetActivity.class, intent);
    }

    private static void fill(int id, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View field = dialog.findViewById(id);
        // Editable fields are typed into through TestHost. Other text views are set directly,
        // because they cannot take typing.
        if (field instanceof android.widget.EditText) TestHost.type(field, text);
        else ((TextView) field).setText(text);
    }

    private static void confirm(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * The fields are filled in a fixed order: count, score per question, optional blank count,
     * then the extra field that only the second button's dialog has. Confirming then either adds
     * the group or, when the input is refused, leaves the dialog open.
     */
    private static void addGroup(TeacherSheetActivity editor, int button, String num, String score, String blanks) {
        TestHost.click(editor.findViewById(button));
        fill(R.id.etQuestionNum, num);
        fill(R.id.etScore, score);
        if (blanks != null) fill(R.id.etLineNum, blanks);
        if (button == R.id.actionButton2) fill(R.id.etLxScore, "2");
        confirm(R.id.btnConfirm);
    }

    /** Question row q of group g on screen. */
    private static View question(TeacherSheetActivity editor, int g, int q) {
        RecyclerView groups = editor.findViewById(R.id.recyclerView);
        // Each group row holds its own question list, which has the same id as the outer list. The
        // search therefore starts from the group's row.
        RecyclerView questions = groups.getChildAt(g).findViewById(R.id.recyclerView);
        return questions.getChildAt(q);
    }

    private static void typeInput(View tap, String text) {
        tap.performClick();
        fill(R.id.etContent, text);
        confirm(R.id.btnSave);
    }

    private static List<LargeQuestionEntity> groups(TeacherSheetActivity editor) {
        // The adapter's data is the live model that the editor totals and publishes, so deleting a
        // row shows up here.
        return editor.getMultipleItemAdapter().getData();
    }

    /** Adds one group of each type and sets every right answer. */
    private TeacherSheetActivity buildSheet() {
        TeacherSheetActivity editor = openEditor();
        // Two single-choice questions worth 2 each, one multiple choice worth 4, one true/false
        // worth 2, one fill-in of 2 blanks worth 2, and one subjective worth 10.
        addGroup(editor, R.id.actionButton1, "2", "2", null);
        addGroup(editor, R.id.actionButton2, "1", "4", null);
        addGroup(editor, R.id.actionButton3, "1", "2", null);
        addGroup(editor, R.id.actionButton4, "1", "2", "2");
        addGroup(editor, R.id.actionButton5, "1", "10", null);
        TestHost.waitFor(() -> ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildCount() == 5);
        TestHost.click(((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvBatch));
        // The batch answer gives one letter per question in order: "AC" sets option 0 of the first
        // question and option 2 of the second.
        fill(R.id.etBatchAnswer, "AC");
        confirm(R.id.btnConfirm);
        TestHost.waitFor(() -> question(editor, 0, 1) != null);
        ViewGroup multiple = question(editor, 1, 0).findViewById(R.id.flowLayout);
        multiple.getChildAt(0).performClick();
        multiple.getChildAt(2).performClick();
        // The first radio button marks option 0 as correct on the true/false question.
        question(editor, 2, 0).findViewById(R.id.radioButton1).performClick();
        RecyclerView blanks = question(editor, 3, 0).findViewById(R.id.recyclerView);
        typeInput(blanks.getChildAt(0).findViewById(R.id.tvContent), "6");
        // The second blank's row only appears after the first has been answered, so it is waited
        // for.
        TestHost.waitFor(() -> blanks.getChildAt(1) != null);
        // A semicolon separates alternative right answers for one blank. "8;八" is stored as
        // ["8","八"] next to ["6"].
        typeInput(blanks.getChildAt(1).findViewById(R.id.tvContent), "8;八");
        typeInput(question(editor, 4, 0).findViewById(R.id.tvRightAnswer), "言之有理即可");
        return editor;
    }

    @Test
    public void teacherBuildsASheetOfEveryType() {
        TeacherSheetActivity editor = buildSheet();
        List<LargeQuestionEntity> groups = groups(editor);
        assertEquals(5, groups.size());
        assertEquals("radio", groups.get(0).getBaseType());
        assertEquals(Integer.valueOf(1), groups.get(0).getQuestionList().get(0).getOptionList().get(0).getCorrectFlag());
        assertEquals(Integer.valueOf(1), groups.get(0).getQuestionList().get(1).getOptionList().get(2).getCorrectFlag());
        assertEquals(Integer.valueOf(1), groups.get(1).getQuestionList().get(0).getOptionList().get(2).getCorrectFlag());
        assertEquals(Integer.valueOf(1), groups.get(2).getQuestionList().get(0).getOptionList().get(0).getCorrectFlag());
        assertEquals("[[\"6\"],[\"8\",\"八\"]]", groups.get(3).getQuestionList().get(0).getRightAnswer());
        assertEquals("言之有理即可", groups.get(4).getQuestionList().get(0).getRightAnswer());
        // A fill-in question counts its score once per blank: 2+2+4+2+2*2+10.
        assertEquals("总分：24 分", ((TextView) editor.findViewById(R.id.tvTotalScore)).getText().toString());
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(4).findViewById(R.id.ivDelete).performClick();
        assertEquals(4, groups(editor).size());
        assertEquals("总分：14 分", ((TextView) editor.findViewById(R.id.tvTotalScore)).getText().toString());
    }

    @Test
    public void aLonePointAsTheScoreIsRefused() {
        TeacherSheetActivity editor = openEditor();
        // A score of just "." is refused. A toast is shown, the dialog stays open, and no group is
        // added.
        addGroup(editor, R.id.actionButton5, "1", ".", null);
        assertEquals("请输入每题分值", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, groups(editor).size());
    }

    @Test
    public void groupNumbersReadAsChineseNumerals() {
        // Tens drop a leading one ("10" is 十), and a zero inside a number is read as 零 ("105" is
        // 一百零五).
        assertEquals("十", Utils.toChinese("10"));
        assertEquals("十一", Utils.toChinese("11"));
        assertEquals("二十", Utils.toChinese("20"));
        assertEquals("一百零五", Utils.toChinese("105"));
    }

    @Test
    public void knowledgePageFillsTheQuestionsPoints() {
        TeacherSheetActivity editor = openEditor();
        addGroup(editor, R.id.actionButton5, "1", "10", null);
        TestHost.waitFor(() -> ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildCount() == 1);
        TestHost.waitFor(() -> question(editor, 0, 0) != null);
        question(editor, 0, 0).findViewById(R.id.ivLink).performClick();
        Intent page = shadowOf(editor).getNextStartedActivity();
        // The knowledge page's URL carries the subjectId passed to the editor in openEditor.
        assertTrue(page.getStringExtra("key_url").contains("&subjectId=2"));
        // The page's sendEvent message, read by the bridge as it does.
        SendEventEntity entity = new Gson().fromJson("{\"event\":\"selectKnowledgeList\",\"args\":{\"knowledgeIds\":\"11,12\","
                + "\"knowledgeCodes\":\"k1,k2\",\"knowledgeNames\":\"加法,减法\"}}", SendEventEntity.class);
        // Posting on the event bus stands in for the page sending its message. The editor applies
        // it to the question whose link was tapped.
        EventBusManager.getInstance().post(new WebFrameEvent(getClass(), entity));
        TestHost.waitFor(() -> editor.getSelectQuestion().getKnowledgeList() != null);
        QuestionEntity q = groups(editor).get(0).getQuestionList().get(0);
        assertEquals("11,12", q.getKnowledgeIds());
        assertEquals("加法,减法", q.getKnowledgetextArr());
        // The comma-separated ids "11,12" give two entries in the knowledge list.
        assertEquals(2, q.getKnowledgeList().size());
    }

    /** Taps a row of a list that takes taps through its touch listener. */
    private static void tap(ViewGroup list, int position) {
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : null;
        // When the given view is not itself a RecyclerView, its children are searched depth-first
        // and the first RecyclerView found is used.
        for (int i = 0; rv == null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewGroup) {
                View found = findRecycler((ViewGroup) list.getChildAt(i));
                if (found != null) rv = (RecyclerView) found;
            }
        }
        View row = rv.getChildAt(position);
        // Touches go to the centre of the row, in the list's own coordinates. The row must already
        // be laid out.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A down then an up 20 ms later at the same point counts as a tap for lists that react
        // through a touch listener and not a click listener.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View findRecycler(ViewGroup g) {
        // Depth-first: the view itself is returned if it is a RecyclerView, otherwise the first
        // match among its descendants, or null when there is none.
        if (g instanceof RecyclerView) return g;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof ViewGroup) {
                View found = findRecycler((ViewGroup) g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the attachment menu of a section and picks an entry. */
    private static void attachMenu(TeacherSheetActivity editor, int section, int entry) {
        TestHost.click(editor.findViewById(section));
        // The attachment menu is a PopupWindow, so it is read from the application shadow and not
        // from the latest dialog.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    private static void chooseInList(int which) {
        androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list entry at the given position. Position 0 leads to the file picker and
        // position 2 to the online file list.
        list.getListView().performItemClick(null, which, which);
    }

    @Test
    public void stemImagesAndAWordAnalysisAreUploaded() throws IOException {
        TeacherSheetActivity editor = openEditor();
        attachMenu(editor, R.id.tvAddFileStem, R.id.layoutImage);
        Activity media = Robolectric.buildActivity(com.calvevan.common.res.media.MediaActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        File picked = new File(editor.getCacheDir(), "stem.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5});
        }
        shadowOf(media).receiveResult(shadowOf(media).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));
        RecyclerView stemImages = editor.findViewById(R.id.rvImageFileStem);
        // The stem image list only gets its adapter and single item once the picked file is
        // handled.
        TestHost.waitFor(() -> stemImages.getAdapter() != null && stemImages.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, stemImages.getVisibility());

        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download");
        // mkdirs returns false if the folder already exists, so either case counts as success.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        byte[] word = {'w', 'o', 'r', 'd', (byte) 0xE8, (byte) 0xA7, (byte) 0xA3, 0, (byte) 0xFF};
        try (FileOutputStream out = new FileOutputStream(new File(folder, "解析.docx"))) {
            out.write(word);
        }
        // A text file is placed beside the Word file, but the picker lists only one entry, so the
        // text file is filtered out.
        new File(folder, "notes.txt").createNewFile();
        attachMenu(editor, R.id.tvAddFileAnalysis, R.id.layoutWord);
        chooseInList(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = open(com.leon.lfilepickerlibrary.ui.LFilePickerActivity.class, started.intent);
        android.widget.ListView files = (android.widget.ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);
        // The picker's result intent is forwarded to the editor as the answer to the request it
        // started.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView document = editor.findViewById(R.id.tvDocumentAnalysis);
        TestHost.waitFor(() -> "解析.docx".equals(document.getText().toString()));
        assertEquals(View.VISIBLE, document.getVisibility());
        // the server keeps the file under its own name, with its bytes as sent
        String path = editor.getWorkEnclosure$wisdomwork().get(1).getPath();
        assertTrue(path, path.endsWith("/解析.docx"));
        Request get = new Request.Builder().url(HttpUrl.parse(TestHost.server().baseUrl() + "nas/" + path)).build();
        try (Response response = new OkHttpClient().newCall(get).execute()) {
            // The bytes fetched back from the server must equal the bytes written, non-ASCII and
            // zero bytes included.
            assertArrayEquals(word, response.body().bytes());
        }
    }

    @Test
    public void onlineFileIsPickedAndThePcUploadPageLogsIn() {
        TeacherSheetActivity editor = openEditor();
        attachMenu(editor, R.id.tvAddFileStem, R.id.layoutWord);
        chooseInList(2);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        FileListOnlineActivity online = open(FileListOnlineActivity.class, started.intent);
        TestHost.click(online.findViewById(R.id.iv_scan));
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(online).getNextStartedActivityForResult();
        // The scanned text has the form pc_upload_, user id, underscore, key. Here the server then
        // records key "qr77" for user 2001.
        shadowOf(online).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "pc_upload_2001_qr77"));
        TestHost.waitFor(() -> TestHost.server().store.qrLogins.containsKey("qr77"));
        assertEquals(Long.valueOf(2001), TestHost.server().store.qrLogins.get("qr77"));
        ViewGroup list = online.findViewById(R.id.recyclerView);
        // The online list shows two Word files, so the second row is tapped through its touch
        // listener.
        TestHost.waitFor(() -> findRecycler(list) != null && ((RecyclerView) findRecycler(list)).getChildCount() == 2);
        tap(list, 1); // the teacher's Word files: the recorder's and the sheet's, in one list
        // The title bar's right-hand text confirms the choice and finishes the list with the
        // file's name and path.
        TestHost.click(online.findViewById(R.id.tv_right_text));
        TestHost.waitFor(online::isFinishing);
        Intent result = shadowOf(online).getResultIntent();
        assertEquals("第一单元教案.docx", result.getStringExtra("name"));
        assertEquals("resource/unit1.docx", result.getStringExtra("path"));
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("第一单元教案.docx", ((TextView) editor.findViewById(R.id.tvDocumentStem)).getText().toString());
        // An online file becomes the first stem enclosure, with its suffix taken from the name.
        assertEquals(".docx", editor.getWorkEnclosure$wisdomwork().get(0).getSuffix());
    }

    @Test
    public void publishedSheetReachesThePageAndTheStudent() throws IOException {
        TeacherSheetActivity editor = buildSheet();
        TestHost.click(editor.findViewById(R.id.tv_right_text));
        TestHost.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // Publishing opens a web page whose URL contains "assignHomeWork", and the sheet itself is
        // read through the bridge below.
        assertTrue(shadowOf(editor).getNextStartedActivity().getStringExtra("key_url").contains("assignHomeWork"));
        // The publish page reads the sheet through the bridge's getCardWorkData and posts it.
        String data = RouterUtil.provide(ISheetTeacherService.class).getCardWorkData();
        JsonObject work = JsonParser.parseString(data).getAsJsonObject();
        assertEquals(31, work.get("type").getAsInt());
        // The fill-in question was entered at 2 per blank with two blanks, so the published score
        // is 4.0.
        assertEquals(4.0, work.getAsJsonArray("largeQuestionList").get(3).getAsJsonObject()
                .getAsJsonArray("questionList").get(0).getAsJsonObject().get("score").getAsDouble(), 0.001);
        // The teacher picks class 102, whose one student has a task of it in the homework list.
        Store.User pupil = new Store.User();
        pupil.userId = 1004;
        pupil.roles.add(1L);
        pupil.classes.add(new Gson().fromJson("{\"id\":102,\"name\":\"三年级2班\"}", Store.Named.class));
        // The server store gets a student in class 102 before publishing, so that the posted class
        // has a receiver.
        TestHost.server().store.users.add(pupil);
        work.addProperty("classId", 102);
        JsonObject published = post("work/card-work/add-update", work.toString());
        JsonObject student = post("work/matchingexercises/list-student-question",
                "{\"workId\":" + published.get("workId") + ",\"taskId\":" + published.get("taskId") + "}");
        assertEquals(5, student.getAsJsonArray("parentQuestionList").size());
        JsonObject blank = student.getAsJsonArray("parentQuestionList").get(3).getAsJsonObject();
        assertEquals("fillblank-objective", blank.get("baseType").getAsString());
        assertEquals("[[\"6\"],[\"8\",\"八\"]]", blank.getAsJsonArray("questionList").get(0).getAsJsonObject().get("rightAnswer").getAsString());

        // the student's list row (an answer sheet, object type 31) opens the sheet's overview
        SpUtil.setUserId(1004L);
        TestHost.routeFromThisApp();
        ListBaseFragment list = (ListBaseFragment) WorkListTest.open(ListWorkActivity.class, "/work/Work")
                .getSupportFragmentManager().getFragments().get(0);
        TestHost.waitFor(() -> list.getRecyclerView() != null && list.getRecyclerView().getData().size() == 1);
        WorkListEntity row = list.getRecyclerView().getData().get(0);
        assertEquals(31, row.getObjectType());
        // The list row points at the published work through objectId, and object type 31 routes it
        // to the sheet overview.
        assertEquals(published.get("workId").getAsLong(), row.getObjectId());
        WorkListTest.tapRow(list, 0);
        SheetMenuActivity menu = open(SheetMenuActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView count = menu.findViewById(com.calvevan.sheet.R.id.tv_quesNumTv);
        TestHost.waitFor(() -> count.length() > 0);
        // Six questions: two single choice plus one each of the other four types.
        assertEquals("试题数：6题", count.getText().toString());
    }

    private static JsonObject post(String path, String body) throws IOException {
        Request request = new Request.Builder().url(TestHost.server().appDomain() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Every reply must carry code 200 in its envelope before its "data" part is returned.
            // Network errors surface as IOException.
            assertEquals(200, envelope.get("code").getAsInt());
            return envelope.getAsJsonObject("data");
        }
    }
}
