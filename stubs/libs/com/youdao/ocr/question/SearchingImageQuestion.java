// Stand-in for the Youdao OCR SDK (not served by any registry): the question search posts the image to the OCR cloud's
// stand-in on the host the setting youdao.host (a system property) names; with no such setting the search fails,
// and a reply that holds no question is told as nothing recognised.
package com.youdao.ocr.question;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Photo question search: the cloud's JSON reply goes to onResult, a failure or an empty reply to onError, on the main thread. */
public class SearchingImageQuestion {
    private final OCRParameters parameters;

    private SearchingImageQuestion(OCRParameters parameters) {
        this.parameters = parameters;
    }

    public static SearchingImageQuestion getInstance(OCRParameters parameters) {
        return new SearchingImageQuestion(parameters);
    }

    /** Posts the base64 image (form field q) to the search and tells the listener its reply. */
    public void startSearching(final String base64Image, final OCRListener listener) {
        if (listener == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final String host = System.getProperty("youdao.host");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                boolean none = false;
                try {
                    if (host != null) {
                        reply = post(host + "ocr_question", "q=" + URLEncoder.encode(base64Image, "UTF-8"));
                        JSONArray questions = reply == null ? null : new JSONObject(reply).optJSONArray("questions");
                        none = questions != null && questions.length() == 0;
                    }
                } catch (IOException | JSONException e) {
                    reply = null;
                }
                final String result = reply;
                final boolean nothing = none;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onError(OcrErrorCode.SERVICE_UNAVAILABLE);
                        } else if (nothing) {
                            listener.onError(OcrErrorCode.NOTHING_RECOGNISED);
                        } else {
                            listener.onResult(result);
                        }
                    }
                });
            }
        }, "youdao-search").start();
    }

    private String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(parameters.timeout);
        c.setReadTimeout(parameters.timeout);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
