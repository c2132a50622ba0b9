/*
 * Declares the Retrofit endpoints for a student's homework and course-practice flows. Each one
 * returns an RxJava Observable of the shared ResultEntity wrapper, so no request is sent until
 * something subscribes. Homework calls under wisdom/work mostly pass ids as query parameters.
 * Course-practice calls under work/matchingexercises send a PracticeGroupPostParamEntity or
 * PracticeGroupPostEntity JSON body and reuse the same PracticeGroup result types.
 * queryReleaseidTaskid turns a userId and workId into the releaseId and taskId that
 * workQuestionSubmit and resultStudentWork need, and analysisStudentWork needs the releaseId. A
 * caller holding only a workId therefore gets those values first.
 */
package com.calvevan.work.api;

import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.calvevan.work.entity.PracticeGroupAnalysisEntity;
import com.calvevan.work.entity.PracticeGroupEntity;
import com.calvevan.work.entity.PracticeGroupPostEntity;
import com.calvevan.work.entity.PracticeGroupPostParamEntity;
import com.calvevan.work.entity.PracticeGroupResultEntity;
import com.calvevan.work.entity.ReleaseIdTaskIdEntity;
import com.calvevan.work.entity.SubjectEntity;
import com.calvevan.work.entity.UploadResultEntity;
import com.calvevan.work.entity.WorkListEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 获取科目列表
     */
    @GET("wisdom/usersubject/list4subject")
    Observable<ResultEntity<List<SubjectEntity>>> getSubjectList(@Query("userId") long userId);

    /**
     * 上传文件
     */
    @POST
    Observable<ResultEntity<UploadResultEntity>> uploadWorkFile(@Url String url, @Body RequestBody body);

    /**
     * 根据自有的 作业id ，获取发布课程 id和 taskId
     *
     * @param userId
     * @param workId
     */
    @GET("wisdom/work/query-releaseid-taskid")
    @Headers({"Domain-Name: stcs"})
    Observable<ResultEntity<ReleaseIdTaskIdEntity>> queryReleaseidTaskid(@Query("userId") long userId,
                                                                         @Query("workId") long workId);


    /**
     * 提交单个作业
     *
     * @param postEntity PracticeGroupPostEntity.QuestionBizCommitFormList 单个作业提交 实体类
     */
    @POST("wisdom/work/single-question-submit")
    @Headers({"Domain-Name: stcs"})
    Observable<ResultEntity<String>> singleQuestionSubmit(@Body PracticeGroupPostEntity.QuestionBizCommitFormList postEntity);


    /**
     * 提交 作业
     *
     * @param userId      用户id
     * @param workId      课程id
     * @param releaseId
     * @param taskId      任务点Id
     * @param state       状态 0、临时保存，1、提交
     * @param useTime     用时
     */
    @GET("wisdom/work/work-question-submit")
    @Headers({"Domain-Name: stcs"})
    Observable<ResultEntity<String>> workQuestionSubmit(@Query("userId") long userId,
                                                         @Query("workId") long workId,
                                                         @Query("releaseId") long releaseId,
                                                         @Query("taskId") long taskId,
                                                         @Query("state") int state,
                                                         @Query("useTime") int useTime);

    /**
     * 获取作业列表
     *
     * @param map
     */
    @GET("work/composite/list-student-work-task")
    Observable<ResultEntity<ListEntity<WorkListEntity>>> getWorkList(@QueryMap Map<String, Object> map);



    /**
     * 获取作业详情/作业答案详情
     */
    @Headers({"Domain-Name: stcs"})
    @POST("wisdom/work/list-student-question")
    Observable<ResultEntity<PracticeGroupEntity>> getWorkDetails(
            @Body PracticeGroupPostParamEntity paramEntity);

    /**
     * 获取作业分析 单个学生
     */
    @Headers({"Domain-Name: stcs"})
    @GET("wisdom/work/analysis-student-work")
    Observable<ResultEntity<PracticeGroupAnalysisEntity>> analysisStudentWork(@Query("userId") long userId,
                                                                              @Query("workId") long workId,
                                                                              @Query("releaseId") long releaseId);

    /**
     * 获取作业结果 单个学生
     */
    @Headers({"Domain-Name: stcs"})
    @GET("wisdom/work/result-student-work")
    Observable<ResultEntity<PracticeGroupResultEntity>> resultStudentWork(@Query("userId") long userId,
                                                                          @Query("workId") long workId,
                                                                          @Query("releaseId") long releaseId,
                                                                          @Query("taskId") long taskId);

    /**
     * 课程练习--获取课程练习列表
     */
    @POST("work/matchingexercises/list-student-question")
    Observable<ResultEntity<PracticeGroupEntity>> requsetPracticeGroupList(
            @Body PracticeGroupPostParamEntity paramEntity);

    /**
     * 课程练习--获取课程练习列表分析
     */
    @POST("work/matchingexercises/analysis-student-work")
    Observable<ResultEntity<PracticeGroupAnalysisEntity>> requestPracticeGroupAnalyzeData(@Body PracticeGroupPostParamEntity paramEntity);

    /**
     * 课程练习--获取试卷结果
     */
    @POST("work/matchingexercises/result-student-work")
    Observable<ResultEntity<PracticeGroupResultEntity>> requestPracticeGroupResults(@Body PracticeGroupPostParamEntity paramEntity);


    /**
     * 课程练习--提交学生答案
     */
    @POST("work/matchingexercises/add-student-work")
    Observable<ResultEntity<String>> requsetAddStudentAnswer(@Body PracticeGroupPostEntity paramEntity);
}
