/*
 * Launches the PictureSelector library's gallery, camera and external preview screens from an
 * Activity or a Fragment, turning the project's parameter entities into the library's builder
 * calls. Each picker method follows the same path: it falls back to a default-constructed
 * parameter entity when none is given, picks the PictureSelector factory by the caller's runtime
 * type, chains the options, then calls forResult with the caller's request code so the chosen
 * media is delivered to that Activity or Fragment as an activity result. The methods keep no
 * shared state, so they can be called in any order. picturePreview differs: it takes only an
 * Activity and passes no request code.
 */
package com.calvevan.common.res.media;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.common.res.R;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;

import java.util.List;

 /**
  * Package-private class whose members are all static, so it is used without an instance.
  */
 class PictureSelectorUtils {

    /**
     * Opens an image-only gallery using the entity's selection limits, grid columns, camera tile,
     * crop and compression options. Free-style cropping is always switched on, whatever the entity
     * holds. A null entity means every option comes from PictureSelectorParamsEntity's defaults.
     */
    public static void selectImage(Object object, PictureSelectorParamsEntity entity, int requestCode) {
        if (entity == null) {
            entity = new PictureSelectorParamsEntity();
        }
        // Stays null when object is neither an Activity nor a Fragment, for example a plain
        // Context or null. The check below then skips the launch, so the call returns silently and
        // no result ever arrives for requestCode.
        PictureSelector pictureSelector = null;
        if (object instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) object);
        } else if (object instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) object);
        }
        if (pictureSelector != null) {
            // forResult launches the screen with whatever options were chained before it, so it
            // must stay the last call in the chain.
            pictureSelector
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_custom_style)
                    .maxSelectNum(entity.getMaxSelectNum())
                    .minSelectNum(entity.getMinSelectNum())
                    .imageSpanCount(entity.getImageSpanCount())
                    .selectionMode(entity.getSelectionMode())
                    .previewImage(entity.isPreviewImage())
                    .isCamera(entity.isCamera())
                    .enableCrop(entity.isEnableCrop())
                    .compress(entity.isCompress())
                    .freeStyleCropEnabled(true)
                    .hideBottomControls(entity.isHideBottomControls())
                    .showCropFrame(entity.isShowCropFrame())
                    .showCropGrid(entity.isShowCropGrid())
                    .openClickSound(entity.isOpenClickSound())
                    .cropCompressQuality(entity.getCropCompressQuality())
                    .minimumCompressSize(entity.getMinimumCompressSize())
                    .rotateEnabled(entity.isRotateEnabled())
                    .scaleEnabled(entity.isScaleEnabled())
                    .circleDimmedLayer(entity.isCircleDimmedLayer())
                    .cropWH(entity.getCropW(), entity.getCropH())
                    .withAspectRatio(entity.getRatioX(), entity.getRatioY())
                    .forResult(requestCode);
        }
    }

    /**
     * Opens the camera straight away for a single still photo. Unlike selectImage it skips the
     * selection-count, grid, camera-tile, circle-layer and cropWH settings and applies only the
     * crop, compression and aspect-ratio options.
     */
    public static void takePicture(Object object, PictureSelectorParamsEntity entity, int requestCode) {
        if (entity == null) {
            entity = new PictureSelectorParamsEntity();
        }
        PictureSelector pictureSelector = null;
        if (object instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) object);
        } else if (object instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) object);
        }
        if (pictureSelector != null) {
            pictureSelector
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_custom_style)
                    .enableCrop(entity.isEnableCrop())
                    .compress(entity.isCompress())
                    .freeStyleCropEnabled(true)
                    .hideBottomControls(entity.isHideBottomControls())
                    .showCropFrame(entity.isShowCropFrame())
                    .showCropGrid(entity.isShowCropGrid())
                    .openClickSound(entity.isOpenClickSound())
                    .cropCompressQuality(entity.getCropCompressQuality())
                    .minimumCompressSize(entity.getMinimumCompressSize())
                    .rotateEnabled(entity.isRotateEnabled())
                    .scaleEnabled(entity.isScaleEnabled())
                    .withAspectRatio(entity.getRatioX(), entity.getRatioY())
                    .forResult(requestCode);
        }
    }

     /**
      * Opens a video-only gallery from a VideoSelectorParamsEntity. Only the selection count,
      * grid, preview, camera tile and click sound are set; no crop or compression options apply to
      * videos here.
      */
     public static void selectVideo(Object object, VideoSelectorParamsEntity entity, int requestCode) {
         if (entity == null) {
             entity = new VideoSelectorParamsEntity();
         }
         PictureSelector pictureSelector = null;
         if (object instanceof Activity) {
             pictureSelector = PictureSelector.create((Activity) object);
         } else if (object instanceof Fragment) {
             pictureSelector = PictureSelector.create((Fragment) object);
         }
         if (pictureSelector != null) {
             pictureSelector
                     .openGallery(PictureMimeType.ofVideo())
                     .theme(R.style.picture_custom_style)
                     .maxSelectNum(entity.getMaxSelectNum())
                     .minSelectNum(entity.getMinSelectNum())
                     .imageSpanCount(entity.getImageSpanCount())
                     .selectionMode(entity.getSelectionMode())
                     .previewImage(entity.isPreviewImage())
                     .isCamera(entity.isCamera())
                     .openClickSound(entity.isOpenClickSound())
                     .forResult(requestCode);
         }
     }

     /**
      * Records a video with the camera, passing the entity's duration to recordVideoSecond as the
      * limit in seconds. Unlike the other pickers it sets no custom theme.
      */
     public static void takeVideo(Object object, TakeVideoParamsEntity entity, int requestCode) {
         if (entity == null) {
             entity = new TakeVideoParamsEntity();
         }
         PictureSelector pictureSelector = null;
         if (object instanceof Activity) {
             pictureSelector = PictureSelector.create((Activity) object);
         } else if (object instanceof Fragment) {
             pictureSelector = PictureSelector.create((Fragment) object);
         }
         if (pictureSelector != null) {
             pictureSelector
                     .openCamera(PictureMimeType.ofVideo())
                     .recordVideoSecond(entity.getDuration())
                     .forResult(requestCode);
         }
     }

     /**
      * Shows selectList full screen starting at position id, styled with themeStyle rather than
      * theme. Only an Activity is accepted, so a Fragment caller must pass its host Activity.
      */
     public static void picturePreview(Activity activity, int id, List<LocalMedia> selectList) {
        PictureSelector.create(activity).themeStyle(R.style.picture_custom_style).openExternalPreview(id, selectList);
     }
}
