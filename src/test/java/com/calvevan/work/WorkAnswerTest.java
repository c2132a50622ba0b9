/*
 * Drives the answering screen under Robolectric against the server that TestHost points the app
 * at. openTask builds WorkAnswerActivity from the extras a list row passes and waits for the
 * current page's view. page switches the pager and returns that page's fragment, and choose taps
 * an option inside it. Answers are checked in the per-task cache file that cache reads, then
 * through the answer card (WorkViewAcitvity). Each started screen is built by hand from its
 * recorded intent, and the answering screen gets the result back through receiveResult. confirm
 * checks and presses the latest dialog, so each call must follow the step that shows that dialog.
 */
package com.calvevan.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.work.activity.WorkAnswerActivity;
import com.calvevan.work.activity.WorkResultActivity;
import com.calvevan.work.activity.WorkTextActivity;
import com.calvevan.work.activity.WorkViewAcitvity;
import com.calvevan.work.entity.PracticeGroupPostEntity;
import com.calvevan.work.fragment.WorkAnswerFragment;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

/**
 * Answering a homework (options, a text answer, the local answer cache), then the
 * answer card: its marks, going back to a question, and submitting, which the server marks.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkAnswerTest {

    /**
     * Runs before every test, so each starts against the server as student 1001. A test that needs
     * another student sets its own id after this.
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

    /** The screen a list row starts: task 501 of student 1001, or 513, the same work given to student 1002. */
    static WorkAnswerActivity openTask(long workId, long taskId, long releaseId) {
        // Only work, task and release change between calls. exercise_id repeats the task id, and
        // object_type and receiver_id stay fixed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkAnswerActivity.class);
        intent.putExtra("work_id", workId);
        intent.putExtra("task_id", taskId);
        intent.putExtra("practice_name", "一元一次方程 配套测评");
        intent.putExtra("release_id", releaseId);
        intent.putExtra("object_type", 2);
        intent.putExtra("exercise_id", taskId);
        intent.putExtra("receiver_id", 101L);
        // setup() takes the activity through its whole start. The pager is filled later, so the
        // wait below polls until an adapter exists and the current page's view is built.
        WorkAnswerActivity activity = Robolectric.buildActivity(WorkAnswerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_practice);
        TestHost.waitFor(() -> pager.getAdapter() != null && page(activity, pager.getCurrentItem()).getView() != null);
        return activity;
    }

    /**
     * Moves the pager without animation, then returns the adapter's getItem for that index.
     * Callers read getView() from it, which is null until that page's view is built.
     */
    static WorkAnswerFragment page(WorkAnswerActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp_practice);
        pager.setCurrentItem(index, false);
        // The condition is already true, so this call adds only TestHost's own wait step after the
        // page change.
        TestHost.waitFor(() -> true);
        return (WorkAnswerFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Taps the option with this letter on the page. */
    private static void choose(WorkAnswerFragment page, int option) {
        // option is a zero-based child index of the option container: 0 is the first option (A)
        // and 2 the third (C). The click goes to the option's name view.
        LinearLayout options = page.getView().findViewById(R.id.ll_option_container);
        options.getChildAt(option).findViewById(R.id.tv_option_name).performClick();
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<Long, PracticeGroupPostEntity.QuestionBizCommitFormList> cache(Activity activity) {
        // The file name joins work 63 and task 513, so this reads only the cache of the first
        // test's task. It holds a map from question id to commit form.
        return (LinkedHashMap<Long, PracticeGroupPostEntity.QuestionBizCommitFormList>) FileUtils.readObject(activity, "63_513_useranswermap");
    }

    @Test
    public void answeringRecordsEachKindOfAnswerAndReopeningRestoresThem() {
        // Set after setUp's 1001, so the task opened is the copy given to student 1002.
        SpUtil.setUserId(1002L);
        WorkAnswerActivity activity = openTask(63, 513, 83);
        ViewPager pager = activity.findViewById(R.id.vp_practice);
        assertEquals(5, pager.getAdapter().getCount());
        // The pager holds five pages while the counter reads /6, and both are asserted as the
        // screen shows them.
        assertEquals("/6", ((TextView) activity.findViewById(R.id.tv_pager_count)).getText().toString());

        // a single choice moves on by itself
        choose(page(activity, 0), 1);
        // Only a single choice advances by itself. The wait makes sure the pager reached page 1
        // before page 1 is answered.
        TestHost.waitFor(() -> pager.getCurrentItem() == 1);
        // a multiple choice: C then A gives AC
        choose(page(activity, 1), 2);
        // C is tapped before A, yet the cache expects AC, so a multiple-choice answer is stored in
        // letter order, not tap order.
        choose(page(activity, 1), 0);
        // true or false
        choose(page(activity, 2), 0);

        // the subjective question is answered by text in its own screen
        WorkAnswerFragment subjective = page(activity, 3);
        subjective.getView().findViewById(R.id.tv_answer_text).performClick();
        // The text screen is started for a result. Robolectric only records that intent, so the
        // test builds WorkTextActivity from it.
        Intent textIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        WorkTextActivity text = Robolectric.buildActivity(WorkTextActivity.class, textIntent).setup().get();
        TestHost.type(text.findViewById(R.id.et_answer_text), "x = 3");
        // The title bar's right text confirms the answer. It must finish the text screen and leave
        // a result intent, which is handed to the answering screen by hand.
        text.findViewById(R.id.tv_right_text).performClick();
        assertTrue(text.isFinishing());
        // receiveResult is given the original intent so the result carries the request code the
        // answering screen used.
        shadowOf(activity).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals("x = 3", ((TextView) subjective.getView().findViewById(R.id.tv_answer_text)).getText().toString());

        // Read after all four answers. The keys 5131 to 5134 are the question ids in page order.
        LinkedHashMap<Long, PracticeGroupPostEntity.QuestionBizCommitFormList> saved = cache(activity);
        assertEquals("B", saved.get(5131L).getAnswer());
        assertEquals("AC", saved.get(5132L).getAnswer());
        assertEquals("T", saved.get(5133L).getAnswer());
        // A text answer is not stored in answer but as the first enclosure, with answer type 4.
        assertEquals("x = 3", saved.get(5134L).getAnswerEnclosures().get(0).getContent());
        assertEquals(4, saved.get(5134L).getAnswerEnclosures().get(0).getAnswerType());

        // opened again, the cache brings the answers back
        WorkAnswerActivity again = openTask(63, 513, 83);
        assertTrue(((LinearLayout) page(again, 0).getView().findViewById(R.id.ll_option_container)).getChildAt(1).isSelected());
        assertEquals("x = 3", ((TextView) page(again, 3).getView().findViewById(R.id.tv_answer_text)).getText().toString());
    }

    @Test
    public void answerCardMarksJumpsBackAndSubmitsForMarking() {
        WorkAnswerActivity activity = openTask(50, 501, 70);
        // Page 0 gets B and page 1 gets A then C, so only the first two of the six questions are
        // answered.
        choose(page(activity, 0), 1);
        choose(page(activity, 1), 0);
        choose(page(activity, 1), 2);
        activity.findViewById(R.id.iv_answer_card).performClick();
        Intent cardIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        WorkViewAcitvity card = Robolectric.buildActivity(WorkViewAcitvity.class, cardIntent).setup().get();

        // six cells, the first two answered
        androidx.recyclerview.widget.RecyclerView cells = WorkListTest.find(card.findViewById(R.id.ans_result_container),
                androidx.recyclerview.widget.RecyclerView.class);
        TestHost.waitFor(() -> cells.getChildCount() == 6);
        // Cell 0 is answered and gets the finished shape. Cell 2 has no answer and gets the
        // unfinished one.
        assertEquals(R.drawable.shape_answer_result_finish, background(cells.getChildAt(0)));
        assertEquals(R.drawable.shape_answer_result_unfinish, background(cells.getChildAt(2)));

        // the fifth cell (the first sub-question) takes the answering screen back to that question
        cells.getChildAt(4).findViewById(R.id.tv_options).performClick();
        // The card's returned intent comes back with result code 3, after which the pager must sit
        // on page 4.
        shadowOf(activity).receiveResult(cardIntent, 3, shadowOf(card).getResultIntent());
        ViewPager pager = activity.findViewById(R.id.vp_practice);
        assertEquals(4, pager.getCurrentItem());

        // submit: unanswered questions are warned of, then the server stores and marks the answers
        activity.findViewById(R.id.iv_answer_card).performClick();
        cardIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        card = Robolectric.buildActivity(WorkViewAcitvity.class, cardIntent).setup().get();
        card.findViewById(R.id.tv_commit).performClick();
        // Two dialogs in a row: the warning about unanswered questions, then the final check.
        // confirm reads only the latest dialog, so the order matters.
        confirm("你还有题没有作答，确定要交作业吗？");
        confirm("确定要交作业吗？\n仔细检查，交卷勿慌哦~");
        // Each poll takes one intent off the application's started list, so any intent started
        // before the result screen is dropped.
        TestHost.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WorkResultActivity.class.getName());
        });
        // The server must mark work 50, release 70 at 40.0. The whole reply is the assertion
        // message, so a failure shows it.
        String marked = WorkServer.post("work/matchingexercises/result-student-work", "{\"workId\":50,\"releaseId\":70}");
        assertTrue(marked, marked.contains("\"gainScore\":40.0"));
    }

    @Test
    public void leavingATimedAnswerCardEarlySubmitsNothing() {
        WorkAnswerActivity activity = openTask(56, 507, 76);
        // A timed task asks before it starts, and confirming this dialog starts it.
        confirm("该作业为限时作业，开始后需在规定的时间内答完，是否开始？");
        activity.findViewById(R.id.iv_answer_card).performClick();
        // This card is started without a result request, unlike the other tests, so its intent
        // comes from getNextStartedActivity.
        Intent cardIntent = shadowOf(activity).getNextStartedActivity();
        // the card opens in the limit's last second and is left before it ends
        cardIntent.putExtra("limit_time", 1);
        ActivityController<WorkViewAcitvity> card = Robolectric.buildActivity(WorkViewAcitvity.class, cardIntent).setup();
        card.get().onBackPressed();
        // Runs the rest of the lifecycle so the card is destroyed before its one second could run
        // out.
        card.pause().stop().destroy();
        // Waits 2.5 seconds of wall-clock time, longer than the 1-second limit, so any timer the
        // card left would have had time to fire.
        long after = System.currentTimeMillis() + 2500;
        TestHost.waitFor(() -> System.currentTimeMillis() > after);
        // only the answering screen hands the work in when its own time is up
        String task = WorkServer.post("work/matchingexercises/list-student-question", "{\"taskId\":507}");
        // The trailing comma keeps state 1 from matching a longer number such as 10.
        assertTrue(task, task.contains("\"state\":1,"));
    }

    @Test
    public void leavingAWorkWithoutItsReleaseClosesIt() {
        // with no release id nothing can be saved; the screen says so and closes
        WorkAnswerActivity activity = openTask(50, 501, 0);
        // Back asks to confirm leaving. Only after confirming are the toast and the finishing
        // checked.
        activity.onBackPressed();
        confirm("确定退出吗？");
        assertEquals("作业加载出了点小问题，你可以退出作业重新进入哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static int background(View cell) {
        // Gives the drawable resource the option view's background was inflated from, so a cell
        // can be compared with a shape resource id.
        return shadowOf(cell.findViewById(R.id.tv_options).getBackground()).getCreatedFromResId();
    }

    static void confirm(String content) {
        // If no dialog was shown, getLatestDialog gives null and the next line fails. The text is
        // checked before the confirm button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
    }
}
