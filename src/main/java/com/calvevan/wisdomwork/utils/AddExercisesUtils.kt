/*
 * Its only helper returns the input unchanged, null included.
 */
package com.calvevan.wisdomwork.utils

object AddExercisesUtils {

    fun subString(input: String?): String? {
        return input
    }
}
