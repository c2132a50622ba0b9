/*
 * Uses the string it receives as the first argument of uploadFile and uploads the owner's
 * imagePath as the "file" part. It passes itself and the same string to InsertTopicListener, which
 * saves the record. A null string ends the chain.
 */
package com.calvevan.wisdomwork.activity

import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.calvevan.common.res.utils.ApiUtil

/**
 * 上传图片监听器
 */
class UploadImageListener(val owner: PageAnswerQuesActivity) : HttpOnNextListener<String>() {

    override fun onNext(t: String?) {
        t?.run {
            val apiService = ApiUtil.getApiService(owner.activity)
            val observable = apiService.uploadFile(this, HttpPart.getImagePart(owner.imagePath, "file"))
            HttpManager.getInstance().doHttpUpload(owner.activity, observable, InsertTopicListener(this@UploadImageListener, this), false)
        }
    }
}
