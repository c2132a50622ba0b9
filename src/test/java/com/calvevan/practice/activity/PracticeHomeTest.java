/*
 * Opens the practice home through its ARouter route and checks that each subject card shows the
 * server's figures for the student. It also checks that the class id is stored and that tapping a
 * subject starts the chapter screen with that subject's id. A second test adds a student with no
 * class to the server's store, checks the subjects still load, and removes the student afterwards.
 */
package com.calvevan.practice.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvevan.practice.PracticeHost;
import com.calvevan.practice.R;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;

/**
 * Practice home: the route opens it, the class is stored, each subject shows the server's
 * figures from the student's submitted practices, and a subject opens its chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeHomeTest {

    @Test
    public void showsEachSubjectsFiguresAndOpensItsChapters() {
        PracticeHost.loginStudent();
        // Going through the route rather than the class also checks that "/Practice/Practice"
        // leads to PracticeActivity. PracticeHost.startNext then builds the activity that was
        // started.
        ARouter.getInstance().build("/Practice/Practice").navigation(RuntimeEnvironment.getApplication());
        PracticeActivity home = PracticeHost.startNext(PracticeActivity.class);
        LinearLayout subjects = home.findViewById(R.id.ll_subject_container);
        TestHost.waitFor(() -> subjects.getChildCount() == 3);

        // The home screen stores the class id 101 in SpUtil while it loads for this student.
        assertEquals(101, SpUtil.getClassId());
        View math = subjects.getChildAt(1);
        assertEquals("数学练习", text(math, R.id.tv_subject_practice));
        // With 3 questions, 66% means 2 right. Since 2/3 is 66.7, the shown figure is cut down
        // rather than rounded.
        assertEquals("练习总量：3题", text(math, R.id.tv_practice_count));
        assertEquals("66%", text(math, R.id.tv_accuracy));
        // A subject with no right answers still shows 0%, not a blank.
        assertEquals("0%", text(subjects.getChildAt(0), R.id.tv_accuracy));

        TestHost.click(math.findViewById(R.id.ll_subject_item));
        SelectSectionActivity chapters = PracticeHost.startNext(SelectSectionActivity.class);
        // The math card at index 1 passes subject id 2 to the chapter screen.
        assertEquals(2, chapters.getIntent().getLongExtra("subjectId", -1));
    }

    @Test
    public void loadsTheSubjectsForAStudentInNoClass() {
        // A student of this test's own who is not in a class yet (every seeded student has one, and
        // only students reach practice).
        Store.User pupil = new Store.User();
        // The user id, name and password must not clash with a seeded user, since the login goes
        // by name and password.
        pupil.userId = 1005;
        pupil.name = "student05";
        pupil.password = "Stu#2026";
        pupil.termId = 1;
        pupil.roles.add(1L);
        // The user is added to the server's shared store before logging in. The finally block
        // removes it, so the store is back to its seeded users for other tests even if an
        // assertion fails.
        TestHost.server().store.users.add(pupil);
        try {
            PracticeHost.login(pupil.name, pupil.password);
            ARouter.getInstance().build("/Practice/Practice").navigation(RuntimeEnvironment.getApplication());
            PracticeActivity home = PracticeHost.startNext(PracticeActivity.class);
            LinearLayout subjects = home.findViewById(R.id.ll_subject_container);
            // A student without a class still gets all three subject cards.
            TestHost.waitFor(() -> subjects.getChildCount() == 3);
            assertEquals("数学练习", text(subjects.getChildAt(1), R.id.tv_subject_practice));
        } finally {
            TestHost.server().store.users.remove(pupil);
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
