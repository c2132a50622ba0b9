// Stand-in for PictureSelector 2.x (not served by any registry): the media kinds the app asks the picker for.
package com.luck.picture.lib.config;

/** Media kinds passed to PictureSelector.openGallery / openCamera. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Pictures: the system picker is asked for "image/*", the camera takes a photo. */
    public static int ofImage() {
        return 1;
    }

    /** Videos: the system picker is asked for "video/*", the camera records a video. */
    public static int ofVideo() {
        return 2;
    }
}
