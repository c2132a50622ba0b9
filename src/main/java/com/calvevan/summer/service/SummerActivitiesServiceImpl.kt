/*
 * Implements the router's activities service by opening HomeWorkResultActivity, with homework
 * identifiers packed into the intent as extras under the keys in Constant. The student entry and
 * the teacher entry open the same screen with different sets of extras. Each launch uses the
 * context passed to that call, and nothing starts if that context is null because startActivity is
 * reached through a safe call.
 */
package com.calvevan.summer.service

import android.content.Context
import android.content.Intent
import com.calvevan.common.res.router.service.IActivitiesService
import com.calvevan.summer.activity.HomeWorkResultActivity
import com.calvevan.summer.utils.Constant

class SummerActivitiesServiceImpl : IActivitiesService {
    private var context: Context? = null
    /**
     * 作业自检相关
     */
    override fun workSelfCheckStu(
        context: Context?, workId: Long?, releaseId: Long?, taskId: Long?,
        status: Int, index: Int?, reciverId: Long?, images: ArrayList<String>?
    ) {
        val intent = Intent(context, HomeWorkResultActivity::class.java)
        intent.putExtra(Constant.WORD_ID, workId)
        intent.putExtra(Constant.RELEASE_ID, releaseId)
        intent.putExtra(Constant.TASK_ID, taskId)
        intent.putExtra(Constant.IMAGES_LIST, images)
        intent.putExtra(Constant.STATUS, status)
        // A null reciverId throws NullPointerException here, before the activity starts, so
        // callers must always pass one.
        intent.putExtra(Constant.RECIVERID, reciverId!!)
        intent.putExtra(Constant.INDEX, index)
        context?.startActivity(intent)
    }


    override fun init(context: Context) {
        this.context = context
    }

    override fun workSelfCheckTea(
        context: Context?,
        userId: Long?,
        workId: Long?,
        releaseId: Long?,
        taskId: Long?,
        index: Int?
    ) {
        // The teacher path sends a user id and leaves out the status, images and receiver extras
        // that the student path sets.
        val intent = Intent(context, HomeWorkResultActivity::class.java)
        intent.putExtra(Constant.USER_ID, userId)
        intent.putExtra(Constant.WORD_ID, workId)
        intent.putExtra(Constant.RELEASE_ID, releaseId)
        intent.putExtra(Constant.TASK_ID, taskId)
        intent.putExtra(Constant.INDEX, index)
        context?.startActivity(intent)
    }
}
