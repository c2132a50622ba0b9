/*
 * Compares every answer in the owner's mAnswerList with every returned id and sets
 * mSaveExercisesPosMap[position] to true on a match. It then refreshes the add-to-exercise state
 * for clickPosition. Entries are never set to false here.
 */
package com.calvevan.wisdomwork.activity

import com.calvevan.common.res.utils.RxJavaUtil

/**
 * 标记已加入练习的题目位置
 */
class QueryExerciseTask(private val listener: QueryExerciseListener, private val ids: List<String>) : RxJavaUtil.OnRxAndroidListener<Boolean> {

    override fun doInBackground(): Boolean {

        // The nested loops make answers × ids comparisons, so 20 answers and 5 ids give 100
        // checks. The !! throws if mAnswerList or an answer's id is null.
        for (position in 0 until listener.owner.mAnswerList!!.size) {
            for (i in 0 until ids.size) {
                if (listener.owner.mAnswerList?.get(position)?.id!! == ids[i]) {
                    listener.owner.mSaveExercisesPosMap[position] = true
                }
            }
        }

        return true
    }

    override fun onFinish(result: Boolean?) {
        listener.owner.changeAddExercisesStatus(listener.owner.clickPosition)
    }

    override fun onError(e: Throwable?) {

    }
}
