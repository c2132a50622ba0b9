/*
 * Checks an H5 page in WebPageActivity. The first test loads a URL with a title, then sets the
 * toolbar through initWebPage. It checks that taps and back presses run the page's named methods
 * instead of closing the page. The second test hands an event to a new page, recreates that page,
 * and checks that the event reaches the opener's web view only after the page is finished and
 * destroyed.
 */
package com.calvevan.webframework;

import static com.calvevan.webframework.WebPages.json;
import static com.calvevan.webframework.WebPages.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.fragment.WebPageFrgment;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.api.AppJsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An H5 page in the app shell: the page loads its URL, the page sets title, back, right
 * button and "more" through the bridge, and an event handed to a page is posted when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void pageLoadsAndSetsItsToolbarThroughTheBridge() {
        String url = TestHost.pointAppAtServer().h5Domain() + "notice.html";
        WebPageActivity page = WebPages.open(url, "通知");
        // The URL given to WebPages.open is the one the fragment's web view loads.
        assertEquals(url, shadowOf(page.getWebPageFrgment().dWebView).getLastLoadedUrl());
        assertEquals("通知", page.tvWebframeTitle.getText().toString());
        // The page's bridge is the app's AppJsApi, which JsBridgeTest casts to.
        assertTrue(page.getWebPageFrgment().getJsApi() instanceof AppJsApi);

        // Sets the title, a back handler "onBack", a right text button "onSubmit", and one "more"
        // entry that opens the same URL in a new page.
        page.getWebPageFrgment().getJsApi().initWebPage(json("{'toolbar':{'visible':true,'title':{'content':'作业'},"
                + "'btnleft':{'data':'onBack'},'btnright':{'name':'提交','data':'onSubmit'},"
                + "'btnmore':[{'name':'详情','newpage':true,'data':'" + url + "'}]}}"));
        assertEquals("作业", page.tvWebframeTitle.getText().toString());
        assertEquals(View.VISIBLE, page.ivWebframeMore.getVisibility());

        // The right button runs its data as a page method instead of acting natively.
        page.tvWebframeRightText.performClick();
        assertTrue(lastScript(page).contains("\"method\":\"onSubmit\""));
        // With btnleft set, back is handed to the page as "onBack", and the activity stays open.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertTrue(lastScript(page).contains("\"method\":\"onBack\""));
    }

    @Test
    public void eventHandedToAPageReachesTheOtherPagesWhenItCloses() {
        String h5 = TestHost.pointAppAtServer().h5Domain();
        WebPageActivity list = WebPages.open(h5 + "list.html", null);
        // The event rides in the intent that opens the detail page; the list page is where it is
        // expected to end up.
        WebPageActivity.openWebPage(list, true, h5 + "detail.html", new SendEventEntity("refreshList"));
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<WebPageActivity> detail = Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        // a rotation recreates the page: it keeps its one web page and posts nothing
        detail.recreate();
        // Recreation must not add a second WebPageFrgment; exactly one is expected.
        assertEquals(1, detail.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WebPageFrgment).count());
        // String.valueOf turns a null last script into "null", so the check holds when nothing has
        // run in the list page yet.
        assertFalse(String.valueOf(lastScript(list)).contains("refreshList"));
        // Finishing and then destroying the page is what posts the event; the list's last script
        // then names refreshList.
        detail.get().finish();
        detail.destroy();
        assertTrue(lastScript(list).contains("\"method\":\"refreshList\""));
    }
}
