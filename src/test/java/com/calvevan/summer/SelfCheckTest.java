/*
 * Robolectric tests that drive the summer self-check from a web page's bridge call to the result
 * screen and back. setUp uploads two photos to the test server and stores, under each file name,
 * what the recognizer is to read on that page. openFromPage opens the web page, makes the student
 * or teacher bridge call and builds the HomeWorkResultActivity it starts. signIn must run before
 * openFromPage, because the screen takes the user from SpUtil. Callback records what the screen
 * hands back to the page, and RefreshWatcher records the list refresh sent over the default
 * EventBus.
 */
package com.calvevan.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvevan.summer.activity.HomeWorkDetailsActivity;
import com.calvevan.summer.activity.HomeWorkResultActivity;
import com.calvevan.summer.fragment.HomeWorkResultFragment;
import com.calvevan.summer.view.CorrectDialogView;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.webframework.view.CompletionHandler;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The summer self-check, started by the homework page through the bridge: the student's marked
 * pages and submission, marking a question on the details screen, and the teacher's
 * view and like.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {
    private String page1;
    private String page2;

    /** The two photographed pages, on the file server, and what the recognizer reads on each. */
    @Before
    public void setUp() throws Exception {
        // The server must be running and the app pointed at it before any upload, since upload
        // builds its URL from the server's base URL.
        TestHost.pointAppAtServer();
        page1 = upload("page1.png");
        page2 = upload("page2.png");
        JsonObject read = TestHost.server().store.raw.getAsJsonObject("summer").getAsJsonObject("handwriting");
        // The recognizer result is keyed by the file name only, the text after the last '/'; a URL
        // ending in "/x/abc.png" gives the key "abc.png". Gson's lenient parser accepts the single
        // quotes and unquoted keys.
        read.add(page1.substring(page1.lastIndexOf('/') + 1), JsonParser.parseString("{s1: 'B', s2: 'C', s3: '1, 2, 3, 4, 6, 12'}"));
        // An empty object means nothing is read on the second page, so all the counts come from
        // the first page.
        read.add(page2.substring(page2.lastIndexOf('/') + 1), new JsonObject());
    }

    /**
     * Posts one multipart file part and returns the first entry's friendly_url from the JSON array
     * the server answers with. Both pages send the same image bytes under different file names.
     */
    private static String upload(String name) throws Exception {
        byte[] photo = Files.readAllBytes(Paths.get("src/main/res/drawable-xhdpi/guide_1.png"));
        HttpURLConnection c = (HttpURLConnection) new URL(TestHost.server().baseUrl() + "upload?dir=photo").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            // The part header is written in ISO-8859-1 so each character is one byte. The "b0"
            // boundary must match the Content-Type header, or the server cannot split the body.
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(photo);
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject().get("friendly_url").getAsString();
        }
    }

    private static void signIn(long userId, long roleId) {
        // The user is built from JSON, so userId is stored as a string and the name as "u"
        // followed by the id; the tests pass role 1 for the student and 2 for the teacher.
        SpUtil.setUser(new Gson().fromJson("{\"userId\":\"" + userId + "\",\"name\":\"u" + userId + "\"}", UserEntity.class));
        SpUtil.setUserId(userId);
        SpUtil.setRoleId(roleId);
    }

    /** The page's bridge call, and the screen it starts. */
    private HomeWorkResultActivity openFromPage(String method, String params, Callback callback) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageActivity.openWebPage(host, TestHost.server().h5Domain() + "work.html", "作业");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        JsApi bridge = page.getWebPageFrgment().getJsApi();
        // Any method other than "stu" makes the teacher call. Each single quote in params becomes
        // a double quote, so no value may contain an apostrophe.
        if (method.equals("stu")) {
            bridge.stuWorkSelfCheck(params.replace('\'', '"'), callback);
        } else {
            bridge.teaWorkSelfCheck(params.replace('\'', '"'), callback);
        }
        // The bridge call must start HomeWorkResultActivity at once; the assertion fails
        // otherwise, before the screen is built.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeWorkResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeWorkResultActivity.class, next).setup().get();
    }

    /**
     * Status 0 opens the pages for marking and 1 opens them as already submitted. receiverId and
     * imageArray carry the two uploaded URLs in page order.
     */
    private String studentParams(int status) {
        return "{'workId':80,'releaseId':90,'taskId':801,'status':" + status + ",'index':0,'receiverId':101,"
                + "'imageArray':['" + page1 + "','" + page2 + "']}";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void studentSelfCheckMarksThePhotosAndSubmits() {
        signIn(1001, 1);
        Callback page = new Callback();
        HomeWorkResultActivity result = openFromPage("stu", studentParams(0), page);
        // s1 read "B" (right), s2 read "C" (wrong), s3 a written answer left to the student.
        TestHost.waitFor(() -> "1".equals(text(result, R.id.tv_right_answer)));
        assertEquals("1", text(result, R.id.tv_error_num));
        assertEquals("1", text(result, R.id.tv_other_num));
        assertEquals("0", text(result, R.id.tv_all_error_num));

        // The watcher is registered before the submit click so the refresh posted during
        // submission is caught. It is unregistered in finally so it does not stay on the shared
        // default bus for later tests.
        RefreshWatcher refresh = new RefreshWatcher();
        EventBus.getDefault().register(refresh);
        try {
            TestHost.click(result.findViewById(R.id.btn_post));
            // Submitting asks for confirmation first; only the dialog's confirm button sends the
            // work and answers the page with "success".
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            TestHost.waitFor(() -> "success".equals(page.value));
            assertTrue(refresh.seen);
            assertTrue(result.isFinishing());
        } finally {
            EventBus.getDefault().unregister(refresh);
        }

        // Opened again as submitted, the saved pages come back read-only.
        HomeWorkResultActivity again = openFromPage("stu", studentParams(1), new Callback());
        // In submitted mode the right count appears in a separate view, tv_right_answer_check, and
        // the post button is hidden.
        TestHost.waitFor(() -> "1".equals(text(again, R.id.tv_right_answer_check)));
        assertEquals(View.GONE, again.findViewById(R.id.btn_post).getVisibility());
    }

    @Test
    public void markingAQuestionUpdatesTheCounts() throws Exception {
        signIn(1001, 1);
        HomeWorkResultActivity result = openFromPage("stu", studentParams(0), new Callback());
        TestHost.waitFor(() -> "1".equals(text(result, R.id.tv_other_num)));
        HomeWorkResultFragment first = null;
        // The first HomeWorkResultFragment found in the manager's list is kept, and later matches
        // are skipped by the null check.
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeWorkResultFragment && first == null) first = (HomeWorkResultFragment) f;
        }
        assertNotNull(first);
        // A tap on the third tag (the written answer) opens its details.
        first.setOnIconTagClickListener(2);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(HomeWorkDetailsActivity.class.getName(), next.getComponent().getClassName());
        HomeWorkDetailsActivity details = Robolectric.buildActivity(HomeWorkDetailsActivity.class, next).setup().get();
        // The tags are laid on the photo once it has loaded.
        TestHost.waitFor(() -> ((ViewGroup) details.findViewById(R.id.imageDragLayout)).getChildCount() > 3);

        // Marking the written answer right moves it from the "other" count to the right count:
        // right goes from 1 to 2 and other from 1 to 0.
        TestHost.click(details.findViewById(R.id.btn_subject_right));
        TestHost.waitFor(() -> "2".equals(text(result, R.id.tv_right_answer)));
        assertEquals("0", text(result, R.id.tv_other_num));

        // The second tag, a choice read as "C" whose key is "B": the options start at what was
        // read, and choosing the key there marks it right.
        Thread.sleep(1100);
        first.setOnIconTagClickListener(1);
        HomeWorkDetailsActivity choice = Robolectric.buildActivity(HomeWorkDetailsActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        TestHost.waitFor(() -> ((ViewGroup) choice.findViewById(R.id.imageDragLayout)).getChildCount() > 3);
        // The objective-answer button opens a CorrectDialogView instead of marking at once;
        // getOption reports the option it starts on.
        TestHost.click(choice.findViewById(R.id.btn_objective_right));
        CorrectDialogView options = (CorrectDialogView) ShadowDialog.getLatestDialog();
        assertEquals("C", options.getOption());
        ((ViewGroup) options.findViewById(R.id.flow_topic_layout)).getChildAt(1).performClick();
        options.findViewById(R.id.btn_confirm).performClick();
        // After the second option is chosen and confirmed, the right count goes from 2 to 3 and
        // the error count from 1 to 0.
        TestHost.waitFor(() -> "3".equals(text(result, R.id.tv_right_answer)));
        assertEquals("0", text(result, R.id.tv_error_num));
    }

    @Test
    public void teacherSeesTheSelfCheckAndLikesIt() throws Exception {
        // The student's submitted self-check, as the app posts it.
        post("work/matchingexercises/add-student-work", "{'workId':80,'releaseId':90,'classId':101,'taskId':801,'studentId':1001,'state':3,'useTime':0,"
                + "'questionCommitResult':[{'image':'" + page1 + "','questions':[{'region':'40,60,120,40','type':'单选题','answer':{'content':'B','correct':1}}]}]}");
        signIn(2001, 2);
        Callback page = new Callback();
        // The teacher call names the student by userId and, unlike the student call, sends no
        // image list or status.
        HomeWorkResultActivity result = openFromPage("tea", "{'userId':1001,'workId':80,'releaseId':90,'taskId':801,'index':0}", page);
        Button good = result.findViewById(R.id.btn_good);
        // The like button is checked only after a fragment exists, that is, once the saved pages
        // have loaded.
        TestHost.waitFor(() -> result.getSupportFragmentManager().getFragments().size() > 0);
        assertEquals(View.VISIBLE, good.getVisibility());

        TestHost.click(good);
        TestHost.waitFor(() -> "已点赞".contentEquals(good.getText()));
        // Liking answers the page with type 1 and the teacher's id as a string. A second tap
        // unlikes with type 2, and the screen stays open throughout.
        assertEquals("{\"type\":1,\"userId\":\"2001\"}", page.value);
        TestHost.click(good);
        TestHost.waitFor(() -> "点赞".contentEquals(good.getText()));
        assertEquals("{\"type\":2,\"userId\":\"2001\"}", page.value);
        assertFalse(result.isFinishing());
    }

    /**
     * Single quotes in json become double quotes before sending. Anything other than HTTP 200
     * fails the test.
     */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestHost.server().appDomain() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
    }

    /** The page's side of the waiting bridge call. */
    static class Callback implements CompletionHandler<String> {
        /**
         * Stays null until the screen answers, so waits can tell "not yet called" apart from an
         * answer with no value, which complete() stores as an empty string.
         */
        String value;

        @Override
        public void complete(String retValue) {
            value = retValue;
        }

        @Override
        public void complete() {
            value = "";
        }

        /**
         * Progress updates are ignored; only the final answer matters to these tests.
         */
        @Override
        public void setProgressData(String value) {
        }
    }

    /** The homework list's refresh, as the work module receives it. */
    public static class RefreshWatcher {
        /**
         * EventBus finds the handler by reflection, so the class and method are public. Any
         * WebFrameEvent sets seen, whatever it carries.
         */
        boolean seen;

        @Subscribe
        public void onEvent(com.calvevan.webframework.event.WebFrameEvent event) {
            seen = true;
        }
    }
}
