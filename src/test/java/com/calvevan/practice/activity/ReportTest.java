/*
 * Opens the practice report with the intent the history sends for its first practice. It checks
 * that the server's marking of each stored answer colours its cell, and that the difficulty and
 * time are formatted. It then checks that tapping a cell opens the analysis at that index with
 * every stored answer, and that the report link opens a web page for the same exercise.
 */
package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.practice.entity.PracticeAnswerEntity;
import com.calvevan.practice.view.AnswerResultView;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.wisdomwork.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Report: the server's marking of the stored answers shows as right and wrong cells, a cell
 * opens the analysis at that question with the stored answers, and the report link opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void showsTheServersMarkingAndOpensTheAnalysis() {
        PracticeHost.loginStudent();
        // The activity is built directly from historyIntent, so this test does not depend on going
        // through the history screen.
        PracticeResultActivity report = Robolectric.buildActivity(PracticeResultActivity.class, ReportTest.historyIntent()).setup().get();
        AnswerResultView grid = report.findViewById(R.id.arv_result);
        // The grid's single child is an inner RecyclerView. The test waits until it has both
        // answer cells.
        TestHost.waitFor(() -> grid.getChildCount() == 1 && ((RecyclerView) grid.getChildAt(0)).getChildCount() == 2);
        RecyclerView cells = (RecyclerView) grid.getChildAt(0);
        // Right and wrong are told apart by the cell's background resource: cell 0 is right and
        // cell 1 is wrong.
        assertEquals(R.drawable.shape_answer_result_right, background(cells, 0));
        assertEquals(R.drawable.shape_answer_result_error, background(cells, 1));
        // diff_code 0.5f from the intent is shown as 0.5.
        assertEquals("难度：0.5", ((TextView) report.findViewById(R.id.tv_diff)).getText().toString());
        // used_time 125 seconds becomes 2 minutes 5 seconds, since 125 = 2 × 60 + 5.
        assertEquals("答题用时：2分5秒", ((TextView) report.findViewById(R.id.tv_practice_during)).getText().toString());

        TestHost.click(cells.getChildAt(1).findViewById(R.id.tv_options));
        PracticeAnalyzeActivity analysis = PracticeHost.startNext(PracticeAnalyzeActivity.class);
        // Tapping cell 1 opens the analysis at answer_index 1. The answers list still carries
        // every stored answer, not only the tapped one.
        assertEquals(1, analysis.getIntent().getIntExtra("answer_index", -1));
        ArrayList<PracticeAnswerEntity> answers = analysis.getIntent().getParcelableArrayListExtra("user_answer_list");
        assertEquals("D", answers.get(0).getAnswer());
        assertEquals("T", answers.get(1).getAnswer());

        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_h5_result).getVisibility());
        TestHost.click(report.findViewById(R.id.ll_h5_result));
        WebPageActivity page = PracticeHost.startNext(WebPageActivity.class);
        // The page URL ends with the exercise id from the intent, 9101.
        assertEquals(true, page.getIntent().getStringExtra("key_url").endsWith("?exerciseId=9101"));
    }

    /** The intent the history opens the report of its first practice with. */
    static Intent historyIntent() {
        // These extras match the history's first practice: subject 2, section M3A0102, exercise
        // 9101 and 125 seconds.
        return new Intent(RuntimeEnvironment.getApplication(), PracticeResultActivity.class)
                .putExtra("subjectId", 2L).putExtra("navigation_code", "M3A0102").putExtra("practice_name", "时间的计算")
                .putExtra("exercise_id", 9101L).putExtra("diff_code", 0.5f).putExtra("used_time", 125);
    }

    private static int background(RecyclerView cells, int i) {
        // Robolectric's drawable shadow reports the resource id the background was loaded from, so
        // the test compares ids instead of pixels.
        return shadowOf(cells.getChildAt(i).findViewById(R.id.tv_options).getBackground()).getCreatedFromResId();
    }
}
