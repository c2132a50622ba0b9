package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.wisdomwork.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Job 8, history: the student's figures, the practices grouped by month two months a page, the
 * next page at the end of the list, and a practice opening its report.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void listsThePracticesByMonthPagedAndOpensTheirReports() throws Exception {
        PracticeHost.loginStudent();
        PracticeHistoryActivity history = Robolectric.buildActivity(PracticeHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_list);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 4 && "3".equals(text(history, R.id.tv_practice_count)));
        assertEquals("4", text(history, R.id.tv_right_count));
        assertEquals("3分15秒", text(history, R.id.tv_practice_during));
        assertEquals("1", text(history, R.id.tv_ranking));
        assertEquals("10月", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mouth)).getText().toString());
        assertEquals("2道，正确率50%", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count_and_accuracy)).getText().toString());

        // The user lets go of the list at its end.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 6);

        TestHost.click(list.getChildAt(1));
        PracticeResultActivity report = PracticeHost.startNext(PracticeResultActivity.class);
        assertEquals(9101, report.getIntent().getLongExtra("exercise_id", -1));
        assertEquals(125, report.getIntent().getIntExtra("used_time", -1));
    }

    private static String text(PracticeHistoryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
