/*
 * Declares the Retrofit endpoints the teacher app calls, each returning an RxJava Observable. Most
 * endpoints wrap their payload in ResultEntity, but uploadFile yields a bare list of
 * ServerUploadResultEntity. uploadFile takes its target address at call time through @Url, so
 * passing a full URL replaces the base URL for that request. Its body is a single multipart part.
 */
package com.calvevan.sheet.teacher.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.sheet.teacher.entity.AssetDetailEntity
import com.calvevan.sheet.teacher.entity.CardWorkAddUpdateEntity
import com.calvevan.sheet.teacher.entity.CardWorkAddUpdateResultEntity
import com.calvevan.sheet.teacher.entity.QrcodeLoginUpdateEntity
import com.calvevan.sheet.teacher.entity.UploadUrlEntity
import com.calvevan.sheet.teacher.entity.VideoOnlineListEntity
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The annotation paths have no leading slash, so Retrofit appends them to the base URL's path
 * rather than to the root of its host.
 */
interface ApiService {

    /**
     * 根据试题id查询试题详情
     * @param id 试题id
     */
    @GET("resRestAPI/v3.3/myAssetDetail")
    fun myAssetDetail(@Query("id") id: Int, @Query("userId") userId: Long): Observable<ResultEntity<AssetDetailEntity>>

    /**
     * 查询老师的所有资源
     */
    @GET("resRestAPI/v3.4/myMicroAsset")
    fun myMicroAsset(@QueryMap params: MutableMap<String, Any>): Observable<ResultEntity<VideoOnlineListEntity>>

    /**
     * 调取pc端接口
     */
    @POST("wisdom/qrcode-login/update")
    fun qrcodeLoginUpdate(@Body bodyTags: QrcodeLoginUpdateEntity): Observable<ResultEntity<String>>

    /**
     * 获取上传文件的url
     */
    @GET("resRestAPI/v1.0/resource/upload")
    fun getUploadUrl(): Observable<ResultEntity<UploadUrlEntity>>

    /**
     * 上传文件
     *
     * @param uploadUrl  上传文件接口
     * @param file 上传文件的Part
     * @return 服务端返回的上传文件结果。
     */
    @Multipart
    @POST
    fun uploadFile(@Url uploadUrl: String, @Part file: MultipartBody.Part): Observable<MutableList<ServerUploadResultEntity>>

    /**
     * 调取云卷接口
     */
    @POST("work/card-work/add-update")
    fun cardWorkAddUpdate(@Body bodyTags: CardWorkAddUpdateEntity): Observable<ResultEntity<CardWorkAddUpdateResultEntity>>
}
