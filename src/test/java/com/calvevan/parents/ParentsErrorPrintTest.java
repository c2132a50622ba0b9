/*
 * Robolectric tests of the wrong-question print record screen. Each test signs in parent 3001,
 * bound to child 1001, then opens ParentsErrorPrintActivity with a child id in the childUserId
 * extra and waits for its list to load from the server. The first test needs the file server
 * address first, which it gets by starting the main screen. It then narrows the list with the
 * subject and source pickers and follows a row to PDFActivity. The second test checks the empty
 * message for a child without records, and the pick and find helpers drive the picker dialog by
 * walking its view tree.
 */
package com.calvevan.parents;

import static com.calvevan.parents.ParentsMainTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvevan.parents.activity.ParentsErrorPrintActivity;
import com.calvevan.parents.activity.ParentsMainActivity;
import com.calvevan.parents.entity.PrintListModel;
import com.calvevan.webframework.PDFActivity;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The print records of the wrong questions: the source and subject filters, and the PDF of
 * a record from the file server, whose address a parent's own login learns.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentsErrorPrintTest {

    @Before
    public void setUp() {
        // Runs before each test, so each starts with parent 3001 stored as signed in and bound to
        // child 1001.
        ParentsMainTest.logInAsParent(3001L, "Par#2024");
    }

    private static ParentsErrorPrintActivity open(long childUserId) {
        // setup() takes the activity through create, start and resume, so its first load has begun
        // before the test waits on it.
        return Robolectric.buildActivity(ParentsErrorPrintActivity.class, new Intent().putExtra("childUserId", childUserId))
                .setup().get();
    }

    /** Turns the picker's wheel to a row and confirms. */
    private static void pick(View filter, int row) throws InterruptedException {
        // The filters take no tap within a second of the last one, by the clock.
        Thread.sleep(1001);
        TestHost.click(filter);
        // The picker is read as the latest dialog Robolectric recorded, so this must run right
        // after the click that opened it.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class, null)).setValue(row);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search for the first view of the given type whose text equals text, or of that
     * type alone when text is null; a non-null text casts to TextView, so it only suits TextView
     * types, and null is returned when nothing matches.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void printRecordsFilterAndOpenTheirPdf() throws InterruptedException {
        // Clearing the stored address and starting the main screen makes the wait below see it
        // stored anew; the PDF link asserted at the end is built on it.
        SpUtil.setFileServerUrl(null);
        Robolectric.buildActivity(ParentsMainActivity.class).setup();
        TestHost.waitFor(() -> SpUtil.getFileServerUrl() != null);

        ParentsErrorPrintActivity print = open(1001L);
        TRecyclerView<PrintListModel> list = print.findViewById(R.id.rv_print_list);
        // Child 1001 has three print records before any filter.
        TestHost.waitFor(() -> list.getData().size() == 3);
        assertEquals("全部学科", ((TextView) print.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("英语错题本", list.getData().get(0).getPdfName());

        // Row 2 of the subject picker is English, which leaves two of the three records.
        pick(print.findViewById(R.id.type_subject), 2);
        TestHost.waitFor(() -> list.getData().size() == 2);
        assertEquals("英语", ((TextView) print.findViewById(R.id.tv_subject)).getText().toString());
        // Row 1 of the source picker keeps the one record printed from the wrong-question book.
        pick(print.findViewById(R.id.type_form), 1);
        TestHost.waitFor(() -> list.getData().size() == 1);
        assertEquals("错题本打印", ((TextView) print.findViewById(R.id.tv_form)).getText().toString());

        // The row's view holder exists only after layout, so the click waits for it.
        TestHost.waitFor(() -> list.rvRecycler.findViewHolderForAdapterPosition(0) != null);
        list.rvRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pdf = next(print);
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF address is the file server address joined with the record's path under
        // nas/print.
        assertEquals(TestHost.server().baseUrl() + "nas/print/1001-3.pdf", pdf.getStringExtra("pdfUrl"));
        assertEquals("英语错题本", pdf.getStringExtra("pdfName"));
        assertTrue(pdf.getBooleanExtra("needShare", false));
    }

    @Test
    public void aChildWithNoWrongQuestionsShowsNoRecords() {
        ParentsErrorPrintActivity print = open(1003L);
        // findViewById can return null before the empty view exists, so the wait checks that
        // first.
        TestHost.waitFor(() -> print.findViewById(R.id.tv_empty) != null && print.findViewById(R.id.tv_empty).isShown());
        assertEquals("暂时还没有打印记录哦~", ((TextView) print.findViewById(R.id.tv_empty)).getText().toString());
    }
}
