package cn.renrador.views.view;

import android.graphics.Canvas;

/**
 * A view the recorder draws into a video frame.
 */
public interface IRecordView {
    void onRecordDraw(Canvas canvas, float scale);
}
