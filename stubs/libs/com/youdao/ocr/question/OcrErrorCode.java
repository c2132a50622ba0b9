// Stand-in for the Youdao OCR SDK (not served by any registry): why a question search failed.
package com.youdao.ocr.question;

/** Search failure reasons. */
public enum OcrErrorCode {
    /** The cloud search service cannot be reached from this build. */
    SERVICE_UNAVAILABLE
}
