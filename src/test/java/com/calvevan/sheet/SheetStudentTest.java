package com.calvevan.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.sheet.activity.SheetHomeWorkActivity;
import com.calvevan.sheet.activity.SheetMenuActivity;
import com.calvevan.sheet.entity.Option;
import com.calvevan.sheet.entity.ParentQuestion;
import com.calvevan.sheet.entity.Question;
import com.calvevan.sheet.entity.StudentQuestionListEntity;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.base.entity.UserEntity;
import com.google.gson.Gson;
import com.project.common.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer sheets, student side: the overview, the question paper, answering, the answer card and
 * submitting, saving and resuming, the timed auto-submit, answer images and their zoom.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetStudentTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"1001\",\"name\":\"student01\"}", UserEntity.class));
        SpUtil.setUserId(1001L);
        SpUtil.setRoleId(1L);
        String base = TestHost.server().baseUrl();
        SpUtil.setFileServerUrl(base.substring(0, base.length() - 1));
    }

    @After
    public void tearDown() {
        // Stops the screens' timer threads.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the overview as the homework list does for an item of object type 31. */
    private SheetMenuActivity openMenu(long workId, long taskId) {
        Bundle bundle = new Bundle();
        bundle.putLong("work_id", workId);
        bundle.putLong("task_id", taskId);
        bundle.putString("practice_name", "第一单元答题卡");
        bundle.putLong("release_id", 7001);
        bundle.putInt("object_type", 31);
        bundle.putLong("exercise_id", taskId);
        bundle.putLong("receiver_id", 101);
        RouterUtil.navigation("/sheetstudent/SheetMenuActivity", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SheetMenuActivity.class.getName(), intent.getComponent().getClassName());
        SheetMenuActivity menu = open(SheetMenuActivity.class, intent);
        TestHost.waitFor(() -> text(menu, R.id.tv_quesNumTv).startsWith("试题数"));
        return menu;
    }

    private SheetHomeWorkActivity startAnswering(SheetMenuActivity menu) {
        TestHost.click(menu.findViewById(R.id.tv_writeSheet));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertTrue(menu.isFinishing());
        SheetHomeWorkActivity sheet = open(SheetHomeWorkActivity.class, intent);
        TestHost.waitFor(() -> sheet.mFragmentList.size() == 6);
        return sheet;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String cacheKey(long workId, long taskId) {
        return "1001_" + workId + "_7001_" + taskId + "_workcache";
    }

    private static StudentQuestionListEntity cache(long workId, long taskId) {
        return (StudentQuestionListEntity) FileUtils.readObject(RuntimeEnvironment.getApplication(), cacheKey(workId, taskId));
    }

    private static Question question(StudentQuestionListEntity module, int group) {
        ParentQuestion parent = module.getParentQuestionList().get(group);
        return parent.getQuestionList().get(0);
    }

    private static boolean marked(Question q, int option) {
        Boolean answer = q.getOptionList().get(option).isAnswer();
        return answer != null && answer;
    }

    /** The first row of a page's list. */
    private static View row(SheetHomeWorkActivity sheet, int page, int listId) {
        RecyclerView list = sheet.mFragmentList.get(page).getView().findViewById(listId);
        return list.getChildAt(0);
    }

    private static void typeInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestHost.type(dialog.findViewById(R.id.dialog_blank_edit), text);
        dialog.findViewById(R.id.dialog_blank_btn).performClick();
    }

    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void overviewShowsTheSheetAndCachesIt() {
        SheetMenuActivity menu = openMenu(5001, 6101);
        assertEquals("作答时间：30分钟", text(menu, R.id.tv_quesTimeTv));
        assertEquals("满分：24分", text(menu, R.id.tv_quesScoreTv));
        assertEquals("试题数：6题", text(menu, R.id.tv_quesNumTv));
        assertEquals("第一单元答题卡", text(menu, R.id.tv_quesNameTv));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_showQues).getVisibility());
        StudentQuestionListEntity cached = cache(5001, 6101);
        assertNotNull(cached);
        assertEquals(5, cached.getParentQuestionList().size());
    }
}
