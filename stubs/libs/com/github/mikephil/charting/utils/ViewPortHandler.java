/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.utils;

/** The drawing area of a chart, handed to value formatters. */
public class ViewPortHandler {
}
