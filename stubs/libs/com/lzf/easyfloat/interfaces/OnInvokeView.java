// Stand-in for EasyFloat (not served by any registry): callback with the float's inflated layout.
package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Receives the float's root view once it has been inflated. */
public interface OnInvokeView {
    void invoke(View view);
}
