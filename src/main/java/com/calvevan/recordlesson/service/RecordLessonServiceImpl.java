/*
 * Opens the record-lesson, annotation, comment and comment-score screens for other modules through
 * IRecordLessonService. Each open method starts an activity with the context stored by init, so
 * init must run before any of them. openRecordLesson and openComment also set the callback that
 * RecordUtils holds for the recording result.
 */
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

public class RecordLessonServiceImpl implements IRecordLessonService {
    private Context context;

    @Override
    public void init(Context context) {
       // Every activity launch below uses this context.
       this.context = context;
    }

    @Override
    public void openRecordLesson(IRecordLessonCallBack recordLessonCallBack, boolean isSaveName,boolean isUpload) {
        // The callback is stored before the activity starts, so it is already set when the
        // activity begins.
        RecordUtils.Companion.setCallBack(recordLessonCallBack);
        RecordActivity.Companion.startActivity(context, isSaveName,isUpload);
    }

    @Override
    public void openAnnotation(AnnotationImageParamsEntity annotationImageParamsEntity) {
        AnnotationActivity.startActivity(context,annotationImageParamsEntity);
    }

    @Override
    public void openComment(AnnotationImageParamsEntity annotationImageParamsEntity, boolean isSaveName,boolean isUpload) {
        // A recording made on the comment board has no caller waiting for it.
        RecordUtils.Companion.setCallBack(null);
        CommentActivity.Companion.startActivity(context,annotationImageParamsEntity,isSaveName,isUpload);
    }

    @Override
    public void openCommentScore(String workId, String releaseId, String questionId, String questionNum, int commentType) {
        CommentScoreActivity.Companion.startActivity(context,workId,releaseId,questionId,questionNum,commentType);
    }
}
