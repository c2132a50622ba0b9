/*
 * Checks the analysis screen reached from a practice report. student01 signs in, a sticky
 * SendExerciseIdEvent naming PracticeAnswerActivity and exercise 9102 is left on the default bus,
 * and the report built from ReportTest.historyIntent loads its one-row grid before the view-answer
 * tap starts PracticeAnalyzeActivity. Both analysis pages must pair the right answer with the
 * stored one despite that sticky event, which the test removes at the end so it does not reach
 * later tests.
 */
package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.practice.event.SendExerciseIdEvent;
import com.calvevan.practice.view.AnswerResultView;
import com.calvevan.wisdomwork.TestHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Analysis: each question of the practice shows the right answer beside the stored one,
 * also when a practice started earlier left its exercise id behind on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    @Test
    public void showsTheRightAndTheStoredAnswerOfEachQuestion() {
        PracticeHost.loginStudent();
        EventBus.getDefault().postSticky(new SendExerciseIdEvent(PracticeAnswerActivity.class, 9102));
        PracticeResultActivity report = Robolectric.buildActivity(PracticeResultActivity.class, ReportTest.historyIntent()).setup().get();
        AnswerResultView grid = report.findViewById(R.id.arv_result);
        // One child view shows the grid has been built from the loaded report.
        TestHost.waitFor(() -> grid.getChildCount() == 1);
        TestHost.click(report.findViewById(R.id.tv_view_answer));

        PracticeAnalyzeActivity analysis = PracticeHost.startNext(PracticeAnalyzeActivity.class);
        TestHost.waitFor(() -> analysis.pagerAdapter != null);
        // /2: the practice has two questions.
        assertEquals("/2", ((TextView) analysis.findViewById(R.id.tv_pager_count)).getText().toString());
        assertEquals("正确答案：D  你的答案：D", answer(analysis.fragmentList.get(0)));
        analysis.vpTopic.setCurrentItem(1);
        TestHost.waitFor(() -> true);
        // The true/false page words its answer line differently from the choice page.
        assertEquals("正确答案：错   我的答案：对", answer(analysis.fragmentList.get(1)));
        assertEquals("2", ((TextView) analysis.findViewById(R.id.tv_pager_index)).getText().toString());
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String answer(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.tv_answer)).getText().toString();
    }
}
