/*
 * A single-method callback, onTimeOver, with no arguments and no result, so it can be given as a
 * lambda.
 */
package com.calvevan.work.utils;

public interface TimeOverListener {
    void onTimeOver();
}
