package com.calvevan.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.work.activity.ListTestActivity;
import com.calvevan.work.activity.ListWorkActivity;
import com.calvevan.work.entity.WorkListEntity;
import com.calvevan.work.fragment.ListBaseFragment;
import com.calvevan.work.fragment.ListWorkFragment;
import com.project.common.utils.SpUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The student's homework list (the fragment the homework tab embeds, in its activity)
 * and the test list: filters by subject and state, pages, and reloads on the web frame's refresh event.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkListTest {

    @Before
    public void setUp() {
        TestHost.pointAppAtServer();
        SpUtil.setUserId(1001L);
    }

    /** Lets the app's tap guard (ButterKnife's, one tap per frame) open again before the next test. */
    @org.junit.After
    public void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static <T extends android.app.Activity> T open(Class<T> clazz, String route) {
        // ARouter keeps the context of its first init; each test has its own application
        RouterUtil.navigation(RuntimeEnvironment.getApplication(), route);
        Intent[] started = new Intent[1];
        TestHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(clazz, started[0]);
    }

    /** Builds the screen the app started, as the system would. */
    static <T extends android.app.Activity> T start(Class<T> clazz, Intent started) {
        assertEquals(clazz.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, started).setup().get();
    }

    private static ListBaseFragment list(androidx.fragment.app.FragmentActivity activity) {
        return (ListBaseFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static List<WorkListEntity> rows(ListBaseFragment fragment) {
        return fragment.getRecyclerView().getData();
    }

    @Test
    public void homeworkListFiltersPagesAndRefreshes() {
        assertTrue(RouterUtil.navigation("/work/Work/Fragment") instanceof ListWorkFragment);
        ListWorkActivity activity = open(ListWorkActivity.class, "/work/Work");
        ListBaseFragment fragment = list(activity);
        TestHost.waitFor(() -> fragment.getRecyclerView() != null && rows(fragment).size() == 10);
        assertEquals("一元一次方程 配套测评", rows(fragment).get(0).getName());
        // the newest first; a row shows its type, teacher and state
        View first = fragment.getRecyclerView().findViewById(com.calvevan.work.R.id.tv_content);
        assertEquals("一元一次方程 配套测评", ((TextView) first).getText().toString());

        fragment.onLoadMoreRequested();
        TestHost.waitFor(() -> rows(fragment).size() == 12);

        // subject 数学 (the tag after 全部, 语文)
        TagFlowLayout subjects = (TagFlowLayout) ((ViewGroup) popup(fragment, 0)).getChildAt(0);
        subjects.getChildAt(2).performClick();
        TestHost.waitFor(() -> rows(fragment).size() == 7);
        for (WorkListEntity row : rows(fragment)) assertEquals("数学", row.getSubjectName());

        // state 已完成, then all subjects: the submitted ones, 古诗默写 among them
        TagFlowLayout states = (TagFlowLayout) ((ViewGroup) popup(fragment, 1)).getChildAt(0);
        states.getChildAt(1).performClick();
        TestHost.waitFor(() -> rows(fragment).isEmpty() || "数学".equals(rows(fragment).get(0).getSubjectName()) && rows(fragment).get(0).getState() >= 3);
        subjects.getChildAt(0).performClick();
        TestHost.waitFor(() -> names(fragment).contains("古诗默写 选题组卷"));
        for (WorkListEntity row : rows(fragment)) assertTrue(row.getState() >= 3);
        assertEquals(50f, rows(fragment).get(names(fragment).indexOf("古诗默写 选题组卷")).getGainScore(), 0);
        int done = rows(fragment).size();

        // another screen submits 口算练习; the web frame's refresh event reloads the list
        WorkServer.post("work/matchingexercises/add-student-work",
                "{\"workId\":61,\"taskId\":512,\"state\":3,\"useTime\":30,\"questionBizCommitFormList\":[{\"questionId\":5121,\"answer\":\"B\"}]}");
        SendEventEntity entity = new SendEventEntity();
        entity.setEvent("refresh_work_list_page");
        EventBus.getDefault().post(new WebFrameEvent(getClass(), entity));
        TestHost.waitFor(() -> rows(fragment).size() == done + 1);
        assertEquals(100f, rows(fragment).get(names(fragment).indexOf("口算练习")).getGainScore(), 0);
    }

    private static List<String> names(ListBaseFragment fragment) {
        List<String> names = new java.util.ArrayList<>();
        for (WorkListEntity row : rows(fragment)) names.add(row.getName());
        return names;
    }

    /** The popup of a filter tab: the second child of the drop-down menu's container, then by index. */
    private static View popup(ListBaseFragment fragment, int index) {
        ViewGroup menu = fragment.requireView().findViewById(com.calvevan.work.R.id.dropDownMenu);
        ViewGroup container = (ViewGroup) menu.getChildAt(1);
        return ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(index);
    }

    /**
     * Taps the list row at this data position, as a finger would, a moment after the last tap (a tap
     * soon after one on a row nearby would make a double tap, which opens nothing).
     */
    public static void tapRow(ListBaseFragment fragment, int position) {
        androidx.recyclerview.widget.RecyclerView rv = find(fragment.getRecyclerView(), androidx.recyclerview.widget.RecyclerView.class);
        rv.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingARowGoesWhereItsTypeSends() {
        TestHost.routeFromThisApp();
        ListWorkActivity activity = open(ListWorkActivity.class, "/work/Work");
        ListBaseFragment fragment = list(activity);
        TestHost.waitFor(() -> fragment.getRecyclerView() != null && rows(fragment).size() == 10);
        String[] screens = new String[rows(fragment).size()];
        for (int i = 0; i < 6; i++) {
            tapRow(fragment, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) started = next();
            screens[i] = started == null ? null : started.getComponent().getShortClassName() + " " + started.getStringExtra("key_url");
            if (i == 0 && rows(fragment).get(0).getState() < 3) {
                // 配套测评, not done: answering, with the task's ids
                assertEquals(50, started.getLongExtra("work_id", 0));
                assertEquals(501, started.getLongExtra("task_id", 0));
                assertEquals(70, started.getLongExtra("release_id", 0));
                assertEquals(2, started.getIntExtra("object_type", 0));
            }
            if (i == 2) {
                // the answer sheet's overview, with the questions of the card work behind it
                com.calvevan.sheet.activity.SheetMenuActivity menu = start(com.calvevan.sheet.activity.SheetMenuActivity.class, started);
                TextView count = menu.findViewById(com.calvevan.sheet.R.id.tv_quesNumTv);
                TestHost.waitFor(() -> count.length() > 0);
                assertEquals("试题数：6题", count.getText().toString());
            }
        }
        // 配套测评 answers until it is submitted, then shows its result; 选题组卷 is submitted
        assertTrue(screens[0].startsWith(rows(fragment).get(0).getState() < 3
                ? "com.calvevan.work.activity.WorkAnswerActivity" : "com.calvevan.work.activity.WorkResultActivity"));
        assertTrue(screens[1].startsWith("com.calvevan.work.activity.WorkResultActivity"));
        // 答题卡 goes to the answer sheet's route (the sheet part's screen)
        assertTrue(screens[2], screens[2].contains("SheetMenuActivity"));
        assertTrue(screens[3], screens[3].contains("homework/student/offline-detail?workId=53&userId=1001&releaseId=73&taskId=504"));
        assertTrue(screens[4], screens[4].contains("homework/teacher/lectureItemDetails?workId=54&releaseId=74&taskId=505"));
        assertTrue(screens[5], screens[5].contains("holiday/student/detail?endTime=2030-06-30 20:00:00&workId=55"));
    }

    @Test
    public void testListShowsTheStudentsTests() {
        ListTestActivity activity = open(ListTestActivity.class, "/work/Test");
        ListBaseFragment fragment = list(activity);
        TestHost.waitFor(() -> fragment.getRecyclerView() != null && rows(fragment).size() == 1);
        assertEquals("期中测试 数学", rows(fragment).get(0).getName());
    }
}
