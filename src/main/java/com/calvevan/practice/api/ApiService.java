/*
 * Declares the practice module's HTTP endpoints for Retrofit. Each method maps to a path relative
 * to the configured base URL; Retrofit builds the request from the annotations and returns an
 * RxJava Observable that runs it when subscribed. Every response is wrapped in ResultEntity, whose
 * type argument is the payload the caller unpacks. GET methods pass ids as query parameters, while
 * POST methods serialize an entity as the request body.
 */
package com.calvevan.practice.api;

import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.calvevan.practice.entity.BookEntity;
import com.calvevan.practice.entity.CreatePracticeEntity;
import com.calvevan.practice.entity.NavigationBookEntity;
import com.calvevan.practice.entity.PostUserAnswerEntity;
import com.calvevan.practice.entity.PracticeAnalyzeDescEntity;
import com.calvevan.practice.entity.PracticeHistoryEntity;
import com.calvevan.practice.entity.PracticeRequestEntity;
import com.calvevan.practice.entity.SectionListEntity;
import com.calvevan.practice.entity.SetUserNavigationHistoryEntity;
import com.calvevan.practice.entity.SubjectEntity;
import com.calvevan.practice.entity.SubjectListEntity;
import com.calvevan.practice.entity.UserAnswerEntity;
import com.calvevan.practice.entity.UserClassEntity;
import com.calvevan.practice.entity.UserStatisEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Sends userId and termId as query parameters, e.g. ?userId=7&termId=2, and receives a
     * ListEntity of subject rows.
     */
    @GET("exercise/statisticsSubject")
    Observable<ResultEntity<ListEntity<SubjectListEntity>>> requestSubjectList(@Query("userId") long userId, @Query("termId") long termId);


    /**
     * The payload here is a plain List, not the ListEntity wrapper that requestSubjectList
     * receives.
     */
    @GET("exercise/bookContents")
    Observable<ResultEntity<List<SectionListEntity>>> requestSectionList(@Query("bookId") long bookId, @Query("userId") long userId);


    /**
     * 创建练习
     */
    @POST("exercise/createNextExericse")
    Observable<ResultEntity<CreatePracticeEntity>> requsetPracticeData(@Body PracticeRequestEntity practiceRequestEntity);


    /**
     * Only termId is sent, so no user id goes with this request.
     */
    @GET("exercise/termSubjects")
    Observable<ResultEntity<List<SubjectEntity>>> requestAllSubjects(@Query("termId") long termId);

    /**
     * 获取所有的版本教材下的教材
     */
    @GET("exercise/editionAndBook")
    Observable<ResultEntity<List<BookEntity>>> requestEdtionAndBookList(@Query("termId") long termId, @Query("subjectId") long subjectId);

    /**
     * 提交用户答案
     */
    @POST("exercise/sub-answer")
    Observable<ResultEntity<Boolean>> requestSubmitAnswer(@Body PostUserAnswerEntity postUserAnswerEntity);

    /**
     * 获取练习数据
     */
    @GET("exercise/student-answers-info")
    Observable<ResultEntity<PracticeAnalyzeDescEntity>> requestPracticeDetail(@Query("exerciseId") long exerciseId, @Query("userId") long userId);


    /**
     * All four ids are required query parameters; since a long cannot be null, callers must pass a
     * value for each.
     */
    @GET("exercise/userStatis")
    Observable<ResultEntity<UserStatisEntity>> requestUserStatis(@Query("termId") long termId,
                                                                 @Query("subjectId") long subjectId,
                                                                 @Query("userId") long userId,
                                                                 @Query("classId") long classId);


    /**
     * Each map entry becomes one query parameter, so the caller chooses the parameter names and
     * how many there are.
     */
    @GET("exercise/userMonthStatis")
    Observable<ResultEntity<PracticeHistoryEntity>> requestUserMonthStatis(@QueryMap Map<String, Object> queryMap);


    /**
     * Reads from the same path that setUserNavigationHistory writes to with POST.
     */
    @GET("exercise/userNavigationHistory")
    Observable<ResultEntity<NavigationBookEntity>> requestNavigationCode(@Query("termId") long termId, @Query("subjectId") long subjectId, @Query("userId") long userId);

    /**
     * Sends no parameters of its own, and its path lies outside the exercise prefix that the other
     * calls use.
     */
    @GET("wisdom/user/getUserClass")
    Observable<ResultEntity<List<UserClassEntity>>> requestUserClassId();

    /**
     * The navigation code is a String, unlike the numeric ids elsewhere, and the payload is a
     * boxed Float.
     */
    @GET("exercise/diffForNext")
    Observable<ResultEntity<Float>> requestNextPracticeDiffCode(@Query("navigationCode") String navigationCode, @Query("userId") long userId);

    @POST("exercise/userNavigationHistory")
    Observable<ResultEntity<String>> setUserNavigationHistory(@Body SetUserNavigationHistoryEntity setUserNavigationHistoryEntity);

    /**
     * Takes the same query parameters as requestPracticeDetail but uses a different path and
     * returns a UserAnswerEntity payload.
     */
    @GET("exercise/answers-info")
    Observable<ResultEntity<UserAnswerEntity>> getUserExerciseAnswer(@Query("exerciseId") long exerciseId,@Query("userId") long userId);
}
