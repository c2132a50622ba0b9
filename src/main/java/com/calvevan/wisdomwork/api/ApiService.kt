package com.calvevan.wisdomwork.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.wisdomwork.entity.AddErrorBookEntity
import com.calvevan.wisdomwork.entity.ChapterModel
import com.calvevan.wisdomwork.entity.ChildEntity
import com.calvevan.wisdomwork.entity.CollectEntity
import com.calvevan.wisdomwork.entity.ErrorTypeModel
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel
import com.calvevan.wisdomwork.entity.HeIsNotVipEntity
import com.calvevan.wisdomwork.entity.HistoryExercieseEvent
import com.calvevan.wisdomwork.entity.HistoryExercieseModel
import com.calvevan.wisdomwork.entity.InsertExercieseEvent
import com.calvevan.wisdomwork.entity.InsertTopicEntity
import com.calvevan.wisdomwork.entity.KnowLeageModel
import com.calvevan.wisdomwork.entity.LessonWorkEntity
import com.calvevan.wisdomwork.entity.LoginCountEntity
import com.calvevan.wisdomwork.entity.MineCollectModel
import com.calvevan.wisdomwork.entity.MineShareEntity
import com.calvevan.wisdomwork.entity.PageTopicDetailsModel
import com.calvevan.wisdomwork.entity.PageTopicModel
import com.calvevan.wisdomwork.entity.ParamCaptureIdentifyDownEntity
import com.calvevan.wisdomwork.entity.ParamWorkCaptureAddEntity
import com.calvevan.wisdomwork.entity.PhotoAddErrorEntity
import com.calvevan.wisdomwork.entity.PhotoAddErrorModel
import com.calvevan.wisdomwork.entity.PostFeedBackEvent
import com.calvevan.wisdomwork.entity.QueryKnowModel
import com.calvevan.wisdomwork.entity.QuestionStatusModel
import com.calvevan.wisdomwork.entity.RecordSubjectModel
import com.calvevan.wisdomwork.entity.RemoveErrorBookEntity
import com.calvevan.wisdomwork.entity.SelfErrorEntity
import com.calvevan.wisdomwork.entity.SmallVideoDetailsModel
import com.calvevan.wisdomwork.entity.SmallVideoListModel
import com.calvevan.wisdomwork.entity.SmallVideoRecommendModel
import com.calvevan.wisdomwork.entity.SmallVideoSubjectModel
import com.calvevan.wisdomwork.entity.SmallVideoTeacherModel
import com.calvevan.wisdomwork.entity.SubjectEntity
import com.calvevan.wisdomwork.entity.SubjectModel
import com.calvevan.wisdomwork.entity.TeacherSubjectModel
import com.calvevan.wisdomwork.entity.TeacherVersionEntity
import com.calvevan.wisdomwork.entity.TermListEntity
import com.calvevan.wisdomwork.entity.TopicDetailsModel
import com.calvevan.wisdomwork.entity.UserClassEntity
import com.calvevan.wisdomwork.entity.WatchRecordEntity
import com.calvevan.wisdomwork.entity.WorkCaptureDetailEntity
import com.calvevan.wisdomwork.entity.WorkCaptureListEntity
import com.calvevan.wisdomwork.entity.WrondDetailsModel
import com.calvevan.wisdomwork.entity.WrongDetailsEntity
import com.calvevan.wisdomwork.entity.ZxingEntity
import com.calvevan.wisdomwork.event.MicroLessonKnowledgeEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 接口类
 */
interface ApiService {


    /**
     * 添加错题本
     */
    @POST("work/wrong/add-identify")
    fun addErrorBook(@Body entity: AddErrorBookEntity?): Observable<ResultEntity<String>>

    /**
     * 查询知识点和科目
     */
    @GET("work-wrong/knowledge")
    fun queryErrorKnowMsg(@Query("subjectName") subjectName: String?, @Query("knowledgeName") knowledgeName: String?): Observable<ResultEntity<QueryKnowModel>>

    /**
     * 工作识别 : 普通上传接口
     */
    @POST("work/wrong/capture-identify/down")
    fun captureIdentifyDown(@Body entity: ParamCaptureIdentifyDownEntity?): Observable<ResultEntity<String>>

    /**
     * 工作收藏 : 首页查询科目
     */
    @GET("work/identify/capture/subject")
    fun queryCollectSubject(@Query("userId") userId: Long): Observable<ResultEntity<MutableList<RecordSubjectModel>?>>

    /**
     * 工作收藏 : 首页列表删除
     */
    @POST("work/identify/capture-delete")
    fun deleteCollectTopics(@Body entity: MutableList<Long>?): Observable<ResultEntity<Boolean>>

    /**
     * 工作收藏 : 错题本删除
     */
    @POST("work/capture/delete-wrong")
    fun collectRemoveErrorBook(@Body entity: RemoveErrorBookEntity): Observable<ResultEntity<Boolean>>

    /**
     * 工作收藏 : 错题本修改
     */
    @POST("work/capture/answer/set-wrong")
    fun photoAddError(@Body entity: PhotoAddErrorEntity?): Observable<ResultEntity<PhotoAddErrorModel>>

    /**
     * 工作收藏 : 列表查询
     */
    @GET("work/identify/capture-results")
    fun workCaptureList(@QueryMap map: MutableMap<String, Any?>): Observable<ResultEntity<ListEntity<WorkCaptureListEntity>>>

    /**
     * 工作收藏 : 添加
     */
    @POST("work/capture/add")
    fun workCaptureAdd(@Body entity: ParamWorkCaptureAddEntity?): Observable<ResultEntity<Any>>

    /**
     * 工作收藏 : 详情
     */
    @GET("work/capture/detail/v2")
    fun workCaptureDetail(@Query("identifyId") identifyId: Long): Observable<ResultEntity<WorkCaptureDetailEntity>>

    /**
     * 添加个人练习收藏
     */
    @POST("work/capture/person-question/add")
    fun addExercieseTopic(@Body entity: InsertExercieseEvent): Observable<ResultEntity<Any>>

    /**
     * 查询是否已经添加为错题
     */
    @POST("work-wrong/question-exist")
    fun queryIsAddError(@Body entity: MutableList<String?>): Observable<ResultEntity<MutableList<QuestionStatusModel>?>>

    /**
     * 保存历史选择
     */
    @POST("exercise/userNavigationHistory")
    fun settingHistoryExerciese(@Body entity: HistoryExercieseEvent?): Observable<ResultEntity<Any>>

    /**
     * 获取历史选择
     */
    @GET("exercise/userNavigationHistory")
    fun getHistoryExerciese(@Query("termId") termId: Long?, @Query("subjectId") subjectId: Long?, @Query("userId") userId: Long?, @Query("accessToken") accessToken: String): Observable<ResultEntity<HistoryExercieseModel>>

    /**
     * 查询练习册版本
     */
    @GET("navigation/editions")
    fun getExercisesVersion(@Query("termId") termId: Long?, @Query("subjectId") subjectId: Long?, @Query("accessToken") accessToken: String?): Observable<ResultEntity<MutableList<TeacherVersionEntity>?>>

    /**
     * 查询练习册材料
     */
    @GET("navigation/books")
    fun getExercisesMaterial(@Query("editionId") editionId: Long?, @Query("token") token: String?): Observable<ResultEntity<MutableList<TeacherVersionEntity>?>>

    /**
     * 查询练习册目录
     */
    @GET("navigation/code-bookContents")
    fun getExercisesChapter(@Query("navigationCode") navigationCode: String?, @Query("token") token: String?): Observable<ResultEntity<MutableList<ChapterModel>?>>

    /**
     * 获取学年学季
     */
    @GET("wisdom/term/list4Term")
    fun getTermList(): Observable<ResultEntity<MutableList<TermListEntity>>>

    /**
     * 查询教师所有科目
     */
    @GET("wisdom/subject/list")
    fun getTeacherSubject(@Query("termId") termId: Long?): Observable<ResultEntity<MutableList<TeacherSubjectModel>?>>

    /**
     * 获取儿童列表
     */
    @GET("wisdom/guardian/list-child")
    fun getChildList(@Query("userId") userId: String?): Observable<ResultEntity<MutableList<ChildEntity>?>>

    /**
     * 获取所有带有知识点章节的科目
     */
    @GET("wisdom/subject/hasKnowledge")
    fun getKnowSubject(@Query("termId") termId: Long): Observable<ResultEntity<MutableList<SubjectModel>?>>

    /**
     * 获取知识点
     */
    @GET("baseData/resource/v1.0/knowledgeContents")
    fun getKnowLeage(@Query("termId") termId: Long, @Query("subjectId") subjectId: Long): Observable<ResultEntity<MutableList<KnowLeageModel>?>>

    /**
     * 练习统计的科目列表
     */
    @GET("exercise/statisticsSubject")
    fun getSubjectList(@Query("userId") userId: Long, @Query("termId") termId: Long): Observable<ResultEntity<ListEntity<SubjectEntity>>>

    /**
     * 获取所有带有科目
     */
    @GET("work/identify/subject")
    fun getPageSubject(@Query("userId") userId: Long, @Query("type") type: Int): Observable<ResultEntity<MutableList<RecordSubjectModel>?>>

    /**
     * 查询错题类型
     */
    @GET("work-wrong/list-error-type")
    fun getType(@Query("subjectId") subjectId: Long, @Query("termId") termId: Long, @Query("userId") userId: Long): Observable<ResultEntity<MutableList<ErrorTypeModel>>>

    /**
     * 添加自主录入错题
     */
    @POST("work-wrong/add-update-self-wrong")
    fun addSelfError(@Body entity: SelfErrorEntity?): Observable<ResultEntity<Any>>

    /**
     * 登录计数
     */
    @POST("back/login/user-login/add")
    fun addLoginCount(@Body entity: LoginCountEntity): Observable<ResultEntity<Any>>

    /**
     * 微课收藏
     */
    @GET("resRestAPI/microlession-collect/list")
    fun mineCollect(@Query("currentPage") currentPage: Int, @Query("fromflag") fromflag: Int): Observable<ResultEntity<MineCollectModel>>

    /**
     * 分享收藏
     */
    @GET("resRestAPI/microlession-collect/list")
    fun mineShareCollect(@QueryMap map: MutableMap<String, Any?>): Observable<ResultEntity<ListEntity<MineShareEntity>?>>

    /**
     * 取消收藏
     */
    @GET("resRestAPI/v1.0/resCollect/del")
    fun cancleCollectVideo(@Query("resIds") idsStr: String?, @Query("fromFlags") flagStr: String?): Observable<ResultEntity<Int>>

    /**
     * 加入收藏
     */
    @POST("resRestAPI/v1.0/resCollect/add")
    fun collectVideo(@Body entity: CollectEntity): Observable<ResultEntity<Int>>

    /**
     * 上传观看记录
     */
    @POST("resRestAPI/v3.4/insert-view-log")
    fun addWatchRecord(@Body recordEntity: WatchRecordEntity): Observable<ResultEntity<Boolean>>

    /**
     * 二维码扫码
     */
    @POST("qrcode/findQrCode")
    fun mineZxing(@Body zxingEntity: ZxingEntity): Observable<ResultEntity<String>>

    /**
     * 班级列表查询
     */
    @GET("wisdom/user/getUserClass")
    fun getUserClass(@Query("userId") userId: Long): Observable<ResultEntity<MutableList<UserClassEntity>>>

    /**
     * 错题详情
     */
    @POST("work-wrong/detail-student-wrong")
    fun queryTestWrongDetails(@Body wrongDetailsEntity: WrongDetailsEntity): Observable<ResultEntity<WrondDetailsModel>>

    /**
     * 查询广西官方他是否是会员
     */
    @POST("guangxi/user-fee-query")
    fun queryHeLoginIsVip(@Body isNotVipEntity: HeIsNotVipEntity): Observable<ResultEntity<Boolean>>

    /**
     * 微课列表查询
     */
    @GET("share/manage/school-microlecture/list")
    fun querySmallVideoList(@QueryMap params: MutableMap<String, Any?>): Observable<ResultEntity<ListEntity<SmallVideoListModel>?>>

    /**
     * 微课横切面
     */
    @GET("resRestAPI/v3.4/school-microlecture/subject")
    fun querySmallVideoSubject(@Query("scopeId") scopeId: Long?): Observable<ResultEntity<MutableList<SmallVideoSubjectModel>>>

    /**
     * 微课教师列表
     */
    @GET("resRestAPI/v3.4/school-microlecture/teacher")
    fun querySmallVideoTeacher(@Query("subjectId") subjectId: Long, @Query("scopeId") scopeId: Long?): Observable<ResultEntity<MutableList<SmallVideoTeacherModel>>>

    /**
     * 微课知识点
     */
    @GET("resRestAPI/v3.4/school-microlecture/knowledge")
    fun querySmallVideoKnowLedge(@Query("subjectId") subjectId: Long, @Query("termId") termId: Long, @Query("scopeId") scopeId: Long?): Observable<ResultEntity<MutableList<MicroLessonKnowledgeEntity>>>

    /**
     * 微课详情
     */
    @GET("work/wrong-microlecture/school-microlecture/detail")
    fun querySmallVideoDetails(@Query("shareId") itemId: Long, @Query("updateClick") updateClick: Boolean): Observable<ResultEntity<SmallVideoDetailsModel>>

    /**
     * 推荐视频查询
     */
    @GET("work/wrong-microlecture/school-microlecture/recommend")
    fun querySmallVideoRecommend(@Query("questionId") questionId: Long?, @Query("wrongId") wrongId: Long?, @Query("assetId") assetId: Long?, @Query("teacherId") teacherId: Long?, @Query("knowledgeCodes") codes: String?, @Query("microLectureType") microType: Int?): Observable<ResultEntity<MutableList<SmallVideoRecommendModel>>>

    /**
     * 获取作业内容
     */
    @GET("work/micro-lecture/list-student-work-task")
    fun listStudentWorkTask(@QueryMap map: MutableMap<String, Any?>?): Observable<ResultEntity<ListEntity<LessonWorkEntity>>>

    /**
     * 错题本错题删除
     */
    @POST("work/identify/batch-delete")
    fun deleteTopics(@Body entity: MutableList<Long>?): Observable<ResultEntity<Boolean>>

    /**
     * 错题本列表查询
     */
    @GET("work/identify/list")
    fun queryPageTopic(@Query("userId") userId: Long, @Query("currentPage") currentPage: Int, @Query("subjectId") subjectId: Long?, @Query("startTime") startTime: String?, @Query("endTime") endTime: String?, @Query("type") type: Int): Observable<ResultEntity<PageTopicModel>>

    /**
     * 错题本详情
     */
    @GET("work/identify/detail")
    fun queryPageTopicDetails(@Query("identifyId") identifyId: Long): Observable<ResultEntity<PageTopicDetailsModel>>

    /**
     * 拍照识别错题详情
     */
    @GET("work/identify/detail")
    fun queryTopicDetails(@Query("identifyId") identifyId: Long): Observable<ResultEntity<TopicDetailsModel>>

    /**
     * 错题本添加复习未掌握
     */
    @POST("work/identify/insert")
    fun insertTopic(@Body entity: InsertTopicEntity): Observable<ResultEntity<Long>>

    /**
     * 删除错题
     */
    @GET("work/identify/delete")
    fun deleteTopic(@Query("identifyId") identifyId: Long): Observable<ResultEntity<Boolean>>

    /**
     * 查询用户已经添加的错题
     */
    @GET("work/capture/person-question/exist")
    fun getAddExercieseIds(@Query("questionOriginId") data: String?): Observable<ResultEntity<MutableList<String>>>

    /**
     * 个人中心--返回问题反馈分类
     */
    @GET("work/feedback/list-feedback-type")
    fun getFeedBackList(@Query("level") level: Int, @Query("parentId") parentId: Long?): Observable<ResultEntity<MutableList<FeedBackQuestionModel>?>>

    /**
     * 增加用户反馈记录日志
     */
    @POST("work/feedback/add-feedback-record")
    fun postFeedBack(@Body entity: PostFeedBackEvent): Observable<ResultEntity<String>>

}
