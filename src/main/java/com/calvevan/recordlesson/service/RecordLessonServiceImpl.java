package com.calvevan.recordlesson.service;

import android.content.Context;

import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.router.service.IRecordLessonCallBack;
import com.calvevan.common.res.router.service.IRecordLessonService;
import com.calvevan.recordlesson.activity.AnnotationActivity;
import com.calvevan.recordlesson.activity.CommentActivity;
import com.calvevan.recordlesson.activity.CommentScoreActivity;
import com.calvevan.recordlesson.activity.RecordActivity;
import com.calvevan.recordlesson.recoder.RecordUtils;

/**
 * init() must run before any open method, because every method starts an activity with the stored
 * context.
 */
public class RecordLessonServiceImpl implements IRecordLessonService {
    private Context context;

    @Override
    public void init(Context context) {
       this.context = context;
    }

    @Override
    public void openRecordLesson(IRecordLessonCallBack recordLessonCallBack, boolean isClient,boolean isAutoSubmit) {
        // The callback is set before the activity is launched.
        RecordUtils.Companion.setCallBack(recordLessonCallBack);
        RecordActivity.Companion.startActivity(context, isClient,isAutoSubmit);
    }

    @Override
    public void openAnnotation(AnnotationImageParamsEntity annotationImageParamsEntity) {
        AnnotationActivity.startActivity(context,annotationImageParamsEntity);
    }

    @Override
    public void openComment(AnnotationImageParamsEntity annotationImageParamsEntity, boolean flag,boolean isAutoSubmit) {
        // A recording made on the comment board has no caller waiting for it.
        RecordUtils.Companion.setCallBack(null);
        CommentActivity.Companion.startActivity(context,annotationImageParamsEntity,flag,isAutoSubmit);
    }

    @Override
    public void openCommentScore(String recordId, String flag, String justRead, String evaluate, int score) {
        CommentScoreActivity.Companion.startActivity(context,recordId,flag,justRead,evaluate,score);
    }
}
