/*
 * A Retrofit interface with one POST call that sends ParamUserRegisterEntity as the body and emits
 * a ResultEntity wrapping UserRegisterEntity.
 */
package com.calvevan.thirdparty.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.thirdparty.entity.ParamUserRegisterEntity
import com.calvevan.thirdparty.entity.UserRegisterEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {



    @POST("guangxi/user-reister")
    fun getGuangXiUserList(@Body entity: ParamUserRegisterEntity): Observable<ResultEntity<UserRegisterEntity>>

}
