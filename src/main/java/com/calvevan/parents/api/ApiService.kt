/*
 * Retrofit endpoint declarations for adding, switching and removing a guardian's children, listing
 * children and relationship types, per-subject wrong-answer counts, the print list, daily homework
 * statistics and a child data authorization check. Each method returns an RxJava Observable that
 * emits a ResultEntity wrapper, and the request is made only when that Observable is subscribed.
 * Writes send an entity as the request body through @Body, while reads pass ids as query
 * parameters.
 */
package com.calvevan.parents.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.parents.entity.BindEntity
import com.calvevan.parents.entity.ChildListModel
import com.calvevan.parents.entity.FamilyModel
import com.calvevan.parents.entity.PrintListModel
import com.calvevan.parents.entity.PublicBindEntity
import com.calvevan.parents.entity.StatusEntity
import com.calvevan.parents.entity.StudentStudyDetailsModel
import com.calvevan.parents.entity.StudentSubjectEntity
import com.calvevan.parents.entity.StudentSubjectModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    //添加孩子
    @POST("wisdom/guardian/add-child")
    fun addChild(@Body entity: BindEntity): Observable<ResultEntity<String>>



    //切换孩子
    @POST("wisdom/guardian/switch-child")
    fun changeChild(@Body entity: PublicBindEntity): Observable<ResultEntity<String>>

    //移除孩子
    @POST("wisdom/guardian/delete-child")
    fun deleteUnBindChild(@Body entity: PublicBindEntity): Observable<ResultEntity<Any>>

    //孩子列表
    @GET("wisdom/guardian/list-child")
    fun getChildList(@Query("userId") userId: Long?): Observable<ResultEntity<List<ChildListModel>>>

    //关系
    @GET("wisdom/guardian/list")
    fun getFamilyList(): Observable<ResultEntity<List<FamilyModel>>>



    //学生各科错题数
    @POST("work-wrong/student-subject-wrongcount")
    fun queryStudentSubject(@Body entity: StudentSubjectEntity): Observable<ResultEntity<List<StudentSubjectModel>>>

    //查询打印列表
    @GET("work-wrong/print/list")
    fun queryPrintList(@QueryMap param: @JvmSuppressWildcards Map<String, Any?>): Observable<ResultEntity<ListEntity<PrintListModel>>>

    //家长端作业统计接口
    @GET("work/statistic/student-daily-info")
    fun getStudentDetails(@Query("studentId") studentId: Long?): Observable<ResultEntity<StudentStudyDetailsModel>>

    //查询孩子数据是否授权
    @POST("wisdom/guardian/check-child-auth")
    fun authChild(@Body entity: StatusEntity): Observable <ResultEntity<Boolean>>

}
