/*
 * Writes each status into mSaveErrorPosMap, using the item's index in the list as the question
 * position. It then refreshes the error-book state for clickPosition.
 */
package com.calvevan.wisdomwork.activity

import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.entity.QuestionStatusModel

/**
 * 处理加入错题本状态
 */
class QueryStatusTask(private val listener: QueryStatusListener, private val statuses: List<QuestionStatusModel>) : RxJavaUtil.OnRxAndroidListener<Boolean> {

    override fun doInBackground(): Boolean {

        for (position in 0 until statuses.size) {
            // A status of 1 marks the position true and -1 marks it false. Any other value leaves
            // the entry as it was, so [1, 0, -1] changes only positions 0 and 2.
            when (statuses[position].status) {
                1 -> listener.owner.mSaveErrorPosMap[position] = true
                -1 -> listener.owner.mSaveErrorPosMap[position] = false
            }
        }

        return true
    }

    override fun onFinish(result: Boolean?) {
        if (result!!)
            listener.owner.changeAddErrorStatus(listener.owner.clickPosition)
    }

    /**
     * A failure in the background step shows its message as a toast, and the status is not
     * refreshed.
     */
    override fun onError(e: Throwable?) {
        ToastUtil.show(listener.owner.activity, e?.message)
    }
}
