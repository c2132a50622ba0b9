/*
 * Drives the practice-history screen under Robolectric for the logged-in student, against the test
 * server's seeded practices. It checks the summary figures and the first month row, then fakes a
 * drag-and-release on the list to load the next page. Next it opens a practice's report, and last
 * it filters the list to one subject chosen from the drawer. All stages share one activity, so
 * each stage starts from the list state the previous one left.
 */
package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * History: the student's figures, the practices grouped by month two months a page, the
 * next page at the end of the list, a practice opening its report, and one subject's history.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void listsThePracticesByMonthPagedAndOpensTheirReports() throws Exception {
        PracticeHost.loginStudent();
        PracticeHistoryActivity history = Robolectric.buildActivity(PracticeHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_list);
        // Waiting on the adapter size and the practice count together means the figures and the
        // first row are read only after both have arrived.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 4 && "3".equals(text(history, R.id.tv_practice_count)));
        assertEquals("4", text(history, R.id.tv_right_count));
        // Minutes and seconds, so 195 seconds in all.
        assertEquals("3分15秒", text(history, R.id.tv_practice_during));
        assertEquals("1", text(history, R.id.tv_ranking));
        assertEquals("10月", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mouth)).getText().toString());
        // Child 0 is the month row for 10月 with that group's totals: 2 questions at 50%, so one
        // was right.
        assertEquals("2道，正确率50%", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count_and_accuracy)).getText().toString());

        // The user lets go of the list at its end.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        // setScrollState is not public in RecyclerView, so reflection needs setAccessible to get
        // past Java's access checks.
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        // DRAGGING followed by IDLE is the sequence a real release produces. The history is
        // expected to load its next page on that change, taking the adapter from 4 to 6 items.
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 6);

        // Child 1 is a practice row. Its report intent carries exercise 9101 and 125 seconds used,
        // the values ReportTest.historyIntent also builds.
        TestHost.click(list.getChildAt(1));
        PracticeResultActivity report = PracticeHost.startNext(PracticeResultActivity.class);
        assertEquals(9101, report.getIntent().getLongExtra("exercise_id", -1));
        assertEquals(125, report.getIntent().getIntExtra("used_time", -1));

        // One subject from the drawer: its figures and its practices only.
        TestHost.click(history.findViewById(R.id.tv_right_text));
        // The drawer's list sits inside a TRecyclerView, so its rvRecycler field is read to count
        // and tap the subject rows.
        RecyclerView subjects = ((TRecyclerView<?>) history.findViewById(R.id.trv_subject)).rvRecycler;
        TestHost.waitFor(() -> subjects.getChildCount() == 3);
        TestHost.click(subjects.getChildAt(0).findViewById(R.id.tv_subject_name));
        // Tapping the subject name only selects it. tv_confirm applies the choice, after which the
        // list holds 2 items and the count shows 1.
        TestHost.click(history.findViewById(R.id.tv_confirm));
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 2 && "1".equals(text(history, R.id.tv_practice_count)));
        assertEquals("语文", text(history, R.id.tv_right_text));
        assertEquals("8月", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mouth)).getText().toString());
    }

    private static String text(PracticeHistoryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
