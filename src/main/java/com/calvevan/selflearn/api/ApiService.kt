/*
 * Declares the Retrofit HTTP endpoints for the self-learning video module. They cover grade lists,
 * textbook versions and materials, chapter trees, paged video lists, recommendations, video
 * details, likes, favorites, learning nodes, batched playback progress, watch logs, VIP status and
 * default versions per grade. Every method returns an RxJava Observable of ResultEntity, so
 * callers unwrap that common envelope. Requests identify data by ids and codes such as gradeId,
 * subjectId, versionCode, navigationCode, resId and structCode. With the RxJava call adapter, each
 * request runs only when its Observable is subscribed.
 */
package com.calvevan.selflearn.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.selflearn.entity.ChapterModel
import com.calvevan.selflearn.entity.CollectEntity
import com.calvevan.selflearn.entity.DefaultStudyVersionModel
import com.calvevan.selflearn.entity.GradeCursorModel
import com.calvevan.selflearn.entity.GradeModel
import com.calvevan.selflearn.entity.HeIsNotVipEntity
import com.calvevan.selflearn.entity.HistorySelectModel
import com.calvevan.selflearn.entity.MaterialModel
import com.calvevan.selflearn.entity.QueryHistorySelectedEntity
import com.calvevan.selflearn.entity.QueryHistorySelectedModel
import com.calvevan.selflearn.entity.SaveCursorEntity
import com.calvevan.selflearn.entity.SelectModel
import com.calvevan.selflearn.entity.SettingCursorEvent
import com.calvevan.selflearn.entity.VideoDetailsModel
import com.calvevan.selflearn.entity.VideoGoodsEvent
import com.calvevan.selflearn.entity.VideoListModel
import com.calvevan.selflearn.entity.VideoRecommendModel
import com.calvevan.selflearn.entity.WatchRecordEntity
import com.calvevan.selflearn.event.HistorySelectedEvent
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * 获取年级
     */
    @GET("resRestAPI/microlession/grade-list")
    fun queryGrade(): Observable<ResultEntity<List<GradeModel>>>

    /**
     * 查询当前用户选中的年级
     */
    @GET("resRestAPI/microlession/user-record/grade")
    fun querySelectedGrade(@Query("userId") userId: Long?): Observable<ResultEntity<GradeModel>>

    /**
     * 获取版本
     */
    @GET("resRestAPI/microlession/books")
    fun queryVersion(
        @Query("gradeId") gradeId: Long,
        @Query("subjectId") subjectId: Long
    ): Observable<ResultEntity<List<SelectModel>>>

    /**
     * 获取教材
     */
    @GET("resRestAPI/microlession/queryBooks")
    fun queryMaterial(
        @Query("gradeId") gradeId: Long?,
        @Query("versionCode") versionCode: String?
    ): Observable<ResultEntity<List<MaterialModel>>>

    /**
     * 获取教材目录，章节等
     */
    @GET("baseData/resource/v1.0/code-contents")
    fun queryChapter(@Query("navigationCode") navigationCode: String?): Observable<ResultEntity<List<ChapterModel>>>

    /**
     * 获取当前年级和学期信息
     */
    @GET("resRestAPI/microlession/subjects")
    fun queryGradeCursor(
        @Query("gradeId") gradeId: Long?,
        @Query("termId") termId: Int?
    ): Observable<ResultEntity<List<GradeCursorModel>>>

    /**
     * 添加观看记录
     */
    @POST("resRestAPI/v3.4/insert-view-log")
    fun addWatchRecord(@Body entity: WatchRecordEntity): Observable<ResultEntity<Boolean>>

    /**
     * 教材视频列表
     */
    @GET("resRestAPI/microlession/resources-list")
    fun pageResource(@QueryMap map: Map<String, String>): Observable<ResultEntity<ListEntity<VideoListModel>>>

    /**
     * 查询更多课程推荐
     */
    @GET("resRestAPI/microlession/resources-list/recommend")
    fun queryRecommendResource(@Query("resCode") resCode: String?,@Query("structCode") structCode: String?): Observable<ResultEntity<List<VideoRecommendModel>>>

    /**
     * 视频点赞
     */
    @POST("resRestAPI/like/add")
    fun goodViews(@Body entity: VideoGoodsEvent):Observable<ResultEntity<Int>>

    /**
     * 视频取消点赞
     */
    @POST("resRestAPI/like/del")
    fun cancleGoodViews(@Body entity: VideoGoodsEvent):Observable<ResultEntity<Int>>

    /**
     * 视频收藏
     */
    @POST("resRestAPI/v1.0/resCollect/add")
    fun collectVideo(@Body entity: CollectEntity):Observable<ResultEntity<Int>>

    /**
     * 取消视频收藏
     */
    @GET("resRestAPI/v1.0/resCollect/del")
    fun cancleCollectVideo(@Query("resIds")resIds: String?,
                           @Query("fromFlags") fromFlags: String?):Observable<ResultEntity<Int>>

    /**
     * 设置学习阶段
     */
    @POST("resRestAPI/user-node/add")
    fun settingLearnde(@Body entity: SettingCursorEvent): Observable<ResultEntity<Boolean>>

    /**
     * 查询历史课程选择
     */
    @POST("resRestAPI/user-node/grade-history")
    fun queryHistorySelected(@Body entity: HistorySelectedEvent): Observable<ResultEntity<List<HistorySelectModel>>>


    /**
     * 查询学习了的节点
     */
    @POST("resRestAPI/user-node/list")
    fun queryLearnNode(@Body entity: QueryHistorySelectedEntity): Observable<ResultEntity<List<QueryHistorySelectedModel>>>

    /**
     * 查询当前视频详情
     */
    @GET("resRestAPI/microlession/detail")
    fun queryResource(@Query("resId") resId: Long?): Observable<ResultEntity<VideoDetailsModel>>

    /**
     * 查询当前视频详情
     */
    @GET("resRestAPI/microlession/base-detail")
    fun queryLocalResource(@Query("resId") resId: Long?): Observable<ResultEntity<VideoDetailsModel>>

    /**
     * 保存课程播放进度
     */
    @POST("resRestAPI/microlession/user-record/batchInsert")
    fun saveCursorData(@Body entity: List<SaveCursorEntity>):Observable<ResultEntity<Boolean>>

    /**
     * 查询用户是否是vip
     */
    @POST("guangxi/user-fee-query")
    fun queryHeLoginIsVip(@Body entity: HeIsNotVipEntity):Observable<ResultEntity<Boolean>>

    /**
     * 查询年级的默认版本
     */
    @GET("resRestAPI/microlession/grade-book/default-list")
    fun getDefaultVersion(@Query("gradeId") gradeId: Long):Observable<ResultEntity<List<DefaultStudyVersionModel>>>
}
