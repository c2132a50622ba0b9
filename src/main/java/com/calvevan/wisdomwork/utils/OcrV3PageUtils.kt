package com.calvevan.wisdomwork.utils

import java.security.MessageDigest

/** The Youdao v3 signature's parts: the shortened input and the SHA-256 digest. */
object OcrV3PageUtils {

    /** The input itself up to 20 characters, else its first 10 characters, its length and its last 10. */
    @JvmStatic
    fun truncate(q: String): String {
        val len = q.length
        return if (len <= 20) q else q.substring(0, 10) + len + q.substring(len - 10, len)
    }

    /** The SHA-256 digest of the UTF-8 text, as lower-case hex. */
    @JvmStatic
    fun getDigest(string: String): String =
        MessageDigest.getInstance("SHA-256").digest(string.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
