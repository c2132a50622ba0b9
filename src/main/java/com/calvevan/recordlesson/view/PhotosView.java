/*
 * Holds PhotoView children and forwards recording draws to each in child order, so later children
 * paint over earlier ones. Tag lookup and disposal cast every child to PhotoView.
 */
package com.calvevan.recordlesson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.renrador.views.view.IRecordView;

public class PhotosView extends RelativeLayout implements IRecordView {

    public PhotosView(Context context) {
        super(context);
    }



    @Override
    public void onRecordDraw(Canvas canvas, float ratio) {
        int count = getChildCount();
        PhotoView photoView = null;
        for (int i = 0; i < count; i++) {
            photoView = (PhotoView) getChildAt(i);
            if (photoView != null)
                photoView.onRecordDraw(canvas, ratio);
        }
    }

    /**
     * Returns the last child whose tag equals key, or null for an empty key or no match.
     */
    public PhotoView containsTag(String key) {
        PhotoView photoView = null;
        if (!TextUtils.isEmpty(key)) {
            View view;
            for (int i = 0; i < getChildCount(); i++) {
                view = getChildAt(i);
                if (key.equals(view.getTag())) {
                    photoView = (PhotoView) view;
                }
            }
        }
        return photoView;
    }

    public void disposePhotos() {
        PhotoView photoView = null;
        // Child 0 is taken each time because removal shifts the rest down; each child's bitmap and
        // byte copy are released before it is removed.
        while (getChildCount() > 0) {
            photoView = (PhotoView) getChildAt(0);
            photoView.release();
            removeView(photoView);
        }
    }
}
