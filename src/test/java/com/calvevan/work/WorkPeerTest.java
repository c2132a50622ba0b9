package com.calvevan.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.common.res.media.MediaActivity;
import com.calvevan.common.res.router.RouterHub;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IWorkService;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.work.activity.ListWorkActivity;
import com.calvevan.work.activity.WorkAnswerActivity;
import com.calvevan.work.activity.WorkResultActivity;
import com.calvevan.work.activity.WorkViewAcitvity;
import com.calvevan.work.fragment.WorkAnswerFragment;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StubServer;

/**
 * The peer test: the service, found by type and by path, opens the work from the teacher's
 * host (its "stcs" domain, on port 90 of the teacher's address, played here by a second stand-in
 * server on this machine), each answer goes there at once (a picture is uploaded to it and served back),
 * stopping hands the work in (the picture shows in the analysis), closing
 * shuts the work screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkPeerTest {
    private StubServer teacher;

    @Before
    public void setUp() throws Exception {
        TestHost.pointAppAtServer();
        SpUtil.setUserId(1001L);
        teacher = StubServer.start(90);
        SpUtil.setData("teacherIp", "127.0.0.1");
    }

    @After
    public void tearDown() {
        // lets the app's tap guard (ButterKnife's, one tap per frame) open again before the next test
        shadowOf(android.os.Looper.getMainLooper()).idle();
        teacher.stop();
    }

    /**
     * ARouter keeps the context of its first start and the providers it made with it; each test
     * has its own application, so the service is made again with this one.
     */
    private static void freshRouterContext() throws Exception {
        java.lang.reflect.Field context = com.alibaba.android.arouter.core.LogisticsCenter.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        java.lang.reflect.Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).clear();
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        TestHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Answers a subjective question with a picture, picked through the app's media screen; gives the picture's bytes. */
    static byte[] answerWithPicture(Activity answer, WorkAnswerFragment page) throws java.io.IOException {
        page.getView().findViewById(R.id.iv_upload_img).performClick();
        Activity media = Robolectric.buildActivity(MediaActivity.class, shadowOf(answer).getNextStartedActivity()).setup().get();
        File picked = new File(answer.getCacheDir(), "answer.jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 8, 9});
        shadowOf(media).receiveResult(shadowOf(media).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // the picker's request, answered, stays among the started ones; only the screens to come are followed
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pictures(page);
        return Files.readAllBytes(picked.toPath());
    }

    /** The page's picture answer, once it shows one picture. */
    static TRecyclerView<ServerUploadResultEntity> pictures(WorkAnswerFragment page) {
        TRecyclerView<ServerUploadResultEntity> pictures = page.getView().findViewById(R.id.trv_img_answer);
        TestHost.waitFor(() -> pictures.getVisibility() == View.VISIBLE && pictures.getData().size() == 1);
        return pictures;
    }

    @Test
    public void openAnswerStopAndClose() throws Exception {
        freshRouterContext();
        IWorkService service = RouterUtil.provide(IWorkService.class);
        assertNotNull(service);
        assertSame(service, RouterUtil.provide(IWorkService.class, RouterHub.SERVICE_WORK));

        Robolectric.buildActivity(ListWorkActivity.class).setup();
        String[] name = new String[1];
        service.openPeerTest(50, false, workName -> name[0] = workName);
        Intent answerIntent = started();
        assertEquals("一元一次方程 配套测评", name[0]);
        assertEquals(WorkAnswerActivity.class.getName(), answerIntent.getComponent().getClassName());
        assertEquals(19, answerIntent.getIntExtra("moduleType", 0));

        WorkAnswerActivity answer = Robolectric.buildActivity(WorkAnswerActivity.class, answerIntent).setup().get();
        ViewPager pager = answer.findViewById(R.id.vp_practice);
        TestHost.waitFor(() -> pager.getAdapter() != null
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        WorkAnswerFragment first = (WorkAnswerFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ((LinearLayout) first.getView().findViewById(R.id.ll_option_container)).getChildAt(1)
                .findViewById(R.id.tv_option_name).performClick();

        // a picture answer to the fourth question goes to the teacher's host, which keeps it and serves it back
        pager.setCurrentItem(3, false);
        WorkAnswerFragment fourth = (WorkAnswerFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        TestHost.waitFor(() -> fourth.getView() != null);
        byte[] picture = answerWithPicture(answer, fourth);
        assertArrayEquals(picture, WorkServer.get(pictures(fourth).getData().get(0).getPath()));

        // the teacher stops the test: the answer card opens and hands the work in to the teacher's host
        service.stopPeerTest(50);
        Intent cardIntent = shadowOf(answer).getNextStartedActivityForResult().intent;
        assertTrue(cardIntent.getBooleanExtra("is_auto_commit", false));
        WorkViewAcitvity card = Robolectric.buildActivity(WorkViewAcitvity.class, cardIntent).setup().get();
        Intent[] result = new Intent[1];
        TestHost.waitFor(() -> (result[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && result[0].getComponent().getClassName().equals(WorkResultActivity.class.getName()));
        WorkResultActivity shown = Robolectric.buildActivity(WorkResultActivity.class, result[0]).setup().get();
        TestHost.waitFor(() -> ((TextView) shown.findViewById(R.id.tv_ranking)).length() > 0);
        assertEquals("第1个提交作业", ((TextView) shown.findViewById(R.id.tv_ranking)).getText().toString());
        // the handed-in picture shows in the analysis of the fourth question
        assertArrayEquals(picture, WorkResultTest.analysedPicture(shown, 3));

        service.closePeerTest();
        assertTrue(shown.isFinishing());
        assertTrue(answer.isFinishing());
        assertTrue(card.isFinishing());
    }
}
