// Stand-in for AndroidAutoSize (not served by any registry): screens that pick their own adaptation base.
package me.jessyan.autosize.internal;

/** Implemented by activities that choose their own adaptation. */
public interface CustomAdapt {
    /** Adapt on the width (true) or the height (false). */
    boolean isBaseOnWidth();

    /** The design size in dp on the chosen side. */
    float getSizeInDp();
}
