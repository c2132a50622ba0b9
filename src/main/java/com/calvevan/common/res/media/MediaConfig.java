/*
 * Starts media tasks and keeps the callbacks that MediaActivity later invokes. The open methods
 * for image, camera, video, compression and annotation build an Intent with a request code and a
 * parameter entity, start MediaActivity, then store the caller's callback in a public static
 * field. MediaActivity reads those fields when a result or CommentEvent arrives. Audio recording
 * and playback show RecoderWindow or AudioWindow directly instead, and picture preview and video
 * viewing are static helpers. Because the callbacks are static, a later open call that sets the
 * same field replaces the callback of a request still in progress.
 */
package com.calvevan.common.res.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeAudioParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;
import com.calvevan.common.res.utils.BaseConstant;
import com.calvevan.common.res.utils.FileUtils;
import com.tfedu.record.callback.IRecoderCallBack;
import com.tfedu.record.view.AudioWindow;
import com.tfedu.record.view.RecoderWindow;

import java.io.File;
import java.util.List;

public class MediaConfig {
    /**
     * Shared by every request; each assignment overwrites the previous value, and neither this
     * class nor MediaActivity resets these fields to null, so a callback stays set after its
     * request ends.
     */
    public static OnResultCallback resultCallback;
    public static OnCommonCallback commonCallBack;
    /**
     * Only the four-argument open methods set this; the others leave an earlier cancel callback in
     * place, where MediaActivity may still call it.
     */
    public static OnCancelCallback cancelCallback;
    private static MediaConfig sInstance;

    /**
     * Lazily creates the single instance under a class lock, checking null again inside the lock
     * so two threads cannot both construct it.
     */
    public static MediaConfig getInstance() {
        if (sInstance == null) {
            synchronized (MediaConfig.class) {
                if (sInstance == null) {
                    sInstance = new MediaConfig();
                }
            }
        }
        return sInstance;
    }

    private MediaConfig() {
    }

    public interface OnResultCallback{
        void onSelected(List<LocalMedia> selectList);
    }

    public interface OnCommonCallback{
        void onSuccess(String result);
    }

    public interface OnCancelCallback{
         void onCancel();
    }

    /**
     * 图片选择
     */
    public void openSelectImage(Activity activity, PictureSelectorParamsEntity pictureSelectorParams, OnResultCallback onResultCallback){
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", BaseConstant.REQUEST_CHOOSE_IMAGE);
        intent.putExtra("picture_selector_params", pictureSelectorParams);
        activity.startActivity(intent);
        // Assigning after startActivity still works: the new activity is launched asynchronously
        // and reads the callback only when a result later arrives on the main thread.
        MediaConfig.resultCallback = onResultCallback;
    }

    public void openSelectImage(Activity activity,PictureSelectorParamsEntity pictureSelectorParams, OnResultCallback onResultCallback, OnCancelCallback onCancelCallback){
        // Delegates first, then stores the cancel callback, so both are set before MediaActivity
        // can report back.
        openSelectImage(activity, pictureSelectorParams, onResultCallback);
        MediaConfig.cancelCallback = onCancelCallback;
    }

    /**
     * 拍图
     */
    public void openTakePicture(Activity activity, PictureSelectorParamsEntity pictureSelectorParamsEntity, OnResultCallback onResultCallback){
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", BaseConstant.REQUEST_CAMERA_IMAGE);
        intent.putExtra("picture_selector_params", pictureSelectorParamsEntity);
        activity.startActivity(intent);
        MediaConfig.resultCallback = onResultCallback;
    }

    /**
     * 视频选择
     */
    public void openSelectVideo(Activity activity, VideoSelectorParamsEntity videoSelectorParamsEntity, OnResultCallback onResultCallback){
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", BaseConstant.REQUEST_CHOOSE_VIDEO);
        intent.putExtra("video_selector_params", videoSelectorParamsEntity);
        activity.startActivity(intent);
        MediaConfig.resultCallback = onResultCallback;
    }

    /**
     * 拍视频
     */
    public void openTakeVideo(Activity activity, TakeVideoParamsEntity takeVideoParamsEntity, OnResultCallback onResultCallback){
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", BaseConstant.REQUEST_CAMERA_VIDEO);
        intent.putExtra("take_video_params", takeVideoParamsEntity);
        activity.startActivity(intent);
        MediaConfig.resultCallback = onResultCallback;
    }

    /** 压缩视频 */
    public void openCompressVideo(Activity activity,String videoPath,OnCommonCallback onCommonCallback){
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("video_path",videoPath);
        // No parameter entity is sent; MediaActivity receives the source under video_path and
        // reads the converted path back from the convetedVideoPath extra.
        intent.putExtra("requestcode", BaseConstant.REQUEST_VIDEO_COMPRESS);
        activity.startActivity(intent);
        MediaConfig.commonCallBack = onCommonCallback;
    }

    public void openAudioRecord(Activity activity, TakeAudioParamsEntity takeAudioParamsEntity, OnAudioCallback onAudioCallback){
        RecoderWindow recoderWindow = new RecoderWindow(activity);
        recoderWindow.setRecoderCallBack(new IRecoderCallBack() {
            @Override
            public void onSave(long recordTime, String fileName, String filePath) {
                // onAudioCallback may be null; in that case the saved recording's time, name and
                // path are discarded.
                if(onAudioCallback!=null){
                    onAudioCallback.onSave(recordTime,fileName,filePath);
                }
            }
        });
        recoderWindow.show();
    }

    public interface OnAudioCallback{
         void onSave(long recordTime,String fileName,String filePath);
    }

    public void openAudioRecordPlayer(Activity activity,String filePath){
        AudioWindow audioWindow = new AudioWindow(activity);
        audioWindow.showWithPlay(filePath);
    }

    public void openAnnotationImage(Activity activity,AnnotationImageParamsEntity annotationImageParamsEntity,OnCommonCallback onCommonCallback){
           Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", BaseConstant.REQUEST_ANNOTATION_IMAGE);
        intent.putExtra("annotation_image_params", annotationImageParamsEntity);
        activity.startActivity(intent);
        MediaConfig.commonCallBack = onCommonCallback;
    }

    public void openAnnotationImage(Activity activity,AnnotationImageParamsEntity annotationImageParamsEntity,OnCommonCallback onCommonCallback,OnCancelCallback onCancelCallback){
        openAnnotationImage(activity, annotationImageParamsEntity, onCommonCallback);
        MediaConfig.cancelCallback = onCancelCallback;
    }

    public static void picturePreview(Activity activity,int position,List<LocalMedia> selectList){
          // Static pass-through to PictureSelectorUtils; it needs no instance and no stored
          // callback.
          PictureSelectorUtils.picturePreview(activity, position, selectList);
    }

    public static void openVideoFile(Context context, String path) {
        String type = "video/*";
        Uri uriFromFile;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (path.contains("http://") || path.contains("https://")) {
            uriFromFile = Uri.parse(path);
        }else {
            File outputFile = FileUtils.createFile(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 通过FileProvider创建一个content类型的Uri
                uriFromFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".myFileProvider", outputFile);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uriFromFile = Uri.fromFile(outputFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        intent.setDataAndType(uriFromFile, type);
        context.startActivity(intent);
    }



}
