// Stand-in for PictureSelector 2.x (not served by any registry): picks through the system picker / camera apps.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: create(host).openGallery(mime) / openCamera(mime) ... forResult(requestCode) starts
 * the system picker (ACTION_GET_CONTENT) or a camera app (ACTION_IMAGE_CAPTURE /
 * ACTION_VIDEO_CAPTURE) for a result on the host; obtainMultipleResult turns the returned Intent
 * into LocalMedia items whose path and compressPath are readable files.
 */
public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    // What the last forResult started, read back by obtainMultipleResult.
    private static Context lastContext;
    private static File lastCameraFile;
    private static int lastMaxCount = Integer.MAX_VALUE;
    private static String lastMimeType = "image/*";

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Picks existing media of the given kind (PictureMimeType) with the system picker. */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, false);
    }

    /** Takes a photo or records a video (PictureMimeType) with a camera app. */
    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, true);
    }

    /** Starts a preview model with the given theme (the theme is not applied: no own UI). */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, 0, false).theme(themeStyleId);
    }

    /**
     * Reads the result of the last forResult: for the camera, the file it was told to write (or
     * the thumbnail it returned); for the picker, the data Uri / ClipData, copied into the cache
     * when not a plain file. Never null; empty when nothing usable came back.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Context context;
        File cameraFile;
        int max;
        String mime;
        synchronized (PictureSelector.class) {
            context = lastContext;
            cameraFile = lastCameraFile;
            max = lastMaxCount;
            mime = lastMimeType;
            lastCameraFile = null;
        }
        if (cameraFile != null) {
            if (cameraFile.isFile() && cameraFile.length() > 0) {
                result.add(media(cameraFile.getAbsolutePath()));
                return result;
            }
            Bundle extras = data != null ? data.getExtras() : null;
            Object thumb = extras != null ? extras.get("data") : null;
            if (thumb instanceof Bitmap && writeJpeg((Bitmap) thumb, cameraFile)) {
                result.add(media(cameraFile.getAbsolutePath()));
                return result;
            }
        }
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri u = clip.getItemAt(i).getUri();
                if (u != null && !uris.contains(u)) {
                    uris.add(u);
                }
            }
        }
        Uri single = data.getData();
        if (single != null && !uris.contains(single)) {
            uris.add(single);
        }
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            String path = toReadableFile(context, uri, mime, result.size());
            if (path != null) {
                result.add(media(path));
            }
        }
        return result;
    }

    // ---- used by PictureSelectionModel ----

    Context hostContext() {
        if (activity != null) {
            return activity;
        }
        return fragment != null ? fragment.getActivity() : null;
    }

    void startForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** When nothing could be started, an Activity host still gets a cancelled result. */
    void reportCancelled(int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            int flags = android.app.PendingIntent.FLAG_ONE_SHOT
                    | (android.os.Build.VERSION.SDK_INT >= 23 ? android.app.PendingIntent.FLAG_IMMUTABLE : 0);
            activity.createPendingResult(requestCode, new Intent(), flags).send(Activity.RESULT_CANCELED);
        } catch (Exception ignored) {
            // no way to report it; the host simply gets no result
        }
    }

    static synchronized void remember(Context context, File cameraFile, int maxCount, String mimeType) {
        lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastCameraFile = cameraFile;
        lastMaxCount = maxCount < 1 ? 1 : maxCount;
        lastMimeType = mimeType;
    }

    static File cacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "picture_selector");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        return dir;
    }

    // ---- helpers ----

    private static LocalMedia media(String path) {
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setCompressPath(path);
        return m;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static String toReadableFile(Context context, Uri uri, String requestedMime, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String p = uri.getPath();
            if (p != null && new File(p).canRead()) {
                return p;
            }
        }
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String ext = extensionOf(resolver, uri, requestedMime);
        File out = new File(cacheDir(context), "PS_" + System.currentTimeMillis() + "_" + index + ext);
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            //noinspection ResultOfMethodCallIgnored
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    private static String extensionOf(ContentResolver resolver, Uri uri, String requestedMime) {
        String name = null;
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                name = c.getString(0);
            }
        } catch (RuntimeException ignored) {
            // provider without display names
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name != null) {
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1 && name.length() - dot <= 6) {
                return name.substring(dot).toLowerCase();
            }
        }
        String type = null;
        try {
            type = resolver.getType(uri);
        } catch (RuntimeException ignored) {
            // unknown type
        }
        String ext = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
        if (!TextUtils.isEmpty(ext)) {
            return "." + ext;
        }
        return requestedMime != null && requestedMime.startsWith("video") ? ".mp4" : ".jpg";
    }
}
