/*
 * Builds a homework submission from the answers held by a SheetHomeWorkActivity and posts it to
 * the server. doInBackground turns each child question of each question group into a
 * QuestionBizCommitFormList entry, choosing the shape of the answer from the group's baseType.
 * onFinish sends the resulting PracticeGroupPostEntity through ApiUtil and HttpManager. After a
 * successful reply the owner's module is written to the work cache under workCacheKey, and then
 * the activity finishes; on either error path the activity finishes without writing the cache.
 */
package com.calvevan.sheet.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.sheet.entity.PracticeGroupPostEntity
import com.calvevan.sheet.utils.ApiUtil
import com.calvevan.sheet.utils.Constant
import android.text.TextUtils

/**
 * Keeps only a reference to the activity, and reads every input from it when doInBackground runs,
 * so answers changed before that point are included.
 */
class SaveStudentAnswerListener(private val owner: SheetHomeWorkActivity) : RxJavaUtil.OnRxAndroidListener<PracticeGroupPostEntity> {
    /**
     * Each !! on an owner field throws if that field is null, so the activity must have the
     * module, ids and usedTime set before a submission starts.
     */
    override fun doInBackground(): PracticeGroupPostEntity {
        val postEntity = PracticeGroupPostEntity()
        // exerciseId comes from the module's taskId, while the entity's own taskId is set from the
        // owner's taskId a few lines below.
        postEntity.exerciseId = owner.module?.taskId!!
        postEntity.releaseId = owner.releaseId!!
        postEntity.classId = owner.receiverId!!
        postEntity.state = 2//提交
        postEntity.taskId = owner.taskId!!
        postEntity.workId = owner.workId!!
        // The total time is set here once; every per-question entry below gets useTime 0.
        postEntity.useTime = owner.usedTime!!
        // Collects one entry per child question, in group order and then question order; a null
        // module or null parentQuestionList leaves it empty, and the entity is still returned.
        val questionBizCommitFormList: ArrayList<PracticeGroupPostEntity.QuestionBizCommitFormList> = arrayListOf()
        owner.module?.parentQuestionList?.forEach {
            it.apply {
                // The parent group's baseType picks the branch, while each entry copies the child
                // question's own baseType; any other value, including null, is handled as a
                // subjective question.
                when (baseType) {
                    "radio" -> {
                        questionList?.forEach {
                            val question = PracticeGroupPostEntity.QuestionBizCommitFormList()
                            var answer: String? = ""
                            it.optionList?.forEach {
                                // If more than one option is marked, the last marked option wins;
                                // if none is marked, the answer stays "".
                                if (it.isAnswer != null && it.isAnswer!!) {
                                    answer = it.optionVal
                                }
                            }
                            question.answer = answer
                            question.baseType = it.baseType
                            question.isHasParent = false
                            question.parentIndex = it.order!!
                            question.useTime = 0
                            question.score = it.score!!.toFloat()
                            question.questionId = it.id!!
                            questionBizCommitFormList.add(question)
                        }
                    }
                    "multiple" -> {
                        questionList?.forEach {
                            val question = PracticeGroupPostEntity.QuestionBizCommitFormList()
                            var answer: String? = ""
                            it.optionList?.forEach {
                                if (it.isAnswer != null && it.isAnswer!!) {
                                    // Marked optionVal values are joined in option order with no
                                    // separator, e.g. marked "A" and "C" give "AC".
                                    answer += it.optionVal
                                }
                            }
                            question.answer = answer
                            question.baseType = it.baseType
                            question.isHasParent = false
                            question.parentIndex = it.order!!
                            question.useTime = 0
                            question.score = it.score!!.toFloat()
                            question.questionId = it.id!!
                            questionBizCommitFormList.add(question)
                        }
                    }
                    "fillblank-objective" -> {
                        questionList?.forEach {
                            val ListtListAnswer = arrayListOf<List<String>>()
                            val question = PracticeGroupPostEntity.QuestionBizCommitFormList()
                            // The parsed key is used only for its outer size, which is taken as
                            // the number of blanks in the question.
                            val rightAnswer: List<List<String>> = Gson().fromJson(it?.rightAnswer, object : TypeToken<List<List<String>>>() {}.type)
                            if (TextUtils.isEmpty(it.useBlankAnswer)) {
                                // With nothing filled in, one [""] is added per blank in the
                                // parsed rightAnswer, e.g. [["a"],["b"]] gives [[""],[""]].
                                it.rightAnswer?.run {
                                    rightAnswer?.forEach {
                                        val listAnswerStr = arrayListOf<String>()
                                        listAnswerStr.add("")
                                        ListtListAnswer.add(listAnswerStr)
                                    }
                                }
                            } else {
                                // The stored answer holds one piece per blank, separated by ":".
                                // With 3 blanks, "x::z" gives [["x"],[""],["z"]]. Pieces beyond
                                // the blank count are dropped, and a short answer is not padded,
                                // so "x" gives only [["x"]].
                                val useBlankList = it.useBlankAnswer?.split(":")?.toMutableList()
                                useBlankList?.run {
                                    if (this.isNotEmpty()) {
                                        for ((index, value) in this.withIndex()) {
                                            val answer = value
                                            if (index < rightAnswer.size) {//题目空数量与提交答案比对，避免手贱填多空
                                                var item = arrayListOf<String>()
                                                if (!TextUtils.isEmpty(answer)) {
                                                    item.add(answer)
                                                    ListtListAnswer.add(item)
                                                } else {
                                                    item.add("")
                                                    ListtListAnswer.add(item)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            var gson = Gson()
                            // The nested list is sent as a JSON string, e.g. [[""],[""]] for two
                            // unanswered blanks.
                            question.answer = gson.toJson(ListtListAnswer)
                            question.baseType = it.baseType
                            question.isHasParent = false
                            // parentIndex takes the child question's order, and every entry is
                            // flagged as having no parent, for all branches alike.
                            question.parentIndex = it.order!!
                            question.useTime = 0
                            question.score = it.score!!.toFloat()
                            question.questionId = it.id!!
                            questionBizCommitFormList.add(question)
                        }
                    }
                    "determine" -> {
                        questionList?.forEach {
                            val question = PracticeGroupPostEntity.QuestionBizCommitFormList()
                            var answer: String? = ""
                            it.apply {
                                this.optionList?.forEach {
                                    if (it.isAnswer != null && it.isAnswer!!) {
                                        answer = it.optionVal
                                    }
                                }
                            }
                            // Normalises a null answer (no option carried one) to "", so the field
                            // is never null for true/false questions.
                            if (TextUtils.isEmpty(answer)) {
                                question.answer = ""
                            } else {
                                question.answer = answer
                            }
                            question.baseType = it.baseType
                            question.isHasParent = false
                            question.parentIndex = it.order!!
                            question.useTime = 0
                            question.score = it.score!!.toFloat()
                            question.questionId = it.id!!
                            questionBizCommitFormList.add(question)
                        }
                    }
                    else -> {
                        //主观题
                        questionList?.forEach {
                            val question = PracticeGroupPostEntity.QuestionBizCommitFormList()
                            val enclosure = arrayListOf<PracticeGroupPostEntity.AnswerEnclosures>()
                            when //生成提交题目answerEdit
                            {
                                // Text only gives one ANSWER_TYPE_TEXT entry. Images only give one ANSWER_TYPE_IMG
                                // entry per image path. Neither gives one empty ANSWER_TYPE_TEXT entry. With
                                // both text and images, the ANSWER_TYPE_TEXT entry comes first, then one
                                // ANSWER_TYPE_IMG entry per image path.
                                !TextUtils.isEmpty(it.answerEdit) && it.answerImgList != null && !it.answerImgList!!.isEmpty() -> {
                                    enclosure.add(PracticeGroupPostEntity.AnswerEnclosures(Constant.ANSWER_TYPE_TEXT, it.answerEdit))
                                    it.answerImgList?.forEach {
                                        val item = PracticeGroupPostEntity.AnswerEnclosures()
                                        item.answerType = Constant.ANSWER_TYPE_IMG//图片
                                        item.content = it.path
                                        enclosure.add(item)
                                    }
                                }
                                !TextUtils.isEmpty(it.answerEdit) && (it.answerImgList == null || it.answerImgList!!.isEmpty()) -> {
                                    //文本
                                    enclosure.add(PracticeGroupPostEntity.AnswerEnclosures(Constant.ANSWER_TYPE_TEXT, it.answerEdit))
                                }
                                TextUtils.isEmpty(it.answerEdit) && it.answerImgList != null && !it.answerImgList!!.isEmpty() -> {
                                    it.answerImgList?.forEach {
                                        val item = PracticeGroupPostEntity.AnswerEnclosures()
                                        item.answerType = Constant.ANSWER_TYPE_IMG//图片
                                        item.content = it.path
                                        enclosure.add(item)
                                    }
                                }
                                TextUtils.isEmpty(it.answerEdit) && (it.answerImgList == null || it.answerImgList!!.isEmpty()) -> {
                                    //未作答时提交空文本
                                    enclosure.add(PracticeGroupPostEntity.AnswerEnclosures(Constant.ANSWER_TYPE_TEXT, ""))
                                }
                            }

                            // For subjective questions the content travels only in
                            // answerEnclosures, text first and then images, while answer is left
                            // empty as the comment below says.
                            question.answerEnclosures = enclosure
                            question.answer = ""//后台要求主观题为空
                            question.baseType = it.baseType
                            question.isHasParent = false
                            question.parentIndex = it.order!!
                            question.useTime = 0
                            question.score = it.score!!.toFloat()
                            question.questionId = it.id!!
                            questionBizCommitFormList.add(question)

                        }
                    }
                }
            }
        }
        postEntity.questionBizCommitFormList = questionBizCommitFormList
        return postEntity
    }

    /**
     * A failure while building the entity is not reported here; the activity is finished.
     */
    override fun onError(e: Throwable?) {
        owner.finish()
    }

    override fun onFinish(postEntity: PracticeGroupPostEntity?) {
        // Assumes doInBackground succeeded and produced a non-null entity; a null here throws
        // before any request is made.
        val observer = ApiUtil.getApiService(owner.activity).requsetAddStudentAnswer(postEntity!!)
        HttpManager.getInstance().doHttpRequest(owner.activity, observer, object : HttpOnNextListener<String>() {
            override fun onError(e: Throwable) {
                // The base listener's error handling runs first, and only then does the activity
                // close.
                super.onError(e)
                owner.finish()
            }

            override fun onNext(t: String?) {
                // The module, which now holds the answers just submitted, is cached only after the
                // server accepts them; the reply body t is not used.
                FileUtils.writeObject(owner.activity, owner.module, owner.workCacheKey)
                owner.finish()
            }
        }, true)

    }

}
