/*
 * Declares two string key constants so callers can share the same key literals.
 */
package com.calvevan.recordlesson.util

object Constant {
    const val FORMAT_TYPE = "formatType"
    const val USER_ID = "userId"
}
