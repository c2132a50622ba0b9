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
 * Job S2: choosing the grade and textbook versions (StudentStudyActivity), saved and shown on return.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentStudyTest {

    static StudentStudyActivity open(boolean isFirst, Long gradeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentStudyActivity.class);
        intent.putExtra("is_first", isFirst);
        if (gradeId != null) intent.putExtra("gradeId", gradeId);
        return Robolectric.buildActivity(StudentStudyActivity.class, intent).setup().get();
    }

    /** The text of each subject row once all rows are bound, e.g. "数学 人教版". */
    static List<String> subjects(StudentStudyActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.subjectsrecy);
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.subjectNameTv)).getText() + " " + ((TextView) row.findViewById(R.id.versionNameTv)).getText());
        }
        return rows;
    }

    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** Turns the picker's wheels to these rows and confirms. */
    static void pick(int... rows) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        List<TextView> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), TextView.class, texts);
        for (TextView t : texts) if ("确定".contentEquals(t.getText())) t.performClick();
    }

    @Test
    public void chosenVersionsAreSavedAndShownOnReturn() {
        TestHost.pointAppAtServer();
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"1004\",\"name\":\"student01\",\"password\":\"Stu#2024\"}", UserEntity.class));
        SpUtil.setUserId(1004);

        StudentStudyActivity first = open(true, null);
        assertEquals(List.of("数学 人教版", "语文 人教版", "英语 人教版"), subjects(first, 3));
        RecyclerView list = first.findViewById(R.id.subjectsrecy);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick(1, 0);
        assertEquals("数学 北师大版", subjects(first, 3).get(0));

        TestHost.click(first.findViewById(R.id.tv_text_right));
        TestHost.waitFor(first::isFinishing);

        StudentStudyActivity again = open(false, 7L);
        assertEquals(List.of("数学 北师大版", "语文 人教版", "英语 人教版"), subjects(again, 3));
        assertTrue(((TextView) again.findViewById(R.id.tv_text_right)).getCurrentTextColor() == RuntimeEnvironment.getApplication().getColor(R.color.color_666666));
    }
}
