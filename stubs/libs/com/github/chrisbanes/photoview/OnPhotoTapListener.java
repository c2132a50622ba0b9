// Stand-in for PhotoView (com.github.chrisbanes, not served by any registry).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the image, as fractions (0..1) of its displayed width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
