/*
 * Captures the generic type List<List<String>> for Gson, which erasure would otherwise lose.
 */
package com.calvevan.sheet.activity

import com.google.gson.reflect.TypeToken

internal class AnswerListTypeToken : TypeToken<List<List<String>>>()
