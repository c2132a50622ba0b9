/*
 * Walks the student Mine tab's screens, one test each. Most tests log in through StudentHost
 * first, then build a screen with Robolectric and read its views. Data comes from the stub server,
 * so most checks wait with TestHost.waitFor until the screen has loaded. They then compare view
 * text, list sizes, started intents or toasts. Dialogs are confirmed by pressing the positive
 * button of the latest AlertDialog found through ShadowDialog. The zoom test needs no login; it
 * writes its own picture file and passes its path in the intent.
 */
package com.calvevan.wisdomwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.activity.AccountOutActivity;
import com.calvevan.wisdomwork.activity.AccountOutReadActivity;
import com.calvevan.wisdomwork.activity.LessonWorkActivity;
import com.calvevan.wisdomwork.activity.MineCollectActivity;
import com.calvevan.wisdomwork.activity.MineQrcodeActivity;
import com.calvevan.wisdomwork.activity.SmallVideoDetailsActivity;
import com.calvevan.wisdomwork.activity.SmallVideoListActivity;
import com.calvevan.wisdomwork.activity.ZoomImageActivity;
import com.calvevan.wisdomwork.utils.Constant;
import com.google.android.material.tabs.TabLayout;
import com.jess.arms.integration.EventBusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The Mine tab's screens: QR code, micro-lecture homework, school micro-lectures, collections, account cancel, zoom. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Casts the view with the given id to TextView and returns its text as a String; a missing id
     * or a view that isn't a TextView throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The code the server makes for this user is shown and saved to the gallery. */
    @Test
    public void myQrCodeIsShownAndSaved() {
        StudentHost.loginStudent();
        // The camera folder is created before the screen saves into it. The final check expects
        // exactly one file there, so the folder must hold nothing else.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        MineQrcodeActivity screen = Robolectric.buildActivity(MineQrcodeActivity.class).setup().get();
        assertEquals("张小明", text(screen, R.id.nickTv));
        // The QR image is set only once the code arrives, so the test polls the drawable before
        // tapping save.
        TestHost.waitFor(() -> ((ImageView) screen.findViewById(R.id.zxingImg)).getDrawable() != null);
        TestHost.click(screen.findViewById(R.id.tv_text_right));
        // Saving changes the right-hand text, and listFiles counts what was written to
        // DCIM/Camera.
        assertEquals("已下载", text(screen, R.id.tv_text_right));
        assertEquals(1, camera.listFiles().length);
    }

    /** A user with no class is asked to join one; a student sees his class's tasks and filters them. */
    @Test
    public void lessonWorkChecksTheClassThenListsAndFilters() {
        // parent01 serves as the user with no class, so the empty layout appears once the class
        // check returns.
        StudentHost.login("parent01", "Par#2024");
        LessonWorkActivity noClass = Robolectric.buildActivity(LessonWorkActivity.class).setup().get();
        TestHost.waitFor(() -> noClass.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        TestHost.click(noClass.findViewById(R.id.tv_addclass));
        // The join-class button starts a web page whose key_url is the teacher class-list URL from
        // Constant.
        assertEquals(Constant.INSTANCE.getTEACHER_CLASSLIST(), shadowOf(noClass).getNextStartedActivity().getStringExtra("key_url"));
        // back from the join-class page: the class is checked again
        EventBusManager.getInstance().post(new WebFrameEvent(WebPageActivity.class, new SendEventEntity()));
        // The event posted from WebPageActivity on the event bus triggers the recheck. The empty
        // layout stays visible because parent01 still has no class.
        assertEquals(View.VISIBLE, noClass.findViewById(R.id.layout_empty).getVisibility());

        StudentHost.loginStudent();
        LessonWorkActivity screen = Robolectric.buildActivity(LessonWorkActivity.class).setup().get();
        // recyclerView stays null until the screen creates it, so the check guards it; the seeded
        // student has two tasks.
        TestHost.waitFor(() -> screen.recyclerView != null && screen.getRecyclerView().getData().size() == 2);
        // the state panel: 全部, 已学习, 未学习
        ViewGroup popups = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.dropDownMenu)).getChildAt(1)).getChildAt(2);
        // The panel is reached by child index. Inside dropDownMenu the path takes the second
        // child, then that child's third, then the popups' second child and its first. Any change
        // in the menu's layout shifts these indexes.
        ViewGroup states = (ViewGroup) ((ViewGroup) popups.getChildAt(1)).getChildAt(0);
        // Child 1 is the second state entry. Filtering by it leaves one task, whose name and state
        // 3 are checked.
        states.getChildAt(1).performClick();
        TestHost.waitFor(() -> screen.getRecyclerView().getData().size() == 1);
        assertEquals("乘法微课作业", screen.getRecyclerView().getData().get(0).getName());
        assertEquals(3, screen.getRecyclerView().getData().get(0).getState());
    }

    /** Subject tabs, the list, then a lecture's detail, collected and uncollected by the student. */
    @Test
    public void schoolMicroLecturesListDetailAndCollect() {
        StudentHost.loginStudent();
        SmallVideoListActivity list = Robolectric.buildActivity(SmallVideoListActivity.class).setup().get();
        // Two subject tabs and a count text for two lectures show the list has loaded. The count
        // view is null-checked because it may not exist yet.
        TestHost.waitFor(() -> ((TabLayout) list.findViewById(R.id.tab_layout)).getTabCount() == 2);
        TestHost.waitFor(() -> list.findViewById(R.id.videoNumTv) != null && text(list, R.id.videoNumTv).equals("共2段微课讲解"));

        // The detail screen is opened directly with share_id 501 and position 0 rather than from
        // the list.
        Intent open = new Intent().putExtra("share_id", 501L).putExtra("position", 0);
        SmallVideoDetailsActivity detail = Robolectric.buildActivity(SmallVideoDetailsActivity.class, open).setup().get();
        TestHost.waitFor(() -> text(detail, R.id.courseNameTv).equals("两位数乘法讲解"));
        // The screen formats the duration and size, so this string fixes that format.
        assertEquals("时长：00:02:05  大小：1.44MB", text(detail, R.id.timeTv));
        assertEquals("0", text(detail, R.id.collect_tv));
        // Each tap toggles the collection. The count goes from 0 to 1 with one toast, then back to
        // 0 with another, and each change is awaited before its toast is read.
        TestHost.click(detail.findViewById(R.id.collectBtn));
        TestHost.waitFor(() -> text(detail, R.id.collect_tv).equals("1"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        TestHost.click(detail.findViewById(R.id.collectBtn));
        TestHost.waitFor(() -> text(detail, R.id.collect_tv).equals("0"));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }

    /** The collections, then a bulk delete in edit mode. */
    @Test
    public void collectionsListBothTabsAndDeleteInBulk() {
        StudentHost.loginStudent();
        MineCollectActivity screen = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        // getNewInstance gives the list fragment; two collected items mean the list has loaded.
        TestHost.waitFor(() -> screen.getNewInstance().getMAdapter().getData().size() == 2);

        // The right-hand text enters edit mode, which shows the bottom bar with the delete button.
        TestHost.click(screen.findViewById(R.id.tv_text_right));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_layout).getVisibility());
        // The item with id 8801 is ticked through the fragment's listener instead of a tap, and
        // the delete label then counts one.
        screen.getNewInstance().setOnItemCheckListener(true, 8801L);
        assertEquals("删除(1)", text(screen, R.id.deleteBtn));
        TestHost.click(screen.findViewById(R.id.deleteBtn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog is confirmed, the deletion is awaited through its toast. Then the list
        // shrinks to one item and edit mode closes, hiding the bar.
        TestHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestHost.waitFor(() -> screen.getNewInstance().getMAdapter().getData().size() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_layout).getVisibility());
    }

    /** The notice, then the typed confirmation, which must match the shown text. */
    @Test
    public void accountCancelNoticeAndConfirmation() {
        StudentHost.loginStudent();
        AccountOutReadActivity notice = Robolectric.buildActivity(AccountOutReadActivity.class).setup().get();
        TestHost.click(notice.findViewById(R.id.bt_confirm));
        // Confirming the notice finishes it, and its started intent is replayed into the
        // confirmation screen.
        assertTrue(notice.isFinishing());
        AccountOutActivity confirm = Robolectric.buildActivity(AccountOutActivity.class, shadowOf(notice).getNextStartedActivity()).setup().get();
        TestHost.type(confirm.findViewById(R.id.ed_toast), "随便写写");
        TestHost.click(confirm.findViewById(R.id.bt_confirm));
        // Text that differs from the shown prompt is refused on the screen itself, so the toast is
        // read with no wait.
        assertEquals("输入内容需和提示内容保持一致", ShadowToast.getTextOfLatestToast());
        // Copying tv_toast into the field makes the input match. The dialog that follows is
        // confirmed, and the screen is awaited until it finishes.
        TestHost.type(confirm.findViewById(R.id.ed_toast), text(confirm, R.id.tv_toast));
        TestHost.click(confirm.findViewById(R.id.bt_confirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(confirm::isFinishing);
    }

    /** The picture handed over is shown for zooming. */
    @Test
    public void zoomShowsThePicture() throws Exception {
        // A 40 by 40 bitmap is written as a PNG into the app's cache directory, and its path goes
        // in the camera_path extra.
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class,
                new Intent().putExtra("camera_path", picture.getPath())).setup().get();
        assertEquals("图片预览", text(zoom, R.id.tv_title));
        // The image loads asynchronously, so the drawable is awaited before the final check.
        TestHost.waitFor(() -> ((ImageView) zoom.findViewById(R.id.zoomImg)).getDrawable() != null);
        assertNotNull(((ImageView) zoom.findViewById(R.id.zoomImg)).getDrawable());
    }
}
