// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView, not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen row of each wheel when the picker is confirmed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
