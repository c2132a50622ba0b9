/*
 * Opens a tab page from a page's bridge call and builds the started TabPageActivity. It checks one
 * pager page per tab and finds the first tab's WebPageFrgment. It sets the right button from that
 * tab's bridge and taps it, expecting the named method in that tab's web view. Moving to a tab
 * whose button entry is empty hides the button.
 */
package com.calvevan.webframework;

import static com.calvevan.webframework.WebPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvevan.webframework.fragment.WebPageFrgment;
import com.calvevan.wisdomwork.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tabbed H5 page opened by a page: one page per tab, and the right button that the
 * page sets for the tab shown, which calls back into that tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPageTest {

    @Test
    public void pageOpensTabsWhoseRightButtonCallsTheShownTab() {
        String h5 = TestHost.pointAppAtServer().h5Domain();
        WebPageActivity page = WebPages.open(h5 + "class.html", null);
        // Two tabs, each with a name and a URL. closenumpage is 0 here, where 1 in JsBridgeTest
        // finished the opener.
        page.getWebPageFrgment().getJsApi().openTabPage(json("{'tabs':[{'name':'作业','data':'" + h5 + "work.html'},"
                + "{'name':'成绩','data':'" + h5 + "score.html'}],'closenumpage':0}"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        TabPageActivity tabs = Robolectric.buildActivity(TabPageActivity.class, intent).setup().get();
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("成绩", pager.getAdapter().getPageTitle(1).toString());

        WebPageFrgment work = null;
        // Takes the first WebPageFrgment the fragment manager lists, which the next assertion
        // expects to be the work tab.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebPageFrgment && work == null) work = (WebPageFrgment) f;
        }
        assertEquals(h5 + "work.html", shadowOf(work.dWebView).getLastLoadedUrl());
        // One entry per tab, in order. The first tab gets an image and the method "onAdd"; the
        // empty second entry means no button for tab 1.
        work.getJsApi().refreshTabRightBtn(json("{'btnrights':[{'image':'" + h5 + "add.png','data':'onAdd'},{}]}"));
        // The button change is posted to the main looper, so it is run before the visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.ivRightImage.getVisibility());
        tabs.ivRightImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(work.dWebView).getLastEvaluatedJavascript().contains("\"method\":\"onAdd\""));

        // Showing tab 1 applies that tab's empty entry, so the button is hidden.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs.ivRightImage.getVisibility());
    }
}
