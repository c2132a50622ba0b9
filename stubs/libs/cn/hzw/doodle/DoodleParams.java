package cn.hzw.doodle;

import android.app.Activity;

import cn.hzw.doodle.core.IDoodle;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  the doodle screen's settings, and an optional hook that shows its dialogs instead.
 */
public class DoodleParams {
    public String mSavePath;
    public boolean mSavePathIsDir;
    public boolean mIsDrawableOutside;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
    public float mZoomerScale = 2.5f;

    public enum DialogType {
        SAVE, CLEAR_ALL, COLOR_PICKER
    }

    public interface DialogInterceptor {
        boolean onShow(Activity activity, IDoodle doodle, DialogType dialogType);
    }

    private static DialogInterceptor sDialogInterceptor;

    public static DialogInterceptor getDialogInterceptor() {
        return sDialogInterceptor;
    }

    public static void setDialogInterceptor(DialogInterceptor interceptor) {
        sDialogInterceptor = interceptor;
    }
}
