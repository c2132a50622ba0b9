package com.calvevan.webframework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvevan.webframework.view.CompletionHandler;

import org.robolectric.Robolectric;

/** Opens H5 pages as the app does, and stands for the page's side of the bridge. */
final class WebPages {

    private WebPages() {
    }

    static WebPageActivity open(Intent intent) {
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The intent WebPageActivity.openWebPage(ctx, url, title) starts. */
    static WebPageActivity open(String url, String title) {
        Activity from = host();
        WebPageActivity.openWebPage(from, url, title);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** An activity to start screens from, as the app's screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The last script the native side ran in the page (callHandler and callbacks). */
    static String lastScript(WebPageActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page.getWebPageFrgment().dWebView).getLastEvaluatedJavascript();
    }

    /** Turns 'single quoted' JSON into the JSON a page sends. */
    static String json(String s) {
        return s.replace('\'', '"');
    }

    /** A page's callback of an async bridge method. */
    static class Callback implements CompletionHandler<String> {
        String value;
        String progress;

        @Override
        public void complete(String retValue) {
            value = retValue;
        }

        @Override
        public void complete() {
            value = "";
        }

        @Override
        public void setProgressData(String value) {
            progress = value;
        }
    }
}
