/*
 * Tests the grade and textbook-version screen. open starts it with the first-time flag and an
 * optional grade. subjects lays out the list and reads each row as subject plus version, and
 * assertSubjects waits for an exact, ordered match. collect walks a view tree, wheels finds the
 * NumberPickers of the dialog on top, and pick turns them and taps confirm. The test changes the
 * first subject's version, saves, and expects the change on a later, non-first opening.
 */
package com.calvevan.selflearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.selflearn.activity.StudentStudyActivity;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.Gson;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the grade and textbook versions (StudentStudyActivity), saved and shown on return.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentStudyTest {

    /**
     * A null gradeId leaves the extra out entirely, as on a first-time opening.
     */
    static StudentStudyActivity open(boolean isFirst, Long gradeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentStudyActivity.class);
        intent.putExtra("is_first", isFirst);
        if (gradeId != null) intent.putExtra("gradeId", gradeId);
        return Robolectric.buildActivity(StudentStudyActivity.class, intent).setup().get();
    }

    /** Waits until the subject rows read as given, e.g. "数学 人教版". */
    static void assertSubjects(StudentStudyActivity screen, String... expected) {
        // The comparison is ordered, so rows in another order keep waiting.
        TestHost.waitFor(() -> subjects(screen).equals(List.of(expected)));
    }

    static List<String> subjects(StudentStudyActivity screen) {
        RecyclerView list = screen.findViewById(R.id.subjectsrecy);
        // The count is read from the adapter; the layout below is what creates the view holders
        // for those rows.
        int count = list.getAdapter().getItemCount();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Joins the subject and version with one space, matching strings such as "数学 人教版".
            rows.add(((TextView) row.findViewById(R.id.subjectNameTv)).getText() + " " + ((TextView) row.findViewById(R.id.versionNameTv)).getText());
        }
        return rows;
    }

    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // Depth first and including the root itself, so the result is in view-tree order.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Empty when no dialog is shown, which pick uses as the sign that the picker is not up
        // yet.
        if (shown != null && shown.isShowing()) collect(shown.getWindow().getDecorView(), NumberPicker.class, wheels);
        return wheels;
    }

    /** Waits for the picker, turns its wheels to these rows and confirms. */
    static void pick(int... rows) {
        TestHost.waitFor(() -> !wheels().isEmpty());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = wheels();
        // Wheel i is set to rows[i] in tree order; fewer rows than wheels leave the later wheels
        // as they are.
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        List<TextView> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), TextView.class, texts);
        // Every TextView reading "确定" is clicked, so the confirm is found by its text rather than
        // an id.
        for (TextView t : texts) if ("确定".contentEquals(t.getText())) t.performClick();
    }

    @Test
    public void chosenVersionsAreSavedAndShownOnReturn() {
        TestHost.pointAppAtServer();
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"1004\",\"name\":\"student01\",\"password\":\"Stu#2024\"}", UserEntity.class));
        SpUtil.setUserId(1004);

        StudentStudyActivity first = open(true, null);
        assertSubjects(first, "数学 人教版", "语文 人教版", "英语 人教版");
        RecyclerView list = first.findViewById(R.id.subjectsrecy);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first wheel is set to row 1 and the second to row 0; the test expects the first
        // subject's version to become "北师大版".
        pick(1, 0);
        assertEquals("数学 北师大版", subjects(first).get(0));

        // The right-hand title text saves the choice, after which the screen finishes.
        TestHost.click(first.findViewById(R.id.tv_text_right));
        TestHost.waitFor(first::isFinishing);

        StudentStudyActivity again = open(false, 7L);
        assertSubjects(again, "数学 北师大版", "语文 人教版", "英语 人教版");
        // On a non-first opening, the right-hand text is expected in color_666666.
        assertTrue(((TextView) again.findViewById(R.id.tv_text_right)).getCurrentTextColor() == RuntimeEnvironment.getApplication().getColor(R.color.color_666666));
    }
}
