/*
 * Sends HTTP calls from a test with OkHttp, outside the app's own network code. post sends JSON to
 * a path under the app domain that TestHost reports and returns the body text. It turns IO
 * failures into IllegalStateException. get fetches an absolute URL and fails the test unless the
 * status is 200.
 */
package com.calvevan.work;

import com.calvevan.wisdomwork.TestHost;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Calls the stand-in server as another client would (another student's device or screen). */
final class WorkServer {
    private WorkServer() {
    }

    static String post(String apiPath, String json) {
        Request request = new Request.Builder().url(TestHost.server().appDomain() + apiPath)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes served at this address. */
    static byte[] get(String url) throws java.io.IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            org.junit.Assert.assertEquals(200, response.code());
            return response.body().bytes();
        }
    }
}
