// Stand-in for PictureSelector 2.x (not served by any registry): the selection-mode constants the app uses.
package com.luck.picture.lib.config;

/** Constants for PictureSelectionModel.selectionMode. */
public final class PictureConfig {
    private PictureConfig() {
    }

    /** One item only. */
    public static final int SINGLE = 1;
    /** Several items (up to maxSelectNum). */
    public static final int MULTIPLE = 2;
}
