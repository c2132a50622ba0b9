package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  the view's owner: ready once laid out, and the saved picture.
 */
public interface IDoodleListener {
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
