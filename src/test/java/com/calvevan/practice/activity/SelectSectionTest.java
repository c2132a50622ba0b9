/*
 * Opens the chapter screen for subject 2 with no book chosen, and expects the subject's first book
 * and its chapter tree. Tapping a chapter inserts its sections into the same list. The practice
 * button on a section then starts a practice carrying that section's code, name and the subject
 * id.
 */
package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.wisdomwork.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choose a chapter: without a chosen book the subject's first book shows its chapter tree,
 * a chapter opens to its sections, and a section's practice button starts a practice on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSectionTest {

    @Test
    public void theFirstBooksChaptersOpenAndStartAPractice() {
        PracticeHost.loginStudent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSectionActivity.class).putExtra("subjectId", 2L);
        SelectSectionActivity screen = Robolectric.buildActivity(SelectSectionActivity.class, intent).setup().get();
        TextView book = screen.findViewById(R.id.tv_book_name);
        RecyclerView sections = screen.findViewById(R.id.trv_section);
        // The adapter is checked first because the list may have none until the book's chapters
        // arrive. Before that, the child count alone could not say whether the list had loaded.
        TestHost.waitFor(() -> sections.getAdapter() != null && sections.getChildCount() == 2);
        assertEquals("数学三年级上册", book.getText().toString());
        assertEquals("第一单元 时、分、秒", title(sections, 0, R.id.tv_section_level_one_title));

        // Expanding chapter 0 adds its sections to the same list, so the rows go from 2 to 4, and
        // row 2 is a level-two section.
        TestHost.click(sections.getChildAt(0));
        TestHost.waitFor(() -> sections.getChildCount() == 4);
        assertEquals("时间的计算", title(sections, 2, R.id.tv_section_level_two_title));

        // v_click_span is the section's practice button. Tapping the row itself is what expands a
        // chapter.
        TestHost.click(sections.getChildAt(2).findViewById(R.id.v_click_span));
        PracticeAnswerActivity practice = PracticeHost.startNext(PracticeAnswerActivity.class);
        // M3A0102 is the same section code ReportTest's intent carries for this practice.
        assertEquals("M3A0102", practice.getIntent().getStringExtra("navigation_code"));
        assertEquals("时间的计算", practice.getIntent().getStringExtra("practice_name"));
        assertEquals(2, practice.getIntent().getLongExtra("subjectId", -1));
    }

    /**
     * Package-visible so other tests in this package can read a row's title the same way.
     */
    static String title(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
