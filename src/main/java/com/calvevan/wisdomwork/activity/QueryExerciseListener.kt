/*
 * Receives the ids of questions already added to exercises. When the list is not empty, it passes
 * them to QueryExerciseTask, which marks the owner's matching positions.
 */
package com.calvevan.wisdomwork.activity

import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.utils.RxJavaUtil

/**
 * 查询加入练习状态监听器
 */
class QueryExerciseListener(val owner: PageAnswerQuesActivity) : HttpOnNextListener<List<String>>() {


    override fun onNext(t: List<String>?) {
        if (t == null || t.isEmpty())
            return

        RxJavaUtil.run(QueryExerciseTask(this@QueryExerciseListener, t))
    }
}
