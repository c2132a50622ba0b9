/*
 * Declares the teacher app's HTTP endpoints as a Retrofit interface. Each method maps to one
 * relative path and returns an RxJava Observable of the common ResultEntity envelope, so a request
 * is sent only when a caller subscribes. Query values come from method arguments or from maps the
 * caller builds. POST bodies are serialized by whichever Retrofit converter is configured.
 */
package com.calvevan.wisdomwork.teacher.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.common.func.entity.UploadMicroLessonEntity
import com.calvevan.wisdomwork.teacher.entity.ClassEntity
import com.calvevan.wisdomwork.teacher.entity.KnowEntity
import com.calvevan.wisdomwork.teacher.entity.ResDownEntity
import com.calvevan.wisdomwork.teacher.entity.StudentReportWrap
import com.calvevan.wisdomwork.teacher.entity.SubjectEntity
import com.calvevan.wisdomwork.teacher.entity.UploadUrlEntity
import com.calvevan.wisdomwork.teacher.entity.VideoOnlineListEntity
import com.calvevan.wisdomwork.teacher.entity.WrongTodayCountEntity
import com.calvevan.wisdomwork.teacher.request_params.StudentReportShareId
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * Retrofit leaves a null subjectId out of the query string, so the request then has no subject
     * filter.
     */
    @GET("work-wrong/today-count")
    fun wrongTodayCount(@Query("subjectId") subjectId: Long?): Observable<ResultEntity<WrongTodayCountEntity>>

    @GET("work-wrong/general-knowledge")
    fun generalKnowledge(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<List<KnowEntity>>>

    /**
     * Uses the same path as wrongTodayCount, but subjectId is required and beginTime is added, so
     * both are always sent.
     */
    @GET("work-wrong/today-count")
    fun wrongAllCount(
        @Query("subjectId") subjectId: Long,
        @Query("beginTime") beginTime: String
    ): Observable<ResultEntity<WrongTodayCountEntity>>

    @GET("wisdom/usersubject/list")
    fun userSubjectList(@Query("teacherId") teacherId: Long): Observable<ResultEntity<List<SubjectEntity>>>

    @GET("wisdom/user/getUserClass")
    fun getUserClass(@Query("userId") userId: Long): Observable<ResultEntity<List<ClassEntity>>>

    @GET("resRestAPI/v3.3/myAsset")
    fun myAsset(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<VideoOnlineListEntity>>

    /**
     * Retrofit repeats the parameter once per array element, so [3, 7] is sent as
     * assetIds=3&assetIds=7.
     */
    @GET("resRestAPI/v3.4/cancel-asset-share")
    fun cancleShareSmallVideo(@Query("assetIds") assetIds: Array<Long>): Observable<ResultEntity<Boolean>>

    @POST("work/wrong-microlecture/batch-del")
    fun microLectureBatchDel(@Body ids: List<Long>): Observable<ResultEntity<Boolean>>

    @GET("work/capture/capture-report/getCaptureList")
    fun getReportList(
            @Query("currentPage") currentPage: Int,
            @Query("classId") classId: Long,
            @Query("subjectId") subjectId: Long,
            @Query("startTime") startDate: String,
            @Query("endTime") endDate: String
    ): Observable<ResultEntity<StudentReportWrap>>

    /**
     * Posts a new share record despite the get prefix; the call yields a Long.
     */
    @POST("work/capture/capture-report/addCaptureShare")
    fun getReportShare(@Body studentReportShareId: StudentReportShareId): Observable<ResultEntity<Long>>

    @GET("resRestAPI/v1.0/res_down")
    fun resDown(@Query("resIds") resIds: Int, @Query("fromFlags") fromFlags: Int): Observable<ResultEntity<List<ResDownEntity>>>

    @GET("resRestAPI/v1.0/resource/upload")
    fun getUploadUrl(): Observable<ResultEntity<UploadUrlEntity>>

    @POST("resRestAPI/v3.4/myAssetUpload")
    fun myAssetUpload(@Body uploadVideo: UploadMicroLessonEntity): Observable<ResultEntity<Any>>
}
