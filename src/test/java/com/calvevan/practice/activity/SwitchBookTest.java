package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * Switch textbook: the chapter screen's button opens the editions, an edition opens to its
 * books, and the picked book is saved on the server and shown by the chapter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchBookTest {

    @Test
    public void thePickedBookIsSavedAndShown() {
        // Another user than the other tests' student, so the book chosen here is only theirs.
        PracticeHost.login("teacher01", "Tea#2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSectionActivity.class).putExtra("subjectId", 2L);
        SelectSectionActivity chapters = Robolectric.buildActivity(SelectSectionActivity.class, intent).setup().get();
        TextView bookName = chapters.findViewById(R.id.tv_book_name);
        TestHost.waitFor(() -> "数学三年级上册".equals(bookName.getText().toString()));

        TestHost.click(chapters.findViewById(R.id.tv_switch_book));
        PracticeSelectBookActivity books = PracticeHost.startNext(PracticeSelectBookActivity.class);
        RecyclerView list = books.findViewById(R.id.rv_book);
        TestHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("北师大版", ((TextView) list.getChildAt(1).findViewById(R.id.tv_book_version)).getText().toString());
        TestHost.click(list.getChildAt(1));
        TestHost.waitFor(() -> list.getChildCount() == 3);
        TestHost.click(list.getChildAt(2).findViewById(R.id.tv_book_name));

        TestHost.waitFor(books::isFinishing);
        TestHost.waitFor(() -> "数学三年级上册（北师大）".equals(bookName.getText().toString()));
        SelectSectionActivity again = Robolectric.buildActivity(SelectSectionActivity.class, intent).setup().get();
        TextView againName = again.findViewById(R.id.tv_book_name);
        TestHost.waitFor(() -> "数学三年级上册（北师大）".equals(againName.getText().toString()));
        assertTrue(books.isFinishing());
    }
}
