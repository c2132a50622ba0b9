// Stand-in for the Tiny image compression library (com.zxy.android:tiny, not served by any registry):
// a bitmap scaled to the baseline edge and written as JPEG, lowering the quality until the file fits
// the size in KB, into the app's cache folder.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The library's Tiny must be given the Application through init before use. This stub has no init
 * and finds the Application by reflection instead.
 */
public final class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BitmapSource source(Bitmap bitmap) {
        return new BitmapSource(bitmap);
    }

    /** Largest size in KB and the longest edge in pixels. */
    public static class FileCompressOptions {
        /**
         * The library's options also hold quality, config and outfile, which this stub lacks, so
         * the JPEG quality always starts at 90 here.
         */
        public float size;
        public int baseline;
    }

    public static final class BitmapSource {
        private final Bitmap bitmap;

        BitmapSource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public FileCompress asFile() {
            return new FileCompress(bitmap);
        }
    }

    public static final class FileCompress {
        private final Bitmap bitmap;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompress(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public FileCompress withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public FileResult compressSync() {
            FileResult result = new FileResult();
            try {
                Bitmap scaled = bitmap;
                int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (options.baseline > 0 && edge > options.baseline) {
                    float f = (float) options.baseline / edge;
                    scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * f),
                            Math.round(bitmap.getHeight() * f), true);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int quality = 90;
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
                while (options.size > 0 && out.size() > options.size * 1024 && quality > 10) {
                    out.reset();
                    quality -= 10;
                    scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                File dir = new File(app.getCacheDir(), "tiny");
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    out.writeTo(fos);
                }
                result.success = true;
                result.outfile = file.getAbsolutePath();
            } catch (IOException | ReflectiveOperationException e) {
                result.throwable = e;
            }
            return result;
        }
    }

    public static final class FileResult {
        public boolean success;
        public String outfile;
        public Throwable throwable;
    }
}
