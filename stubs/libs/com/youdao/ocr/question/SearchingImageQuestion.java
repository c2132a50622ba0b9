// Stand-in for the Youdao OCR SDK (not served by any registry): the cloud question search cannot be had, every search fails.
package com.youdao.ocr.question;

import android.os.Handler;
import android.os.Looper;

/** Photo question search. The cloud service is not reachable: every search reports onError. */
public class SearchingImageQuestion {
    private final OCRParameters parameters;

    private SearchingImageQuestion(OCRParameters parameters) {
        this.parameters = parameters;
    }

    public static SearchingImageQuestion getInstance(OCRParameters parameters) {
        return new SearchingImageQuestion(parameters);
    }

    /** Reports onError(SERVICE_UNAVAILABLE) to the listener on the main thread. */
    public void startSearching(String base64Image, final OCRListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(OcrErrorCode.SERVICE_UNAVAILABLE);
            }
        });
    }
}
