package com.calvevan.wisdomwork.teacher.activity

/**
 * Negative, so the offset counts back in days: -7 is one week before.
 */
const val DEFAULT_DIFF_DAY = -7
