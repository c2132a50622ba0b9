package com.calvevan.webframework;

import static org.junit.Assert.assertEquals;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IWebFrameService;
import com.calvevan.wisdomwork.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web frame's provider found by its interface: a native result completes the callback
 * a page left waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFrameServiceTest {

    @Test
    public void nativeResultCompletesTheWaitingPageCallback() {
        WebPageActivity page = WebPages.open(TestHost.pointAppAtServer().h5Domain() + "work.html", null);
        WebPages.Callback callback = new WebPages.Callback();
        // the self-check screen is summer's; the page's callback waits for its answer
        page.getWebPageFrgment().getJsApi().stuWorkSelfCheck("{'workId':7,'releaseId':8,'taskId':9,'status':1,'receiverId':101}", callback);

        RouterUtil.provide(IWebFrameService.class).onCallBack("{\"type\":1,\"userId\":1001}");
        assertEquals("{\"type\":1,\"userId\":1001}", callback.value);
    }
}
