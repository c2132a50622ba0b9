/*
 * Robolectric tests of the debug configuration page opened through the web frame service. open
 * fetches the service from the router, inits it with the current application and reads the started
 * intent from the application. One test chooses domains in dialogs, switches, and checks that the
 * choices were saved and the process killed. The other checks that a typed URL gains a scheme,
 * opens and goes first in the history.
 */
package com.calvevan.webframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IWebFrameService;
import com.calvevan.webframework.utils.H5UrlCacheUtils;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The debug page reached through the web frame's provider: pick or type the domains and
 * switch (saved, then logged out and restarted), and open a typed URL that the history keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    private ConfigActivity open() {
        TestHost.pointAppAtServer();
        IWebFrameService service = RouterUtil.provide(IWebFrameService.class);
        // a provider keeps the context of the process that made it; this test's application is new
        service.init(RuntimeEnvironment.getApplication());
        service.openDebugPage();
        // openDebugPage starts the page from the service's application context, so the intent is
        // read from the application's shadow, not from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Dialog buttons post their results to the main looper; idling it runs them before the
        // assertions read the views or the stored values.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickedDomainsAreSavedOnSwitch() {
        ConfigActivity config = open();
        TextView back = config.findViewById(R.id.tv_back);
        // Before any choice, the back-end field shows the app domain the test server set.
        assertEquals(TestHost.server().appDomain(), back.getText().toString());

        back.performClick();
        latest().getListView().performItemClick(null, 4, 4); // "自定义"
        AlertDialog custom = latest();
        // The custom dialog's EditText has no known id here, so it is found by walking the
        // dialog's view tree.
        EditText typed = findEditText(custom.getWindow().getDecorView());
        typed.setText("http://127.0.0.1:8081/api/");
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://127.0.0.1:8081/api/", back.getText().toString());

        config.findViewById(R.id.tv_web).performClick();
        // The first entry of the web domain list is the one later expected as the saved h5Domain.
        latest().getListView().performItemClick(null, 0, 0);

        TestHost.click(config.findViewById(R.id.btn_switch));
        // Switching asks for confirmation; confirming stores the typed domain both as appDomain
        // and as the custom domain, then kills the process so the app restarts with them.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://127.0.0.1:8081/api/", SpUtil.getData("appDomain"));
        assertEquals("http://127.0.0.1:8081/api/", SpUtil.getData("custom_appdomain"));
        assertEquals("http://dev.example/", SpUtil.getData("h5Domain"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void typedUrlOpensAndStaysInTheHistory() {
        ConfigActivity config = open();
        ((EditText) config.findViewById(R.id.et_url_content)).setText("127.0.0.1:9/h5/test.html");
        TestHost.click(config.findViewById(R.id.btn_open_web));
        Intent page = shadowOf(config).getNextStartedActivity();
        assertEquals("http://127.0.0.1:9/h5/test.html", page.getStringExtra("key_url"));
        assertEquals("http://127.0.0.1:9/h5/test.html", H5UrlCacheUtils.getAddressList(config).get(0));

        TestHost.click(config.findViewById(R.id.tv_webframe_right_text));
        assertEquals("file:///android_asset/jsbridge.html", shadowOf(config).getNextStartedActivity().getStringExtra("key_url"));
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
