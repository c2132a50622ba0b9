package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the whiteboard's camera preview (a device). There is no camera here: the preview
 * is an empty view, and a photograph is never taken (photograph() is false, no picture comes).
 */
public class PhotographView extends View {

    public interface OnPhotographListener {
        void onPhotographComplete(Bitmap bitmap);
    }

    private OnPhotographListener listener;

    public PhotographView(Context context) {
        super(context);
    }

    public void setOnPhotographListener(OnPhotographListener listener) {
        this.listener = listener;
    }

    public boolean photograph() {
        return false;
    }

    public boolean rotateCamera() {
        return false;
    }

    public int getCameraWidth() {
        return 1280;
    }

    public int getCameraHeight() {
        return 720;
    }

    public void dispose() {
        listener = null;
    }
}
