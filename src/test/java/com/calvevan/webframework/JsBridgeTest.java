/*
 * Drives the JS bridge of one H5 page the way the page would. setUp opens home.html on the server
 * TestHost points the app at, and takes that page's JsApi. Each test then calls bridge methods
 * directly and checks what comes back: the stored session, the intents started from the page, the
 * script run back in its web view, or the value handed to a WebPages.Callback. Asynchronous
 * methods answer later on the main looper, so the tests poll with TestHost.waitFor.
 */
package com.calvevan.webframework;

import static com.calvevan.webframework.WebPages.json;
import static com.calvevan.webframework.WebPages.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvevan.common.res.qrcode.QrCodeScanActivity;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.common.func.event.UploadMicroLessonEvent;
import com.calvevan.wisdomwork.TestHost;
import com.calvevan.wisdomwork.api.AppJsApi;
import com.jess.arms.integration.EventBusManager;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The JS bridge, called as a page calls it: the session, native pages opened and closed,
 * events both ways, a scanned code back to the waiting page, and the app's own bridge methods.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Opened anew before each test, so every test starts from a fresh page and bridge.
     */
    private WebPageActivity page;
    private JsApi api;
    private String h5;

    @Before
    public void setUp() {
        // Pointing at the server comes first: it sets the domains, so the page URL and every
        // bridge request below resolve against it.
        h5 = TestHost.pointAppAtServer().h5Domain();
        page = WebPages.open(h5 + "home.html", null);
        // The bridge object the fragment exposes to its page; every test calls it in place of the
        // page's script.
        api = page.getWebPageFrgment().getJsApi();
    }

    @Test
    public void pageReadsAndRefreshesTheSession() throws Exception {
        // The session the bridge reads back: user id 1001 and its token. getUserId is expected to
        // answer with the id as the string "1001".
        SpUtil.setUserId(1001);
        SpUtil.setToken("token-1001");
        UserEntity user = new UserEntity();
        user.setPassword("Stu#2024");
        SpUtil.setUser(user);
        assertEquals("token-1001", api.getToken(null));
        assertEquals("1001", api.getUserId(null));

        // updateUserInfo answers through this callback once the server replies, so the test polls
        // for a value instead of reading a return value.
        WebPages.Callback callback = new WebPages.Callback();
        api.updateUserInfo("{}", callback);
        TestHost.waitFor(() -> callback.value != null);
        assertEquals("success", callback.value);
        // The server's answer supplies the name and role id. The password set locally above is
        // expected to survive the refresh.
        assertEquals("student01", SpUtil.getData("userName"));
        assertEquals(1L, SpUtil.getRoleId());
        JSONObject info = new JSONObject(api.getUserInfo(null));
        assertEquals("student01", info.getJSONObject("user").getString("name"));
        assertEquals("Stu#2024", SpUtil.getUser().getPassword());
        assertFalse(new JSONObject(api.getHeEduInfo(null)).getBoolean("isHeEduLogin"));

        // A value stored by the page under key "grade" is read back by the same key.
        api.setData(json("{'key':'grade','value':'3'}"));
        assertEquals("3", api.getData("grade"));
    }

    @Test
    public void pageOpensAndClosesNativePages() {
        // With closenumpage 1, the opener itself is expected to finish. hidetoolbar reaches the
        // new page as the key_ishidetoolbar extra.
        api.openNewPage(json("{'data':'" + h5 + "next.html','hidetoolbar':true,'closenumpage':1}"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(h5 + "next.html", next.getStringExtra("key_url"));
        assertTrue(next.getBooleanExtra("key_ishidetoolbar", false));
        assertTrue(page.isFinishing());

        // The page's event object travels with the PDF screen as a Serializable extra, to be
        // posted when that screen is done with it.
        api.openSource(json("{'type':'pdf','data':'" + h5 + "a.pdf','event':{'event':'pdfClosed'}}"));
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("pdfClosed", ((SendEventEntity) pdf.getSerializableExtra("event")).getEvent());

        // An empty url starts nothing; it only shows a toast.
        api.openVideo(json("{'url':'','title':'微课'}"));
        assertEquals("视频地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsGoFromNativeToThePageAndFromThePageOut() {
        SendEventEntity count = new SendEventEntity("updateWrongCount");
        // A native event posted on EventBusManager is expected to reach the page as a script
        // naming its event as "method".
        EventBusManager.getInstance().post(new WebFrameEvent(getClass(), count));
        assertTrue(lastScript(page).contains("\"method\":\"updateWrongCount\""));

        // An event the page sends goes out and also comes back into this same page, with its args.
        api.sendEvent(json("{'event':'refresh_work_list_page','args':{'type':1}}"));
        String script = lastScript(page);
        assertTrue(script, script.contains("\"method\":\"refresh_work_list_page\"") && script.contains("type"));
    }

    @Test
    public void scannedCodeGoesBackToTheWaitingPage() {
        WebPages.Callback callback = new WebPages.Callback();
        api.scanQrCode("{}", callback);
        // The scan screen is started for a result. Feeding that result back with the code in the
        // "result" extra completes the callback left waiting.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QrCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "class-code-42"));
        assertEquals("class-code-42", callback.value);
    }

    /** What the teacher's local lesson list hears. */
    public static class LessonListener {
        /**
         * Set by the subscriber; it stays null if no event arrives.
         */
        UploadMicroLessonEvent heard;

        @Subscribe
        public void onUpload(UploadMicroLessonEvent event) {
            heard = event;
        }
    }

    @Test
    public void appBridgeHandsARecordedLessonToTheLessonList() {
        LessonListener list = new LessonListener();
        // Registered only around the call. A plain @Subscribe method is delivered on the posting
        // thread, so heard is already set when it is unregistered.
        EventBus.getDefault().register(list);
        ((AppJsApi) api).uploadLesson(json("{'name':'分数的意义','assetPath':'/sdcard/lesson.mp4'}"));
        EventBus.getDefault().unregister(list);
        assertEquals("/sdcard/lesson.mp4", list.heard.getUploadMicroLesson().getAssetPath());
        // The event also carries the activity the lesson came from: this page.
        assertEquals(page, list.heard.getActivity());
    }
}
