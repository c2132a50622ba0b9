// Stand-in for PictureSelector 2.x (not served by any registry): one picked or previewed media item.
package com.luck.picture.lib.entity;

/**
 * One media item. For picked items both path and compressPath are a readable file path (content
 * streams are copied into the app's cache first); for preview lists the app sets the path itself.
 */
public class LocalMedia {
    private String path;
    private String compressPath;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
