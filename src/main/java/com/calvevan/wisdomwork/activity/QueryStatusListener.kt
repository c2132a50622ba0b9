/*
 * Passes the error-book status list to QueryStatusTask, which applies it to the owner. A null list
 * is dropped, but an empty list still runs the task and refreshes the button state.
 */
package com.calvevan.wisdomwork.activity

import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.entity.QuestionStatusModel

/**
 * 查询加入错题本状态监听器
 */
class QueryStatusListener(val owner: PageAnswerQuesActivity) : HttpOnNextListener<List<QuestionStatusModel>>() {


    override fun onNext(t: List<QuestionStatusModel>?) {
        if (t == null)
            return

        RxJavaUtil.run(QueryStatusTask(this@QueryStatusListener, t))
    }
}
