/*
 * Robolectric tests that open PracticeAnswerActivity for a chapter code and drive its ViewPager of
 * PracticeAnswerFragment pages. The main test answers six slots across four pages, where page 1 is
 * a material question whose sub-questions sit in a nested pager. The answers read back from
 * userAnswerList in slot order must be B, A, F, BD, T and AC. The fragment, page and subPage
 * helpers find a page by its currentPos argument, and tap clicks the option label with the given
 * letter or fails when none matches.
 */
package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.practice.entity.PracticeAnswerEntity;
import com.calvevan.practice.fragment.PracticeAnswerFragment;
import com.calvevan.wisdomwork.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Do a practice: the server builds the practice of the chapter; single choice and true/false
 * answers move on, multiple choice toggles, the sub-questions of a material question (radio,
 * true/false, multiple) and the questions after it each record their answer in their own slot, and
 * the draft button opens the draft paper.
 */
@RunWith(RobolectricTestRunner.class)
public class DoPracticeTest {

    @Test
    public void everyQuestionTypeRecordsItsAnswer() {
        PracticeHost.loginStudent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeAnswerActivity.class)
                .putExtra("subjectId", 2L).putExtra("navigation_code", "M3A010101").putExtra("practice_name", "认识秒针");
        PracticeAnswerActivity screen = Robolectric.buildActivity(PracticeAnswerActivity.class, intent).setup().get();
        ViewPager pages = screen.vpPractice;
        // Six slots for four pages: the material page counts its three sub-questions and has no
        // slot of its own.
        TestHost.waitFor(() -> pages.getAdapter() != null && screen.userAnswerList.size() == 6);
        assertEquals("难度系数：0.5", ((TextView) screen.findViewById(R.id.practice_level)).getText().toString());
        assertEquals("/6", ((TextView) screen.findViewById(R.id.tv_pager_count)).getText().toString());
        // a link in a question to another site opens in the browser, not in the question's view
        WebView content = fragment(screen, 0).getView().findViewById(R.id.wv_topic_content);
        // The override is called directly with an outside address; it must start a browser intent
        // and leave the question's view unchanged.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://elsewhere.example/page");
        assertEquals("https://elsewhere.example/page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertNotEquals("https://elsewhere.example/page", shadowOf(content).getLastLoadedUrl());

        // A single choice answer moves the outer pager on by itself.
        tap(page(screen, 0), "B");
        TestHost.waitFor(() -> pages.getCurrentItem() == 1);
        ViewPager sub = ((PracticeAnswerFragment) fragment(screen, 1)).vpSubPractice;
        // Sub-question answers move the nested pager, not the outer one.
        tap(subPage(screen, 0), "A");
        TestHost.waitFor(() -> sub.getCurrentItem() == 1);
        tap(subPage(screen, 1), "F");
        TestHost.waitFor(() -> sub.getCurrentItem() == 2);
        tap(subPage(screen, 2), "B");
        // Two taps on the multiple sub-question turn both options on, giving BD, and do not move
        // the pager on.
        tap(subPage(screen, 2), "D");
        // The outer pager is moved by hand after the last sub-question.
        pages.setCurrentItem(2);
        tap(page(screen, 2), "T");
        TestHost.waitFor(() -> pages.getCurrentItem() == 3);
        tap(page(screen, 3), "A");
        tap(page(screen, 3), "C");
        // The wait ends when the last slot holds both letters in order.
        TestHost.waitFor(() -> "AC".equals(screen.userAnswerList.get(5).getAnswer()));

        List<String> answers = new ArrayList<>();
        for (PracticeAnswerEntity answer : screen.userAnswerList) {
            answers.add(answer.getAnswer());
        }
        assertEquals(java.util.Arrays.asList("B", "A", "F", "BD", "T", "AC"), answers);

        TestHost.click(fragment(screen, 3).getView().findViewById(R.id.v_draft));
        // startNext fails unless the next started activity is the draft paper.
        PracticeHost.startNext(DraftPaperActivity.class);
    }

    @Test
    public void aChapterWithoutQuestionsSaysSo() {
        PracticeHost.loginStudent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeAnswerActivity.class)
                .putExtra("subjectId", 2L).putExtra("navigation_code", "M3A02").putExtra("practice_name", "第二单元");
        Robolectric.buildActivity(PracticeAnswerActivity.class, intent).setup();
        // The toast appears only after the chapter has loaded, so the test waits for its text.
        TestHost.waitFor(() -> "本章节暂无试题".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Fragment fragment(PracticeAnswerActivity screen, int page) {
        // Searches all fragments of the activity; findFirst().get() throws if that page has not
        // been created yet.
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PracticeAnswerFragment && f.getArguments().getInt("currentPos") == page)
                .findFirst().get();
    }

    private static LinearLayout page(PracticeAnswerActivity screen, int page) {
        return fragment(screen, page).getView().findViewById(R.id.ll_option_container);
    }

    private static LinearLayout subPage(PracticeAnswerActivity screen, int index) {
        // Sub-question pages are children of page 1's fragment, looked up by their own currentPos.
        Fragment parent = fragment(screen, 1);
        return parent.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("currentPos") == index).findFirst().get()
                .getView().findViewById(R.id.ll_option_container);
    }

    /** Taps the option labelled with the letter (true/false options show 对 and 错 as T and F). */
    static void tap(LinearLayout options, String letter) {
        // Each option row holds a tv_option_name label, and the first label matching the letter is
        // clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView label = options.getChildAt(i).findViewById(R.id.tv_option_name);
            if (letter.equals(label.getText().toString())) {
                TestHost.click(label);
                return;
            }
        }
        throw new AssertionError("no option " + letter);
    }
}
