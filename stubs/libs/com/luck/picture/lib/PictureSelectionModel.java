// Stand-in for PictureSelector 2.x (not served by any registry): the chained options the app sets before forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * Options for one picker / camera launch. Only the count, selection mode and video length change
 * what the system apps are asked for; theme, crop, compress and display options are kept but have
 * no effect (there is no own picker UI: path and compressPath are the picked file).
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private final boolean camera;

    private int themeStyleId;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean previewImage = true;
    private boolean isCamera = true;
    private boolean enableCrop;
    private boolean compress;
    private boolean freeStyleCropEnabled;
    private boolean hideBottomControls;
    private boolean showCropFrame;
    private boolean showCropGrid;
    private boolean openClickSound;
    private int cropCompressQuality = 90;
    private int minimumCompressSize;
    private boolean rotateEnabled;
    private boolean scaleEnabled;
    private boolean circleDimmedLayer;
    private int cropWidth;
    private int cropHeight;
    private int aspectRatioX;
    private int aspectRatioY;
    private int recordVideoSecond;

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        this.freeStyleCropEnabled = freeStyleCropEnabled;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        this.hideBottomControls = hideBottomControls;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        this.openClickSound = openClickSound;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int cropCompressQuality) {
        this.cropCompressQuality = cropCompressQuality;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
        this.minimumCompressSize = minimumCompressSize;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    /** Longest video the camera app should record, in seconds (0 = no limit). */
    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /**
     * Starts the camera app (writing to a file under the app's external cache dir) or the system
     * picker for a result on the host under requestCode. Read the result with
     * PictureSelector.obtainMultipleResult.
     */
    public void forResult(int requestCode) {
        Context context = selector.hostContext();
        if (context == null) {
            return;
        }
        boolean video = chooseMode == 2;
        String mime = video ? "video/*" : "image/*";
        if (camera) {
            File file = new File(PictureSelector.cacheDir(context),
                    (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (video && recordVideoSecond > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            PictureSelector.remember(context, file, 1, mime);
            try {
                selector.startForResult(intent, requestCode);
            } catch (RuntimeException exposedOrMissing) {
                // A file:// Uri may be refused (FileUriExposedException); try once more without
                // it, the camera app then returns a thumbnail in the "data" extra.
                intent.removeExtra(MediaStore.EXTRA_OUTPUT);
                try {
                    selector.startForResult(intent, requestCode);
                } catch (RuntimeException noCamera) {
                    PictureSelector.remember(context, null, 1, mime);
                    selector.reportCancelled(requestCode);
                }
            }
        } else {
            boolean multiple = selectionMode != PictureConfig.SINGLE && maxSelectNum > 1;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mime);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (multiple) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            PictureSelector.remember(context, null, multiple ? maxSelectNum : 1, mime);
            try {
                selector.startForResult(intent, requestCode);
            } catch (RuntimeException noPicker) {
                selector.reportCancelled(requestCode);
            }
        }
    }

    /**
     * Shows the item at position (or the first one) with whatever app views it (ACTION_VIEW).
     * Does nothing when the list is empty or no app can show it.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Context context = selector.hostContext();
        if (context == null || medias == null || medias.isEmpty()) {
            return;
        }
        LocalMedia media = medias.get(position >= 0 && position < medias.size() ? position : 0);
        String path = media != null ? media.getPath() : null;
        if (path == null || path.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (path.startsWith("/")) {
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        } else {
            intent.setData(Uri.parse(path));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no viewer app, or a file:// Uri refused by the platform
        }
    }
}
