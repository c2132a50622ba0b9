/*
 * Exposes two methods that page JavaScript can call through the bridge of a WebPageActivity: one
 * opens the teacher lesson list by router path, the other turns a JSON message into an upload
 * event on the default EventBus.
 */
package com.calvevan.wisdomwork.api;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.calvevan.common.func.entity.UploadMicroLessonEntity;
import com.calvevan.common.func.event.UploadMicroLessonEvent;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.dsbridge.JsApi;

import org.greenrobot.eventbus.EventBus;

public class AppJsApi extends JsApi {

    private WebPageActivity activity;

    public AppJsApi(WebPageActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openRecordList(Object msg) {
        // msg is ignored; only the fixed route is opened.
        RouterUtil.navigation(activity, "/teacher/TeacherLessonListActivity");
    }

    //把录制的本地视频文件路径发送到app
    @JavascriptInterface
    public void uploadLesson (Object msg){
        // msg.toString() must be JSON matching UploadMicroLessonEntity; otherwise Gson throws
        // before any event is posted.
        UploadMicroLessonEntity uploadMicroLessonEntity = new Gson().fromJson(msg.toString(), UploadMicroLessonEntity.class);
        EventBus.getDefault().post(new UploadMicroLessonEvent(getClass(), activity, uploadMicroLessonEntity));
    }

}
