package com.calvevan.webframework;

import static com.calvevan.webframework.WebPages.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.app.AppLifecyclesImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Share from a page: the dialog lists the platforms configured at start, and a tap hands
 * the link to the share SDK (a stand-in here, where no share app answers).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void pageSharesALinkToAConfiguredPlatform() {
        TestHost.acceptConsent();
        // the start configures the share platforms once the agreement is accepted
        new AppLifecyclesImpl().onCreate(RuntimeEnvironment.getApplication());
        WebPageActivity page = WebPages.open(TestHost.pointAppAtServer().h5Domain() + "report.html", null);
        page.getWebPageFrgment().getJsApi().showShareDialog(json("{'type':'link','url':'http://127.0.0.1/h5/r.html','title':'成绩单','des':'三年级1班'}"));

        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView platforms = dialog.getContentView().findViewById(com.calvevan.reading.share.R.id.recyclerView);
        assertEquals(5, platforms.getAdapter().getItemCount());
        platforms.measure(0, 0);
        platforms.layout(0, 0, 480, 200);
        platforms.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
    }
}
