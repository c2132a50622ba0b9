// Stand-in for PhotoView (com.github.chrisbanes, not served by any registry).
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/** The displayed image's bounds after each zoom or new image. */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
