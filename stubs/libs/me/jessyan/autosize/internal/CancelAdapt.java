// Stand-in for AndroidAutoSize (not served by any registry): marker for screens that opt out of adaptation.
package me.jessyan.autosize.internal;

/** Implemented by activities that are not adapted. */
public interface CancelAdapt {
}
