/*
 * Prepares a string for URL decoding: each % not followed by two hex digits becomes %25 and each +
 * becomes %2B, so both survive decoding literally.
 */
package com.calvevan.summer.utils

object URLDecoderUtils {
    fun replacer(data: String): String {
        var returnData = data
        try {
            returnData = returnData.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
            returnData = returnData.replace("\\+".toRegex(), "%2B")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return returnData
    }
}
