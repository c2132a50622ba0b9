// Stand-in for the Youdao OCR SDK (not served by any registry): why a question search failed.
package com.youdao.ocr.question;

/** Search failure reasons. */
public enum OcrErrorCode {
    /** The search could not be had: no youdao.host setting, or the call failed. */
    SERVICE_UNAVAILABLE,
    /** The picture shows no question the search knows: the reply holds none. */
    NOTHING_RECOGNISED
}
