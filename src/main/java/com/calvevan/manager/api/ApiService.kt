/*
 * Declares the Retrofit GET endpoints for the manager screens. Each returns an RxJava Observable
 * of a ResultEntity wrapping the parsed payload. getControlScope is keyed by user id and the rest
 * by school id. Retrofit leaves a null id out of the query string.
 */
package com.calvevan.manager.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.manager.entity.AiDataEntity
import com.calvevan.manager.entity.ControlScopeModel
import com.calvevan.manager.entity.HomeDataCount
import com.calvevan.manager.entity.LoginCountEntity
import com.calvevan.manager.entity.SchoolCountEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    @GET("wisdom/user/findUserScopeByUserId")
    fun getControlScope(@Query("userId") userId: Long?): Observable<ResultEntity<MutableList<ControlScopeModel>>>

    @GET("ai-stat/activity-overview")
    fun showAllData(@Query("schoolId") schoolId: Long?): Observable<ResultEntity<HomeDataCount>>

    @GET("ai-stat/homework-assignment")
    fun getAiData(@Query("schoolId") schoolId: Long?): Observable<ResultEntity<AiDataEntity>>

    @GET("wisdom/school/information-statistics")
    fun getSchoolCount(@Query("schoolId") schoolId: Long?): Observable<ResultEntity<SchoolCountEntity>>

    /**
     * Login counts come back as a list rather than a single summary object.
     */
    @GET("back/login/user-login/login-count")
    fun getLoginCount(@Query("schoolId") schoolId: Long?): Observable<ResultEntity<List<LoginCountEntity>>>
}
