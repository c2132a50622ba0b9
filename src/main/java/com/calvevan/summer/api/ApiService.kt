/*
 * Declares the Retrofit endpoints for the summer homework module, each returning an RxJava
 * Observable that wraps the server reply in ResultEntity. A photo search posts a task id with
 * images and gets back one BatchSearchModel per image. Those results can later be posted back,
 * edited, through correctingSave. The remaining calls like or unlike work, fetch answer details,
 * submit homework answers and load a user's classes.
 */
package com.calvevan.summer.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.summer.entity.AnswerDetailsEntity
import com.calvevan.summer.entity.AnswerDetailsModel
import com.calvevan.summer.entity.BatchSearchEntity
import com.calvevan.summer.entity.BatchSearchModel
import com.calvevan.summer.entity.CorrectingSaveEntity
import com.calvevan.summer.entity.GoodEntity
import com.calvevan.summer.entity.GoodModel
import com.calvevan.summer.entity.SummerAnswerEntity
import com.calvevan.wisdomwork.entity.UserClassEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds this interface at runtime from the annotations. Each path is resolved against
 * the client's base URL. No request is sent until the returned Observable is subscribed. Only
 * getUserClass uses GET, passing userId as a query parameter.
 */
interface ApiService {
    /**
     * 答案查询
     */
    @POST("work/identify/ocr-images")
    fun batchSearch(@Body bean: BatchSearchEntity): Observable<ResultEntity<ArrayList<BatchSearchModel>>>

    /**
     * 一键修改保存
     */
    @POST("work/identify/ocr-images/cache/save")
    fun correctingSave(@Body model: CorrectingSaveEntity):Observable<ResultEntity<Any>>
    /**
     * 点赞
     */
    @POST("work/matchingexercises/like")
    fun clickGood(@Body model:GoodEntity):Observable<ResultEntity<GoodModel>>
    /**
     * 取消点赞
     */
    @POST("work/matchingexercises/unlike")
    fun cancleClickGood(@Body model:GoodEntity):Observable<ResultEntity<Any>>
    /**
     * 获取答案详情
     */
    @POST("work/matchingexercises/detail-student-answer")
    fun postAnswerDetails(@Body entity:AnswerDetailsEntity):Observable<ResultEntity<AnswerDetailsModel>>
    /**
     * 提交暑假作业答案
     */
    @POST("work/matchingexercises/add-student-work")
    fun postAnswerSummer(@Body entity:SummerAnswerEntity):Observable<ResultEntity<String>>
    /**
     * 获取用户班级信息
     */
    @GET("wisdom/user/getUserClass")
    fun getUserClass( @Query("userId") userId:Long):Observable<ResultEntity<MutableList<UserClassEntity>>>

}
