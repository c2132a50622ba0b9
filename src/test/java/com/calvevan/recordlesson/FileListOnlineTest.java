/*
 * Checks that choosing an online Word file on the recorder's board turns its converted pages into
 * board pages. setUp reuses the recorder's setup, signs a teacher in and points the file server at
 * the test host. The test opens the recorder and drops the pen prompt. It then goes through the
 * add menu, Word and the online-files source, and builds the file list from the intent the
 * recorder started for a result. Once the list finishes, its result is handed back by hand, and
 * the test waits for the page counter to show the first of four pages.
 */
package com.calvevan.recordlesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvevan.recordlesson.activity.FileListOnlineActivity;
import com.calvevan.recordlesson.activity.RecordActivity;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.Gson;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Cloud documents on the board: the teacher's uploaded Word files are listed, one is chosen, and
 * the converter's page pictures become board pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListOnlineTest {
    @Before
    public void setUp() {
        // Runs the recorder tests' setup first: test host, consent, the bound pen service and the
        // silent microphone.
        new RecordLessonTest().setUp();
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"2001\",\"name\":\"teacher01\"}", UserEntity.class));
        SpUtil.setUserId(2001);
        String base = TestHost.server().baseUrl();
        // Drops the last character of the server's base URL, so a base ending in '/' is stored
        // without it.
        SpUtil.setFileServerUrl(base.substring(0, base.length() - 1));
    }

    @Test
    public void cloudWordPagesBecomeBoardPages() {
        RecordActivity record = RecordLessonTest.openRecorder(json -> { });
        // The first dialog after opening is the no-pen prompt; it must be closed before the board
        // takes taps.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        TestHost.click(record.findViewById(R.id.layout_add));
        // The add button opens a popup window, not a dialog, so its content view is found through
        // the application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_word).performClick();
        RecordLessonTest.chooseItem(2); // 线上文件
        // The same intent is passed back to receiveResult below, so the result matches the
        // recorder's request.
        Intent open = shadowOf(record).getNextStartedActivityForResult().intent;
        FileListOnlineActivity files = Robolectric.buildActivity(FileListOnlineActivity.class, open).setup().get();
        // The list loads from the server asynchronously, so the test waits until the RecyclerView
        // exists and holds two rows.
        TestHost.waitFor(() -> files.findViewById(R.id.recyclerView) != null
                && CommentScoreTest.recyclerView(files.findViewById(R.id.recyclerView)).getChildCount() == 2);

        CommentScoreTest.tapRow(CommentScoreTest.recyclerView(files.findViewById(R.id.recyclerView)), 1); // the answer sheet's Word file
        TestHost.click(files.findViewById(R.id.tv_right_text));
        // The list's result intent is read only after it finishes, once the confirm tap has set
        // it.
        TestHost.waitFor(files::isFinishing);
        // Robolectric does not deliver results between activities by itself, so the list's result
        // is handed to the recorder here.
        shadowOf(record).receiveResult(open, Activity.RESULT_OK, shadowOf(files).getResultIntent());

        TextView page = record.findViewById(R.id.tv_currpage);
        TestHost.waitFor(() -> "1/4".equals(page.getText().toString()));
    }
}
