// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView, not served by any registry).
package com.bigkoo.pickerview.listener;

/** Told when the picker closes, confirmed or not. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
