/*
 * Turns the result of an image upload into a saved search record and posts it to the server. Only
 * the first upload result is used: its path, plus the subject name, solving detail and coordinate
 * held by the owning activity, go into an InsertTopicEntity. When the server answers with an id,
 * that id is stored on the activity as objectId, a toast is shown, and the title bar's right text
 * is set.
 */
package com.calvevan.wisdomwork.activity

import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.InsertTopicEntity
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.widget.TitleView

/**
 * 添加拍搜记录监听器
 */
class InsertTopicListener(private val uploader: UploadImageListener, private val token: String) : HttpOnNextListener<List<ServerUploadResultEntity>>() {

    override fun onNext(result: List<ServerUploadResultEntity>?) {
        // A null or empty upload result ends the chain here, so no record is posted.
        if (result == null || result.isEmpty())
            return

        // The stored path joins save_path and save_file with "/", so "img/2" and "a.jpg" give
        // "img/2/a.jpg". The solvingDetail!! throws a NullPointerException if the activity has not
        // set it yet.
        val entity = InsertTopicEntity(SpUtil.getUserId(),
                                       1,
                                       result[0].save_path + "/" + result[0].save_file,
                                       uploader.owner.subjectName,
                                       uploader.owner.solvingDetail!!,
                                       uploader.owner.coordinate)

        val apiService = ApiUtil.getApiService(uploader.owner.activity)
        val observable = apiService.insertTopic(entity)
        HttpManager.getInstance().doHttpRequest(uploader.owner.activity, observable, object : HttpOnNextListener<Long>() {
            override fun onNext(t: Long?) {
                // If the returned id is null, nothing happens: objectId keeps its old value and
                // the title text is not changed.
                t?.run {
                    uploader.owner.objectId = t
                    ToastUtil.show(uploader.owner, "添加拍搜记录成功")

                    //设置反馈按钮文字
                    uploader.owner.findViewById<TitleView>(R.id.tlv).setRightText("反馈")
                }
            }
        })
    }
}
