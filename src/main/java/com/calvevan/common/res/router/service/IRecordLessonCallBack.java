/*
 * Callback through which the recording screen hands back the saved file's path.
 */
package com.calvevan.common.res.router.service;

public interface IRecordLessonCallBack {
    void onSave(String path);
}
