/*
 * Declares the Retrofit endpoints used by the sheet screens. Each method posts a request object as
 * the body and returns an RxJava Observable of ResultEntity, so the request runs once something
 * subscribes, and the caller unwraps the payload from ResultEntity.
 */
package com.calvevan.sheet.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.sheet.entity.PracticeGroupPostEntity
import com.calvevan.sheet.entity.StudentQuestionEntity
import com.calvevan.sheet.entity.StudentQuestionListEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/*
 * 接口
 */
interface ApiService {
    /*
    * 查询学生专项练习列表
    * @param studentQuestionEntity StudentQuestionEntity
    * */
    @POST("work/matchingexercises/list-student-question")
    fun getTopicList(@Body studentQuestionEntity: StudentQuestionEntity): Observable<ResultEntity<StudentQuestionListEntity>>

    @POST("work/matchingexercises/add-student-work")
    fun requsetAddStudentAnswer(@Body postEntity: PracticeGroupPostEntity): Observable<ResultEntity<String>>
}
