/*
 * Drives the student's answer-sheet screens in Robolectric against the local test server, acting
 * only through real views, dialogs and started intents. setUp signs in one student (user 1001,
 * role 1) and points the app and file server at the test server. Each test opens the overview
 * through the router with openMenu, moves on to the answering screen with startAnswering, and then
 * checks two places: the entity the app saves with FileUtils under cacheKey, and the server's copy
 * fetched directly with OkHttp. Every activity built through open is kept in opened so that
 * tearDown can shut it down. Each test uses its own task id, so no two tests share a cache key.
 */
package com.calvevan.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.sheet.activity.SheetHomeWorkActivity;
import com.calvevan.sheet.activity.SheetMenuActivity;
import com.calvevan.sheet.entity.Option;
import com.calvevan.sheet.entity.ParentQuestion;
import com.calvevan.sheet.entity.Question;
import com.calvevan.sheet.entity.StudentQuestionListEntity;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.base.entity.UserEntity;
import com.google.gson.Gson;
import com.project.common.utils.SpUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer sheets, student side: the overview, the question paper, answering, the answer card and
 * submitting, saving and resuming, the timed auto-submit, answer images and their zoom.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetStudentTest {
    /**
     * Holds each controller built by open, in build order, so that tearDown can pause, stop and
     * destroy every one of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"1001\",\"name\":\"student01\"}", UserEntity.class));
        SpUtil.setUserId(1001L);
        SpUtil.setRoleId(1L);
        String base = TestHost.server().baseUrl();
        // The base URL ends in a slash, which is dropped here because callers add "/nas/"
        // themselves (see answerImagesAreUploadedAndShownFromTheFileServer). The image test
        // compares against baseUrl() + "nas/", and both forms reach the same path.
        SpUtil.setFileServerUrl(base.substring(0, base.length() - 1));
        // Must come after the user and ids are set, because openMenu navigates through the router
        // right after this.
        TestHost.routeFromThisApp();
    }

    @After
    public void tearDown() {
        // Stops the screens' timer threads.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have been started when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the overview as the homework list does for an item of object type 31 (each task with a release of its own). */
    private SheetMenuActivity openMenu(long workId, long taskId) {
        Bundle bundle = new Bundle();
        bundle.putLong("work_id", workId);
        bundle.putLong("task_id", taskId);
        bundle.putString("practice_name", "第一单元答题卡");
        // The release id is always taskId + 1000, which is how cacheKey rebuilds it. For example,
        // task 6101 gets release 7101.
        bundle.putLong("release_id", taskId + 1000);
        bundle.putInt("object_type", 31);
        bundle.putLong("exercise_id", taskId);
        bundle.putLong("receiver_id", 101);
        // The list passes no context; ARouter keeps the first test's application, so this test's is passed.
        RouterUtil.navigation(RuntimeEnvironment.getApplication(), "/sheetstudent/SheetMenuActivity", bundle);
        // Consumes the intent that the router started on the application. A later test reading the
        // same queue therefore does not see this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SheetMenuActivity.class.getName(), intent.getComponent().getClassName());
        SheetMenuActivity menu = open(SheetMenuActivity.class, intent);
        // The count label only begins with "试题数" once the sheet has loaded from the server.
        // Reading other labels before this point would see them unfilled.
        TestHost.waitFor(() -> text(menu, R.id.tv_quesNumTv).startsWith("试题数"));
        return menu;
    }

    private SheetHomeWorkActivity startAnswering(SheetMenuActivity menu, int pages) {
        TestHost.click(menu.findViewById(R.id.tv_writeSheet));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Starting to answer closes the overview, so the overview's intents are no longer the ones
        // to watch.
        assertTrue(menu.isFinishing());
        SheetHomeWorkActivity sheet = open(SheetHomeWorkActivity.class, intent);
        // For sheet 5001 there are six pages: one per question group (five) plus the answer card,
        // which the card test reaches at index 5. Sheet 5002 has two pages.
        TestHost.waitFor(() -> sheet.mFragmentList.size() == pages);
        return sheet;
    }

    /** The sheet as the server hands it to the student now (state, answerList). */
    private static JsonObject onServer(long workId, long taskId) {
        String body = "{\"workId\":" + workId + ",\"taskId\":" + taskId + "}";
        Request request = new Request.Builder().url(TestHost.server().appDomain() + "work/matchingexercises/list-student-question")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the "data" part of the server's reply is returned, which carries state,
            // answerList and parentQuestionList.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer kept on the server for the question of this base type. */
    private static String submittedAnswer(JsonObject sheet, String baseType) {
        // A linear scan that returns the first entry of the given base type. If there is none, it
        // fails the test with an AssertionError instead of returning null.
        for (com.google.gson.JsonElement a : sheet.getAsJsonArray("answerList")) {
            if (baseType.equals(a.getAsJsonObject().get("baseType").getAsString())) return a.getAsJsonObject().get("answer").getAsString();
        }
        throw new AssertionError("no " + baseType + " answer");
    }

    private static int stateOnServer(long workId, long taskId) {
        return onServer(workId, taskId).get("state").getAsInt();
    }

    /** A copy of the seeded sheet under another work id, with these enclosures. */
    private static void sheetWithEnclosures(long workId, String enclosures) {
        // The copy is deep, so changing its id and enclosures leaves the seeded first sheet
        // unchanged for other tests.
        JsonObject work = TestHost.server().store.cardWorks.get(0).deepCopy();
        work.addProperty("workId", workId);
        work.add("workEnclosure", JsonParser.parseString(enclosures));
        TestHost.server().store.cardWorks.add(work);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String cacheKey(long workId, long taskId) {
        // Example: work 5001, task 6101 gives "1001_5001_7101_6101_workcache". This is the file
        // name under the app's files directory that the card and resume tests check and delete.
        return "1001_" + workId + "_" + (taskId + 1000) + "_" + taskId + "_workcache";
    }

    private static StudentQuestionListEntity cache(long workId, long taskId) {
        return (StudentQuestionListEntity) FileUtils.readObject(RuntimeEnvironment.getApplication(), cacheKey(workId, taskId));
    }

    private static Question question(StudentQuestionListEntity module, int group) {
        ParentQuestion parent = module.getParentQuestionList().get(group);
        // Each group is only checked through its first question.
        return parent.getQuestionList().get(0);
    }

    private static boolean marked(Question q, int option) {
        Boolean answer = q.getOptionList().get(option).isAnswer();
        // isAnswer is a Boolean that can be null. Null counts as not marked, the same as false.
        return answer != null && answer;
    }

    /** The first row of a page's list. */
    private static View row(SheetHomeWorkActivity sheet, int page, int listId) {
        RecyclerView list = sheet.mFragmentList.get(page).getView().findViewById(listId);
        // Only the first row is returned. It is null until the list has laid out a child.
        return list.getChildAt(0);
    }

    private static void typeInLatestDialog(String text) {
        // Relies on the click just before having opened the answer dialog, since only the most
        // recently shown dialog is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestHost.type(dialog.findViewById(R.id.dialog_blank_edit), text);
        dialog.findViewById(R.id.dialog_blank_btn).performClick();
    }

    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void overviewShowsTheSheetAndCachesIt() {
        SheetMenuActivity menu = openMenu(5001, 6101);
        assertEquals("作答时间：30分钟", text(menu, R.id.tv_quesTimeTv));
        assertEquals("满分：24分", text(menu, R.id.tv_quesScoreTv));
        assertEquals("试题数：6题", text(menu, R.id.tv_quesNumTv));
        assertEquals("第一单元答题卡", text(menu, R.id.tv_quesNameTv));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_showQues).getVisibility());
        // The cache file is written while the overview opens, before any answering. It holds five
        // groups even though the sheet counts six questions.
        StudentQuestionListEntity cached = cache(5001, 6101);
        assertNotNull(cached);
        assertEquals(5, cached.getParentQuestionList().size());
    }

    @Test
    public void questionPaperOpensByTheEnclosureType() {
        String pdf = "{\"fileType\":4,\"extendType\":1,\"name\":\"试题.pdf\",\"path\":\"seed/paper.pdf\"}";
        String audio = "{\"fileType\":3,\"extendType\":1,\"name\":\"听力.mp3\",\"path\":\"seed/listen.mp3\"}";
        String image = "{\"fileType\":1,\"extendType\":1,\"name\":\"第%d页.png\",\"path\":\"seed/p%d.png\"}";
        sheetWithEnclosures(5101, "[" + pdf + "," + audio + "]");
        sheetWithEnclosures(5102, "[" + audio + "]");
        // Three sheets whose enclosures differ. The first has a PDF and audio, the second only
        // audio, and the third two images and audio.
        sheetWithEnclosures(5103, "[" + String.format(image, 1, 1) + "," + String.format(image, 2, 2) + "," + audio + "]");
        String[] expected = {"com.calvevan.webframework.PDFActivity", "com.calvevan.sheet.activity.SheetTopicAudioActivity",
                "com.calvevan.sheet.activity.SheetTopicActivity"};
        Intent topic = null;
        // Loop index i pairs work 5101 + i with expected[i]. topic keeps the last intent, which
        // belongs to the image sheet.
        for (int i = 0; i < 3; i++) {
            SheetMenuActivity menu = openMenu(5101 + i, 6102);
            TestHost.click(menu.findViewById(R.id.tv_showQues));
            // Peeking leaves the intent queued, so the next line can take it.
            TestHost.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
            topic = shadowOf(menu).getNextStartedActivity();
            assertEquals(expected[i], topic.getComponent().getClassName());
        }
        Activity images = open(com.calvevan.sheet.activity.SheetTopicActivity.class, topic);
        assertEquals("1/2", text(images, R.id.tv_topic_page));
        // Image paths are resolved under the server base plus "nas/". "seed/p1.png" becomes that
        // prefix followed by "nas/seed/p1.png".
        assertEquals(TestHost.server().baseUrl() + "nas/seed/p1.png", topic.getStringArrayListExtra("imageList").get(0));
        assertNotNull("floating audio player", images.findViewById(R.id.audio_player));
    }

    @Test
    public void answeringWritesEachTypeIntoTheSheetAndTheCache() {
        SheetHomeWorkActivity sheet = startAnswering(openMenu(5001, 6103), 6);
        ViewGroup tags = row(sheet, 0, R.id.rv_radio).findViewById(R.id.flow_topic_layout);
        // A single choice is tapped twice on purpose, first option 2 and then option 0. The later
        // tap must replace the earlier one, which lines below check by 2 being unmarked and 0
        // marked.
        tags.getChildAt(2).performClick();
        // Waiting here makes sure the first choice reached the cache before it is overwritten.
        TestHost.waitFor(() -> marked(question(cache(5001, 6103), 0), 2));
        tags.getChildAt(0).performClick();
        ViewGroup multiple = row(sheet, 1, R.id.rv_muliti).findViewById(R.id.flow_topic_layout);
        multiple.getChildAt(0).performClick();
        multiple.getChildAt(2).performClick();
        // Choosing the error button on a true/false question marks option 1, as checked further
        // down.
        row(sheet, 2, R.id.rv_judge).findViewById(R.id.rd_error).performClick();
        ViewGroup blanks = row(sheet, 3, R.id.rv_blank).findViewById(R.id.layout_blank);
        assertEquals(2, blanks.getChildCount());
        // Each blank opens its own dialog. The two answers are stored joined by a colon, "6:八".
        blanks.getChildAt(0).performClick();
        typeInLatestDialog("6");
        blanks.getChildAt(1).performClick();
        typeInLatestDialog("八");
        row(sheet, 4, R.id.rv_answer).findViewById(R.id.tv_edit).performClick();
        typeInLatestDialog("因为两边相等");
        // The short answer is typed last and awaited, and only then is the cache read for all five
        // checks.
        TestHost.waitFor(() -> {
            StudentQuestionListEntity c = cache(5001, 6103);
            return c != null && "因为两边相等".equals(question(c, 4).getAnswerEdit());
        });
        StudentQuestionListEntity cached = cache(5001, 6103);
        assertTrue(marked(question(cached, 0), 0));
        assertFalse(marked(question(cached, 0), 2));
        assertTrue(marked(question(cached, 1), 0) && marked(question(cached, 1), 2));
        assertFalse(marked(question(cached, 1), 1));
        assertTrue(marked(question(cached, 2), 1));
        assertEquals("6:八", question(cached, 3).getUseBlankAnswer());
    }

    @Test
    public void answerCardWarnsAboutUnansweredThenSubmits() {
        SheetHomeWorkActivity sheet = startAnswering(openMenu(5001, 6104), 6);
        TestHost.click(sheet.findViewById(R.id.iv_menu_card));
        RecyclerView card = sheet.mFragmentList.get(5).getView().findViewById(R.id.rv_topic);
        TestHost.waitFor(() -> card.getChildCount() > 0);
        // The card lists one row per group (five), and each row is headed by the group's Chinese
        // numeral and type.
        assertEquals(5, card.getAdapter().getItemCount());
        assertEquals("一、单选题", ((TextView) card.getChildAt(0).findViewById(R.id.rv_num)).getText().toString());
        TestHost.click(sheet.mFragmentList.get(5).getView().findViewById(R.id.btn_post));
        assertEquals("你还有试题没有作答，确定要交作业吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        // Two confirmations are given in turn: first the dialog warning about unanswered
        // questions, then the dialog shown after it.
        confirmLatestDialog();
        confirmLatestDialog();
        // State 3 is what the server reports after a submit. The resume test sees 2 after saving
        // on leaving, and the cancel test sees 1 on an untouched sheet.
        TestHost.waitFor(() -> stateOnServer(5001, 6104) == 3);
        File cacheFile = new File(sheet.getFilesDir(), cacheKey(5001, 6104));
        // After a submit the cached answers are removed, so a later entry starts from the server's
        // data.
        TestHost.waitFor(() -> !cacheFile.exists());
        JsonObject submitted = onServer(5001, 6104);
        // All six questions are sent even though only the untouched sheet was submitted.
        assertEquals(6, submitted.getAsJsonArray("answerList").size());
        // the fill-in left empty goes with one empty entry per blank (its right answer has two)
        assertEquals("[[\"\"],[\"\"]]", submittedAnswer(submitted, "fillblank-objective"));
        // then the sheet's result: each question marked (the short answer waits for the teacher)
        Intent[] shown = new Intent[1];
        // A one-element array lets the lambda hand out the intent. Each call consumes one started
        // intent until a WorkResultActivity shows up.
        TestHost.waitFor(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && shown[0].getComponent() != null && shown[0].getComponent().getClassName().endsWith(".WorkResultActivity"));
        com.calvevan.work.activity.WorkResultActivity result = open(com.calvevan.work.activity.WorkResultActivity.class, shown[0]);
        TestHost.waitFor(() -> text(result, com.calvevan.work.R.id.tv_title).length() > 0);
        assertEquals("第一单元答题卡", text(result, com.calvevan.work.R.id.tv_title));
        RecyclerView cells = (RecyclerView) ((ViewGroup) result.findViewById(com.calvevan.work.R.id.arv_result)).getChildAt(0);
        TestHost.waitFor(() -> cells.getChildCount() == 6);
        // Cell 5 is the short answer, which shows the teacher-marking icon. Cell 0, a single
        // choice, is already marked and hides it.
        assertEquals(View.VISIBLE, cells.getChildAt(5).findViewById(com.calvevan.work.R.id.iv_teacher_marking).getVisibility());
        assertEquals(View.GONE, cells.getChildAt(0).findViewById(com.calvevan.work.R.id.iv_teacher_marking).getVisibility());
    }

    @Test
    public void savedAnswersComeBackOnALaterEntry() {
        SheetHomeWorkActivity sheet = startAnswering(openMenu(5001, 6105), 6);
        ((ViewGroup) row(sheet, 0, R.id.rv_radio).findViewById(R.id.flow_topic_layout)).getChildAt(1).performClick();
        TestHost.waitFor(() -> marked(question(cache(5001, 6105), 0), 1));
        sheet.onBackPressed();
        // Confirming the leave dialog saves without submitting, which is why the state becomes 2
        // and not 3.
        confirmLatestDialog();
        TestHost.waitFor(sheet::isFinishing);
        assertEquals(2, stateOnServer(5001, 6105));
        assertEquals("[[\"\"],[\"\"]]", submittedAnswer(onServer(5001, 6105), "fillblank-objective"));
        // On another device, without the cache, the saved answer is merged back in.
        assertTrue(new File(sheet.getFilesDir(), cacheKey(5001, 6105)).delete());
        // Opening the overview again rebuilds the cache file from the server's saved answers. The
        // choice of option 1 therefore comes back.
        openMenu(5001, 6105);
        TestHost.waitFor(() -> cache(5001, 6105) != null);
        assertTrue(marked(question(cache(5001, 6105), 0), 1));
    }

    @Test
    public void timedSheetSubmitsOnceWhenTheCountdownEnds() {
        SheetMenuActivity menu = openMenu(5002, 6106);
        assertEquals("作答时间：10分钟", text(menu, R.id.tv_quesTimeTv));
        SheetHomeWorkActivity sheet = startAnswering(menu, 2);
        // Shortening the limit to 1 makes the running countdown run out almost at once, which
        // submits the sheet without any tap.
        sheet.setLimitTime(1);
        TestHost.waitFor(() -> stateOnServer(5002, 6106) == 3);
        assertFalse(sheet.getTimerIsRun());
        // After running out the timer has stopped and the limit reads 0.
        assertEquals(Integer.valueOf(0), sheet.getLimitTime());
    }

    @Test
    public void timedSheetStaysOpenWhenLeavingIsCancelled() {
        SheetHomeWorkActivity sheet = startAnswering(openMenu(5002, 6109), 2);
        // Waits until the timer has counted, so the leave dialog below is the one for a timed
        // sheet that is running.
        TestHost.waitFor(() -> sheet.getUsedTime() > 0);
        sheet.onBackPressed();
        assertEquals("该作业为限时作业，退出后自动提交，是否退出？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Runs posted main-thread work, so a finish or a timer stop caused by cancelling would
        // have happened before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(sheet.isFinishing());
        assertTrue(sheet.getTimerIsRun());
        // Cancelling neither submits nor saves, so the server still reports 1.
        assertEquals(1, stateOnServer(5002, 6109));
    }

    /** Picks one image in the picker for the subjective question and waits until it is uploaded. */
    private static String uploadAnswerImage(SheetHomeWorkActivity sheet, long taskId) throws IOException {
        TestHost.click(row(sheet, 4, R.id.rv_answer).findViewById(R.id.iv_put_img));
        // Tapping the add-image button starts MediaActivity, which is built here without being
        // added to opened.
        Activity media = Robolectric.buildActivity(com.calvevan.common.res.media.MediaActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        File picked = new File(sheet.getCacheDir(), "answer.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Seven bytes are written, and this length is what the file server's copy is checked
            // against.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The picker's result is answered with the file's Uri. The app then uploads the file and
        // records the server path in the short answer's image list in the cache.
        shadowOf(media).receiveResult(shadowOf(media).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));
        TestHost.waitFor(() -> question(cache(5001, taskId), 4).getAnswerImgList() != null);
        return question(cache(5001, taskId), 4).getAnswerImgList().get(0).getPath();
    }

    @Test
    public void answerImagesAreUploadedAndShownFromTheFileServer() throws IOException {
        SheetHomeWorkActivity sheet = startAnswering(openMenu(5001, 6107), 6);
        String path = uploadAnswerImage(sheet, 6107);
        // Uploaded answer images are stored under "xuetang/".
        assertTrue(path.startsWith("xuetang/"));
        RecyclerView images = row(sheet, 4, R.id.rv_answer).findViewById(R.id.rv_img);
        TestHost.waitFor(() -> images.getChildCount() == 1);
        assertEquals(View.VISIBLE, images.getVisibility());
        // The image is fetched from the file server URL set in setUp, plus "/nas/" and the stored
        // path.
        Request get = new Request.Builder().url(SpUtil.getFileServerUrl() + "/nas/" + path).build();
        try (Response response = new OkHttpClient().newCall(get).execute()) {
            assertEquals(7, response.body().bytes().length);
        }
    }

    @Test
    public void answerImageOpensZoomed() throws IOException {
        SheetHomeWorkActivity sheet = startAnswering(openMenu(5001, 6108), 6);
        String path = uploadAnswerImage(sheet, 6108);
        RecyclerView images = row(sheet, 4, R.id.rv_answer).findViewById(R.id.rv_img);
        TestHost.waitFor(() -> images.getChildCount() == 1);
        images.getChildAt(0).findViewById(R.id.iv_answer_img).performClick();
        Intent zoom = shadowOf(sheet).getNextStartedActivity();
        // The zoom screen receives the uploaded server path in "camera_path", not the local file.
        assertEquals(path, zoom.getStringExtra("camera_path"));
        Activity zoomed = open(com.calvevan.sheet.activity.SheetZoomActivity.class, zoom);
        assertEquals("图片预览", text(zoomed, R.id.tv_title));
    }
}
