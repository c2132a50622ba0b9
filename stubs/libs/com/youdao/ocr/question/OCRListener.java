// Stand-in for the Youdao OCR SDK (not served by any registry): the question-search callback.
package com.youdao.ocr.question;

/** Told the search result (JSON text) or the failure. */
public interface OCRListener {
    void onResult(String result);

    void onError(OcrErrorCode error);
}
