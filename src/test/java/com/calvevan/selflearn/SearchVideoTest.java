/*
 * Checks the micro-lesson search screen. open starts it for a fixed chapter code, and search types
 * a keyword and fires the keyboard's search action. The test expects a toast for a one-character
 * keyword and a first page of ten out of twelve results for two characters, with the history
 * hidden while results show. A second screen shows the kept history, newest first, and clearing it
 * is still in effect on a third, fresh screen.
 */
package com.calvevan.selflearn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevan.selflearn.activity.SearchVideoRecordActivity;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.view.TRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching micro-lessons (SearchVideoRecordActivity): two characters at least, the kept
 * history and clearing it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoTest {

    static SearchVideoRecordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVideoRecordActivity.class);
        intent.putExtra("chapterCode", "RJ-SX-7A");
        return Robolectric.buildActivity(SearchVideoRecordActivity.class, intent).setup().get();
    }

    static void search(SearchVideoRecordActivity screen, String keyWord) {
        EditText box = screen.findViewById(R.id.et_search);
        TestHost.type(box, keyWord);
        // Fires the keyboard's search action, the way the user's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordsOfTwoCharactersSearchAndAreKept() {
        TestHost.pointAppAtServer();
        SearchVideoRecordActivity screen = open();
        search(screen, "正");
        assertEquals("最少输入两个字符", ShadowToast.getTextOfLatestToast());
        search(screen, "正数");
        TRecyclerView<?> results = screen.findViewById(R.id.recyclerView);
        // The first page holds ten of the twelve results the counter reports.
        TestHost.waitFor(() -> results.getData().size() == 10);
        assertEquals("共12段微课", ((TextView) screen.findViewById(R.id.videoNumTv)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.flowLayout).getVisibility());

        SearchVideoRecordActivity again = open();
        TagFlowLayout history = again.findViewById(R.id.flowLayout);
        assertEquals(2, history.getChildCount());
        // The keyword just searched is the first chip.
        assertEquals("正数", ((TextView) ((TagView) history.getChildAt(0)).getTagView()).getText().toString());
        TestHost.click(again.findViewById(R.id.iv_delete));
        assertEquals(0, history.getChildCount());
        // A fresh screen shows no chips, so the clearing was kept and not only applied to the open
        // screen.
        assertEquals(0, ((TagFlowLayout) open().findViewById(R.id.flowLayout)).getChildCount());
    }
}
