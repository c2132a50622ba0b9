/*
 * Opens a question's HTML from the TestHost server in WorkTextActivity and drives two paths. The
 * first is the bridge's picturePreview, which must start an ACTION_VIEW for the image, either at
 * its web URL or at a file written from inline data. The second is the web view's client, which
 * keeps loading pages of the app's own h5 domain in the view but hands links to other sites to a
 * browser Intent.
 */
package com.calvevan.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvevan.wisdomwork.TestHost;
import com.calvevan.work.activity.WorkTextActivity;
import com.calvevan.work.view.WorkWebView;
import com.calvevan.work.view.WorkWebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on an image in a question's HTML calls the page's bridge (jsApi.picturePreview),
 * which shows the picture: a web image as it is, an inline base64 one from the file it is written to.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {

    @Before
    public void setUp() {
        // Runs before each test so the question page loads from the TestHost server.
        TestHost.pointAppAtServer();
    }

    /**
     * Calls the bridge with image index 0, then polls the application's started-activity queue and
     * consumes the first Intent that appears.
     */
    private static Intent preview(WorkWebViewClient bridge, String src) {
        bridge.picturePreview(0, src);
        Intent[] shown = new Intent[1];
        TestHost.waitFor(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return shown[0];
    }

    @Test
    public void tappedImagesOpenInThePreview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkTextActivity.class);
        intent.putExtra("questionPath", TestHost.server().h5Domain() + "work/question/5014/stem");
        WorkTextActivity screen = Robolectric.buildActivity(WorkTextActivity.class, intent).setup().get();
        // The bridge is built directly on the screen's question view, so the test can call
        // picturePreview as the page's script would.
        WorkWebViewClient bridge = new WorkWebViewClient((WorkWebView) screen.findViewById(R.id.wv_question), null);

        String url = TestHost.server().h5Domain() + "work/question/5014/figure.png";
        // A web image's URL is passed on unchanged as the Intent's data.
        Intent web = preview(bridge, url);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(url, web.getDataString());

        // a one-pixel PNG written inline in the page
        Intent inline = preview(bridge, "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // Inline base64 data is decoded into a file whose URI ends in /temp.png. The message
        // argument shows the real URI if the check fails.
        assertTrue(inline.getDataString(), inline.getDataString().endsWith("/temp.png"));
        assertTrue(new java.io.File(inline.getData().getPath()).length() > 0);
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAwayFromTheBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkTextActivity.class);
        intent.putExtra("questionPath", TestHost.server().h5Domain() + "work/question/5014/stem");
        WorkTextActivity screen = Robolectric.buildActivity(WorkTextActivity.class, intent).setup().get();
        WorkWebView content = screen.findViewById(R.id.wv_question);

        String own = TestHost.server().h5Domain() + "work/question/5014/figure.png";
        // A URL on the app's own domain loads in the view itself.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, own);
        assertEquals(own, shadowOf(content).getLastLoadedUrl());

        // A link to another site leaves the view's last loaded URL unchanged and starts an
        // ACTION_VIEW Intent carrying the link instead.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://elsewhere.example/page");
        assertEquals(own, shadowOf(content).getLastLoadedUrl());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
    }
}
