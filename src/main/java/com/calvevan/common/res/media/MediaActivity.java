/*
 * Hosts one media request per launch. MediaConfig starts it with a request code and a parameter
 * entity in the Intent, and setupView hands off to PictureSelectorUtils or to the record-lesson
 * service. Results come back through onActivityResult or, for annotation, through a CommentEvent
 * on the event bus. Handled results go to the static callbacks in MediaConfig, and the activity
 * then finishes itself. Only the annotation mode, saved with SpUtil, carries over to the next
 * launch.
 */
package com.calvevan.common.res.media;

import android.content.Intent;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.event.IEventBus;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.R;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;
import com.calvevan.common.res.event.CommentEvent;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IRecordLessonService;
import com.calvevan.common.res.utils.AnnotationType;
import com.calvevan.common.res.utils.BaseConstant;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaActivity extends BasicActivity implements IEventBus {
    private String videoPath;
    private int requestCode;
    private TakeVideoParamsEntity takeVideoParams;
    private VideoSelectorParamsEntity videoSelectorParams;
    private PictureSelectorParamsEntity pictureSelectorParams;
    private AnnotationImageParamsEntity annotationImageParams;

    @Override
    public int getLayoutId() {
        return R.layout.public_activity_media;
    }

    @Override
    public void setupView() {
        videoPath = getIntent().getStringExtra("video_path");
        requestCode = getIntent().getIntExtra("requestcode", -1);
        takeVideoParams = (TakeVideoParamsEntity) getIntent().getSerializableExtra("take_video_params");
        videoSelectorParams = (VideoSelectorParamsEntity) getIntent().getSerializableExtra("video_selector_params");
        pictureSelectorParams = (PictureSelectorParamsEntity) getIntent().getSerializableExtra("picture_selector_params");
        annotationImageParams = (AnnotationImageParamsEntity) getIntent().getSerializableExtra("annotation_image_params");
        // Each MediaConfig launch path puts only the extra for its own request, so the other
        // parameter fields read as null; each branch uses only its own entity.
        if (requestCode == BaseConstant.REQUEST_CHOOSE_IMAGE) {
            PictureSelectorUtils.selectImage(this, pictureSelectorParams, requestCode);
        }else if(requestCode == BaseConstant.REQUEST_CAMERA_IMAGE){
            PictureSelectorUtils.takePicture(this, pictureSelectorParams, requestCode);
        } else if (requestCode == BaseConstant.REQUEST_CHOOSE_VIDEO) {
            PictureSelectorUtils.selectVideo(this, videoSelectorParams, requestCode);
        } else if (requestCode == BaseConstant.REQUEST_CAMERA_VIDEO) {
            PictureSelectorUtils.takeVideo(this, takeVideoParams, requestCode);
        } else if (requestCode == BaseConstant.REQUEST_ANNOTATION_IMAGE) {
            // The saved mode comes from the last CommentEvent handled below; with nothing saved
            // yet, the annotation screen is the default.
            String type = SpUtil.getData("AnnotationType");
            IRecordLessonService recordLesson = RouterUtil.provide(IRecordLessonService.class);
            if (recordLesson != null) {
                if(TextUtils.isEmpty(type)){
                   recordLesson.openAnnotation(annotationImageParams);
                }else {
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // AnnotationType constant.
                    AnnotationType annotationType = AnnotationType.valueOf(type);
                    if(annotationType == AnnotationType.ANNOTATION){
                        recordLesson.openAnnotation(annotationImageParams);
                    }else if(annotationType == AnnotationType.COMMENT){
                        recordLesson.openComment(annotationImageParams,false,false);
                    }
                }

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceiver(BaseEvent baseEvent) {
        // Only CommentEvent is handled; other bus events are ignored.
        if (baseEvent instanceof CommentEvent) {
            CommentEvent event = (CommentEvent) baseEvent;
            // Success needs both a registered commonCallBack and a non-empty image path; a
            // CommentEvent with path "" counts as a cancel and calls cancelCallback if one is set.
            if(MediaConfig.commonCallBack!=null&&!TextUtils.isEmpty(event.getImagePath())){
                MediaConfig.commonCallBack.onSuccess(event.getImagePath());
            }else {
                if(MediaConfig.cancelCallback!=null){
                    MediaConfig.cancelCallback.onCancel();
                }
            }
            // Remembered so the next REQUEST_ANNOTATION_IMAGE launch opens the same mode.
            SpUtil.setData("AnnotationType",event.getType().name());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including the user backing out of the picker, notifies cancelCallback
        // and closes this activity.
        if (resultCode == RESULT_OK) {
            if (requestCode == BaseConstant.REQUEST_CHOOSE_IMAGE) {
                setMediaResult(data,requestCode);
            }else if(requestCode == BaseConstant.REQUEST_CAMERA_IMAGE ){
                setMediaResult(data, requestCode);
            } else if (requestCode == BaseConstant.REQUEST_CHOOSE_VIDEO ) {
                setMediaResult(data, requestCode);
            } else if (requestCode == BaseConstant.REQUEST_CAMERA_VIDEO ) {
                setMediaResult(data, requestCode);
            } else if (requestCode == BaseConstant.REQUEST_VIDEO_COMPRESS) {
                setCompressResult(data);
            }
        } else {
            if(MediaConfig.cancelCallback!=null){
                MediaConfig.cancelCallback.onCancel();
            }
            finish();
        }
    }

    private void setMediaResult(Intent data, int requestCode) {
        if (MediaConfig.resultCallback != null) {
            // obtainMultipleResult turns the picker's result Intent into the list of chosen
            // LocalMedia items.
            List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
            // For video requests, only the first item's path is checked, lower-cased, so clip.MP4
            // passes, while clip.mov or an empty list shows the unsupported-format toast instead
            // of calling back.
            if (requestCode == BaseConstant.REQUEST_CHOOSE_VIDEO || requestCode == BaseConstant.REQUEST_CAMERA_VIDEO) {
                // 视频只接受 mp4 格式
                if (mSelectList.size() > 0 && (mSelectList.get(0).getPath().toLowerCase().endsWith(".mp4"))) {
                    MediaConfig.resultCallback.onSelected(mSelectList);
                } else {
                    ToastUtil.show(activity, "不支持的视频文件格式");
                }
            } else {
                MediaConfig.resultCallback.onSelected(mSelectList);
            }
        }
        // Finishes whether or not a callback is registered, so the picker result is dropped when
        // resultCallback is null.
        finish();
    }


    private void setCompressResult(Intent data) {
        // A missing extra gives null, which is still passed to onSuccess.
        String convetedVideoPath = data.getStringExtra("convetedVideoPath");
        if (MediaConfig.commonCallBack != null) {
            MediaConfig.commonCallBack.onSuccess(convetedVideoPath);
        }
        finish();
    }

}
