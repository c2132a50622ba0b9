/*
 * Checks the result and analysis screens against the server that TestHost points the app at, as
 * student 1001 unless a test changes it. A test either builds WorkResultActivity from hand-made
 * extras or first posts a submission through WorkServer, so the server has stored answers to mark.
 * Every screen the app starts is then built from its recorded intent. Helpers read cell
 * backgrounds by resource id, a row's joined texts, and analysis pages taken straight from the
 * pager's adapter. analysedPicture is static because WorkPeerTest reuses it after its own
 * submission.
 */
package com.calvevan.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.wisdomwork.TestHost;
import com.calvevan.work.activity.WorkAnalyzeActivity;
import com.calvevan.work.activity.WorkAnswerActivity;
import com.calvevan.work.activity.WorkResultActivity;
import com.calvevan.work.activity.WorkSheetTopicActivity;
import com.calvevan.work.activity.WorkViewAcitvity;
import com.calvevan.work.fragment.WorkAnalyzeFragment;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result of a submitted homework as the server marks it from the stored answers
 * (two students submitted 古诗默写: 1002 first with both right, 1001 second with one right), and
 * its analysis, question by question; a picture answer, saved and handed in, shows again and in the
 * analysis; an answer sheet's analysis opens its stem and analysis images.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkResultTest {

    /**
     * Runs before every test, so results are asked for as student 1001. The picture test switches
     * to 1002 itself.
     */
    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        SpUtil.setUserId(1001L);
    }

    /** Lets the app's tap guard (ButterKnife's, one tap per frame) open again before the next test. */
    @org.junit.After
    public void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheServersMarksAndOpensTheAnalysis() {
        // Work 51, task 502, release 71 as student 1001. By the class note this student submitted
        // second with one answer right, so the ranking reads 2 and the cells are right then wrong.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkResultActivity.class);
        intent.putExtra("work_id", 51L);
        intent.putExtra("task_id", 502L);
        intent.putExtra("release_id", 71L);
        intent.putExtra("object_type", 6);
        WorkResultActivity result = Robolectric.buildActivity(WorkResultActivity.class, intent).setup().get();
        // Waits for the ranking to have text before any of the other texts are read.
        TestHost.waitFor(() -> text(result, R.id.tv_ranking).length() > 0);
        assertEquals("古诗默写 选题组卷", text(result, R.id.tv_title));
        assertEquals("第2个提交作业", text(result, R.id.tv_ranking));
        assertEquals("答题用时：02分05秒", text(result, R.id.tv_practice_during));
        // row joins the texts of the highest-score row. 75 is the mean of 1002's 100 and 1001's
        // 50.
        assertEquals("最高分：100平均分：75", row(result, R.id.tv_highest_score));
        RecyclerView cells = WorkListTest.find(result.findViewById(R.id.arv_result), RecyclerView.class);
        // find digs the grid's RecyclerView out of the AnswerResultView. Two children means one
        // cell per question.
        TestHost.waitFor(() -> cells.getChildCount() == 2);
        assertEquals(R.drawable.shape_answer_result_right, background(cells, 0));
        assertEquals(R.drawable.shape_answer_result_error, background(cells, 1));

        // the second cell opens the analysis at that question
        cells.getChildAt(1).findViewById(R.id.tv_options).performClick();
        // Tapping cell 1 starts the analysis with that question's id, 5022, and the pager must
        // open on page 1.
        Intent started = shadowOf(result).getNextStartedActivity();
        assertEquals(5022, started.getLongExtra("question_id", 0));
        WorkAnalyzeActivity analysis = Robolectric.buildActivity(WorkAnalyzeActivity.class, started).setup().get();
        ViewPager pages = analysis.findViewById(R.id.vp_topic);
        TestHost.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && page(pages, 1).getView() != null);
        assertEquals(1, pages.getCurrentItem());
        // The line shows the correct answer, then the student's. For the second question they
        // differ (C against B), which fits its error cell.
        assertEquals("正确答案：C  你的答案：B", ((TextView) page(pages, 1).getView().findViewById(R.id.tv_answer)).getText().toString());
        pages.setCurrentItem(0, false);
        TestHost.waitFor(() -> page(pages, 0).getView() != null);
        assertEquals("正确答案：A  你的答案：A", ((TextView) page(pages, 0).getView().findViewById(R.id.tv_answer)).getText().toString());

        // a cell rebound to another item, as when a long grid scrolls, shows that item's mark alone
        com.calvevan.work.entity.QuestionAnswerEntity unmarked = new com.calvevan.work.entity.QuestionAnswerEntity();
        com.calvevan.work.entity.QuestionAnswerEntity blank = new com.calvevan.work.entity.QuestionAnswerEntity();
        // The two items differ only in base type. No answer or mark is set on either.
        unmarked.setBaseType("subjective");
        blank.setBaseType("fillblank-objective");
        com.calvevan.work.view.AnswerResultView grid = result.findViewById(R.id.arv_result);
        // Replaces the grid's data with these two items in right-wrong mode.
        grid.setResults(java.util.Arrays.asList(unmarked, blank), com.calvevan.work.view.AnswerResultView.TYPE_RIGHT_WRONG);
        RecyclerView regrid = WorkListTest.find(grid, RecyclerView.class);
        TestHost.waitFor(() -> regrid.getChildCount() == 2);
        // The unmarked subjective item shows the teacher-marking icon.
        assertEquals(android.view.View.VISIBLE, regrid.getChildAt(0).findViewById(R.id.iv_teacher_marking).getVisibility());
        // Rebinds the first row's holder to position 1 without a new view, as scrolling would. The
        // icon shown for item 0 must go, and the blank item gets the unfinished shape.
        regrid.getAdapter().bindViewHolder(regrid.getChildViewHolder(regrid.getChildAt(0)), 1);
        assertEquals(android.view.View.GONE, regrid.getChildAt(0).findViewById(R.id.iv_teacher_marking).getVisibility());
        assertEquals(R.drawable.shape_answer_result_unfinish, background(regrid, 0));
    }

    @Test
    public void sheetAnalysisOpensItsStemAndAnalysisImages() {
        // a student hands in answer sheet 5001 (task 6201, release 7201) from another device; its result opens the analysis
        WorkServer.post("work/matchingexercises/add-student-work", "{\"workId\":5001,\"taskId\":6201,\"releaseId\":7201,\"state\":3,"
                + "\"useTime\":60,\"questionBizCommitFormList\":[{\"questionId\":500101,\"baseType\":\"radio\",\"answer\":\"A\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkResultActivity.class);
        intent.putExtra("work_id", 5001L);
        intent.putExtra("release_id", 7201L);
        intent.putExtra("object_type", 31);
        WorkResultActivity result = Robolectric.buildActivity(WorkResultActivity.class, intent).setup().get();
        TestHost.waitFor(() -> text(result, R.id.tv_title).length() > 0);
        result.findViewById(R.id.tv_view_answer).performClick();
        WorkAnalyzeActivity analysis = Robolectric.buildActivity(WorkAnalyzeActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        // icRight and ivRightAnalysis are read as fields of the activity. Neither is tapped until
        // the analysis button is visible.
        TestHost.waitFor(() -> analysis.ivRightAnalysis.getVisibility() == android.view.View.VISIBLE);

        // the stem's picture, then the analysis's two, each paged with a counter
        WorkSheetTopicActivity stem = pictures(analysis, analysis.icRight);
        assertEquals("查看题目", text(stem, R.id.tv_title));
        assertEquals("1/1", text(stem, R.id.tv_topic_page));
        WorkSheetTopicActivity topic = pictures(analysis, analysis.ivRightAnalysis);
        assertEquals("查看解析", text(topic, R.id.tv_title));
        assertEquals("1/2", text(topic, R.id.tv_topic_page));
        // The banner's ViewPager is found by type. The counter is asserted right after the page
        // change with no wait, so it must update at once.
        ViewPager pager = WorkListTest.find(topic.findViewById(R.id.bgaBanner), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        assertEquals("2/2", text(topic, R.id.tv_topic_page));
    }

    @Test
    public void sheetAnalysisPagesFollowTheQuestionsPastAnUnansweredBlank() {
        // a student hands in answer sheet 5003 from another device, leaving its fill-in question (the first) unanswered
        WorkServer.post("work/matchingexercises/add-student-work", "{\"workId\":5003,\"taskId\":6203,\"releaseId\":7203,\"state\":3,\"useTime\":60,"
                + "\"questionBizCommitFormList\":[{\"questionId\":500302,\"baseType\":\"radio\",\"answer\":\"B\"},"
                + "{\"questionId\":500303,\"baseType\":\"radio\",\"answer\":\"B\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkResultActivity.class);
        intent.putExtra("work_id", 5003L);
        intent.putExtra("release_id", 7203L);
        intent.putExtra("object_type", 31);
        WorkResultActivity result = Robolectric.buildActivity(WorkResultActivity.class, intent).setup().get();
        RecyclerView cells = WorkListTest.find(result.findViewById(R.id.arv_result), RecyclerView.class);
        // Three cells, one per question, including the unanswered first one.
        TestHost.waitFor(() -> cells.getChildCount() == 3);

        // the second question's cell opens the analysis at that question, numbered 2 of 3
        cells.getChildAt(1).findViewById(R.id.tv_options).performClick();
        WorkAnalyzeActivity analysis = Robolectric.buildActivity(WorkAnalyzeActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ViewPager pages = analysis.findViewById(R.id.vp_topic);
        // The page is read through getCurrentItem, so it is whichever page the analysis chose for
        // the tapped question.
        TestHost.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && page(pages, pages.getCurrentItem()).getView() != null);
        assertEquals("正确答案：A  你的答案：B", ((TextView) page(pages, pages.getCurrentItem()).getView().findViewById(R.id.tv_answer)).getText().toString());
        // Reads 2/3 although the pager has two pages, so the number follows the question's place,
        // not the page's. The name view shows the question's score.
        assertEquals("2/3 2分", text(analysis, R.id.tv_pager_index) + text(analysis, R.id.tv_pager_count) + " " + text(analysis, R.id.tv_practice_name));

        // the next page is the third question
        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        TestHost.waitFor(() -> page(pages, pages.getCurrentItem()).getView() != null);
        assertEquals("正确答案：B  你的答案：B", ((TextView) page(pages, pages.getCurrentItem()).getView().findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("3/3 3分", text(analysis, R.id.tv_pager_index) + text(analysis, R.id.tv_pager_count) + " " + text(analysis, R.id.tv_practice_name));
    }

    @Test
    public void pictureAnswerComesBackFromTheServerAndShowsInTheAnalysis() throws Exception {
        // student 1002 answers homework 514 with a picture and leaves it, which saves it
        SpUtil.setUserId(1002L);
        WorkAnswerActivity answer = WorkAnswerTest.openTask(64, 514, 84);
        byte[] picture = WorkPeerTest.answerWithPicture(answer, WorkAnswerTest.page(answer, 0));
        answer.onBackPressed();
        WorkAnswerTest.confirm("确定退出吗？");
        // Confirming lets the screen finish, and the next step runs only once it has.
        TestHost.waitFor(answer::isFinishing);

        // opened again without the device's cache, the picture comes back from the server
        assertTrue(new java.io.File(answer.getFilesDir(), "64_514_useranswermap").delete());
        WorkAnswerActivity again = WorkAnswerTest.openTask(64, 514, 84);
        // The first picture's path is fetched from the server and compared byte for byte with the
        // picked file.
        assertArrayEquals(picture, WorkServer.get(WorkPeerTest.pictures(WorkAnswerTest.page(again, 0)).getData().get(0).getPath()));

        // handed in, the result's analysis shows it
        again.findViewById(R.id.iv_answer_card).performClick();
        WorkViewAcitvity card = Robolectric.buildActivity(WorkViewAcitvity.class, shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        card.findViewById(R.id.tv_commit).performClick();
        // Only the final confirmation dialog is pressed here.
        WorkAnswerTest.confirm("确定要交作业吗？\n仔细检查，交卷勿慌哦~");
        Intent[] next = new Intent[1];
        // Each poll takes one intent off the application's started list, so earlier intents are
        // dropped until the result screen appears.
        TestHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(WorkResultActivity.class.getName()));
        WorkResultActivity result = Robolectric.buildActivity(WorkResultActivity.class, next[0]).setup().get();
        TestHost.waitFor(() -> text(result, R.id.tv_ranking).length() > 0);
        assertArrayEquals(picture, analysedPicture(result, 0));
    }

    /** Opens the result's analysis at this question and fetches the first picture of the answer, as its tap shows it. */
    static byte[] analysedPicture(WorkResultActivity result, int index) throws java.io.IOException {
        // The analysis opens from the view-answer button. The pager is then moved to index, and
        // the page must show exactly one answer cell.
        result.findViewById(R.id.tv_view_answer).performClick();
        WorkAnalyzeActivity analysis = Robolectric.buildActivity(WorkAnalyzeActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ViewPager pages = analysis.findViewById(R.id.vp_topic);
        TestHost.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > index);
        pages.setCurrentItem(index, false);
        TestHost.waitFor(() -> page(pages, index).getView() != null);
        RecyclerView cells = page(pages, index).getView().findViewById(R.id.rv_user_answer);
        TestHost.waitFor(() -> cells.getChildCount() == 1);
        cells.getChildAt(0).findViewById(R.id.iv_img).performClick();
        // Tapping the picture starts a screen whose data string is the picture's address.
        // WorkServer.get fetches those bytes, so callers compare what is served, not the local
        // file.
        return WorkServer.get(shadowOf(analysis).getNextStartedActivity().getDataString());
    }

    /** Taps a picture button of the analysis and opens the picture screen it starts. */
    private static WorkSheetTopicActivity pictures(WorkAnalyzeActivity analysis, android.view.View button) {
        button.performClick();
        // peek leaves the intent in place, so the get below takes the same one.
        TestHost.waitFor(() -> shadowOf(analysis).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WorkSheetTopicActivity.class, shadowOf(analysis).getNextStartedActivity()).setup().get();
    }

    /** The texts of the row that holds this view, read left to right as the screen shows them. */
    private static String row(android.app.Activity activity, int id) {
        android.view.ViewGroup row = (android.view.ViewGroup) activity.findViewById(id).getParent();
        StringBuilder text = new StringBuilder();
        // Every child of the row must be a TextView, or the cast fails. The texts join with no
        // separator, giving 最高分：100平均分：75.
        for (int i = 0; i < row.getChildCount(); i++) text.append(((TextView) row.getChildAt(i)).getText());
        return text.toString();
    }

    private static WorkAnalyzeFragment page(ViewPager pages, int index) {
        // Takes the fragment from the adapter's getItem, so callers wait for its view before
        // reading it.
        return (WorkAnalyzeFragment) ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(index);
    }

    private static int background(RecyclerView cells, int index) {
        // Gives the drawable resource the cell's option view background was inflated from, for
        // comparison with shape resource ids.
        return shadowOf(cells.getChildAt(index).findViewById(R.id.tv_options).getBackground()).getCreatedFromResId();
    }
}
