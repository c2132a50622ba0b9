package com.calvevan.recordlesson.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.recordlesson.entity.AssetDetailEntity
import com.calvevan.recordlesson.entity.EnclosureMarkingAddEntity
import com.calvevan.recordlesson.entity.EnclosureMarkingAddParamEntity
import com.calvevan.recordlesson.entity.MarkingCorrectParamEntity
import com.calvevan.common.res.entity.QrcodeLoginUpdateEntity
import com.calvevan.recordlesson.entity.QuestionAnswerDetailEntity
import com.calvevan.recordlesson.entity.QuestionAnswerDetailParamEntity
import com.calvevan.recordlesson.entity.QuestionCompleteListEntity
import com.calvevan.recordlesson.entity.QuestionCompleteListParamEntity
import com.calvevan.recordlesson.entity.UploadUrlEntity
import com.calvevan.recordlesson.entity.VideoOnlineListEntity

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
 * API接口
 */
interface ApiService {

    /**
     * 扫码授权登录，更新授权结果
     */
    @POST("wisdom/qrcode-login/update")
    fun qrcodeLoginUpdate(@Body entity: QrcodeLoginUpdateEntity): Observable<ResultEntity<String>>

    /**
     * 获取批改列表
     */
    @POST("work/worldsplit/marking/question-complete-list")
    fun questionCompleteList(@Body entity: QuestionCompleteListParamEntity): Observable<ResultEntity<List<QuestionCompleteListEntity>>>

    /**
     * 获取上传地址
     */
    @GET("resRestAPI/v1.0/resource/upload")
    fun getUploadUrl(): Observable<ResultEntity<UploadUrlEntity>>

    /**
     * 上传文件
     * @param uploadUrl 上传地址
     * @param file 上传的文件信息
     */
    @Multipart
    @POST
    fun uploadFile(
        @Url uploadUrl: String,
        @Part file: MultipartBody.Part
    ): Observable<List<ServerUploadResultEntity>>

    /**
     * 批改提交新增批注的文件
     */
    @POST("work/worldsplit/marking/enclosure-marking/add")
    fun enclosureMarkingAdd(@Body entity: EnclosureMarkingAddParamEntity): Observable<ResultEntity<EnclosureMarkingAddEntity>>

    /**
     * 提交批改数据
     */
    @POST("work/worldsplit/marking/correct")
    fun markingCorrect(@Body entity: MarkingCorrectParamEntity): Observable<ResultEntity<Int>>

    /**
     * 获取缩略图
     */
    @GET
    fun documentToImage(@Url url: String): Observable<ServerUploadResultEntity>

    /**
     * 获取资源详情
     */
    @GET("resRestAPI/v3.3/myAssetDetail")
    fun myAssetDetail(@Query("id") id: Int, @Query("userId") userId: Long):
            Observable<ResultEntity<AssetDetailEntity>>

    /**
     * 获取批改图片列表，引用文件
     */
    @POST("work/worldsplit/marking/question-answer-detail")
    fun questionAnswerDetail(@Body entity: QuestionAnswerDetailParamEntity): Observable<ResultEntity<QuestionAnswerDetailEntity>>

    /**
     * 获取云文件
     */
    @GET("resRestAPI/v3.4/myMicroAsset")
    fun myMicroAsset(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<VideoOnlineListEntity>>

}
