/*
 * Hashes text through MessageDigest and rethrows any failure as an IllegalStateException.
 */
package com.calvevan.recordlesson.util;

import java.security.MessageDigest;

public class MD5 {

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String getMD5Str(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff turns each signed byte into an int from 0 to 255, printed as
            // exactly two hex digits, so -1 becomes ff.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
