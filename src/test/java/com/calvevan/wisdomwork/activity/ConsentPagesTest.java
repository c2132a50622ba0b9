/*
 * Checks that the agreement and privacy links on the login screen start WebPageActivity with a
 * key_url built from the stub server's H5 domain, and that the web page screen loads that URL into
 * its web view. Consent is accepted first through TestHost so the links can be used. Navigation is
 * never real: the test reads the intents Robolectric's shadow records and replays one into a new
 * activity.
 */
package com.calvevan.wisdomwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvevan.webframework.WebPageActivity;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.TestHost;
import com.project.common.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The consent pages: the agreement and privacy links open the web page screen with their
 * pages on the H5 domain.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentPagesTest {

    @Test
    public void agreementAndPrivacyOpenTheirPages() throws Exception {
        StubServer server = TestHost.pointAppAtServer();
        TestHost.acceptConsent();
        // setup() drives the activity through create, start and resume, so its views and click
        // listeners exist before the clicks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        TestHost.click(login.findViewById(R.id.tv_service));
        // getNextStartedActivity removes the intent it returns, so this start is used up and the
        // later call reads only the privacy intent.
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(server.h5Domain() + "qdxt/static/html/ai-agreement.html", agreement.getStringExtra("key_url"));
        // The captured intent is replayed into a fresh WebPageActivity to check that key_url
        // reaches the web view, read back as the shadow's last loaded URL.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, agreement).setup().get();
        assertEquals(server.h5Domain() + "qdxt/static/html/ai-agreement.html",
                shadowOf(page.getWebPageFrgment().dWebView).getLastLoadedUrl());

        // The links refuse a second tap within a second.
        Thread.sleep(1100);
        // The sleep above lasts 1100 ms in real time, 100 ms past the one-second window, so this
        // tap counts and a started intent exists to read.
        TestHost.click(login.findViewById(R.id.tv_private));
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(server.h5Domain() + "qdxt/static/html/ai-private.html", privacy.getStringExtra("key_url"));
        // The privacy intent also carries a title extra, compared here with the expected page
        // title.
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }
}
