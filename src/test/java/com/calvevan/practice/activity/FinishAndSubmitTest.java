/*
 * Signs in another user, answers a two-question practice and follows the app from the finish
 * screen to the report. It then reads the stored answers back over HTTP from the server's
 * answers-info endpoint to check how they were marked. The answers D and T, against the right
 * answers D and F, come back with correct 1 and 2, so 1 marks a right answer and 2 a wrong one
 * here.
 */
package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.practice.fragment.PracticeAnswerFragment;
import com.calvevan.practice.view.AnswerResultView;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Finish and submit: answering the last question opens the finish screen with its grid and
 * the right answers, and submitting stores the answers on the server, marked, and opens the report.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishAndSubmitTest {

    @Test
    public void submittedAnswersAreStoredAndMarked() throws Exception {
        // Another user than the other tests' student, so this practice stays out of their figures.
        PracticeHost.login("teacher01", "Tea#2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeAnswerActivity.class)
                .putExtra("subjectId", 2L).putExtra("navigation_code", "M3A0102").putExtra("practice_name", "时间的计算");
        PracticeAnswerActivity practice = Robolectric.buildActivity(PracticeAnswerActivity.class, intent).setup().get();
        ViewPager pages = practice.vpPractice;
        // Two slots for the chapter's two questions.
        TestHost.waitFor(() -> pages.getAdapter() != null && practice.userAnswerList.size() == 2);
        DoPracticeTest.tap(options(practice, 0), "D");
        TestHost.waitFor(() -> pages.getCurrentItem() == 1);
        // Answering the last question starts the finish screen with no further tap.
        DoPracticeTest.tap(options(practice, 1), "T");

        PracticeFinishActivity finish = PracticeHost.startNext(PracticeFinishActivity.class);
        // The finish screen receives the right answers as a string list extra.
        assertEquals(Arrays.asList("D", "F"), finish.getIntent().getStringArrayListExtra("right_answer_list"));
        AnswerResultView grid = finish.findViewById(R.id.ans_result_container);
        // The grid's first child is a RecyclerView with one cell per question.
        assertEquals(2, ((RecyclerView) grid.getChildAt(0)).getAdapter().getItemCount());
        TestHost.click(finish.findViewById(R.id.tv_commit));

        PracticeResultActivity report = PracticeHost.startNext(PracticeResultActivity.class);
        // The report's intent carries the new exercise id; -1 is only the default for an absent
        // extra.
        long exerciseId = report.getIntent().getLongExtra("exercise_id", -1);
        // The query asks for user 2001's answers to that exercise.
        String url = TestHost.server().appDomain() + "exercise/answers-info?userId=2001&exerciseId=" + exerciseId;
        // Read as UTF-8 and closed by try-with-resources.
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            JsonArray answers = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("answerList");
            assertEquals("D", answers.get(0).getAsJsonObject().get("answer").getAsString());
            assertEquals(1, answers.get(0).getAsJsonObject().get("correct").getAsInt());
            assertEquals("T", answers.get(1).getAsJsonObject().get("answer").getAsString());
            assertEquals(2, answers.get(1).getAsJsonObject().get("correct").getAsInt());
        }
    }

    private static android.widget.LinearLayout options(PracticeAnswerActivity screen, int page) {
        // Same lookup by currentPos as in DoPracticeTest, returning that page's option container.
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PracticeAnswerFragment && f.getArguments().getInt("currentPos") == page)
                .findFirst().get().getView().findViewById(R.id.ll_option_container);
    }
}
