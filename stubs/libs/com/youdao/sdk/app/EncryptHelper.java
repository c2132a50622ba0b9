// Stand-in for the Youdao OCR SDK (not served by any registry): the Base64 helper the app encodes images with.
package com.youdao.sdk.app;

import android.util.Base64;

/** Encoding helpers. */
public final class EncryptHelper {
    private EncryptHelper() {
    }

    /** Base64 of the bytes without line breaks; "" for null. */
    public static String getBase64(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
