/*
 * Declares the HTTP endpoints the app calls for file uploads and upload tokens, user details and
 * accounts, sign-in, registration, schools, terms, subjects, areas, classes and class
 * applications, phone binding, QR codes and third-party configuration. Retrofit builds the
 * implementation from these annotations, and each method returns an RxJava Observable, so no
 * request is sent until a caller subscribes. Most responses arrive wrapped in ResultEntity, often
 * around a ListEntity for paged data, while the two multipart upload methods parse straight into a
 * list of upload results. Paths without a leading slash resolve against the base URL of the
 * Retrofit instance that creates the service. The upload methods instead receive their target
 * address at call time.
 */
package com.calvevan.common.res.api;

import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.base.entity.UserEntity;
import com.calvevan.common.res.entity.AddUserRoleEntity;
import com.calvevan.common.res.entity.BindPhoneEntity;
import com.calvevan.common.res.entity.BindRegisterEntity;
import com.calvevan.common.res.entity.BindRegisterResultEntity;
import com.calvevan.common.res.entity.ClassEntity;
import com.calvevan.common.res.entity.ClassManageEntity;
import com.calvevan.common.res.entity.ComeInEntity;
import com.calvevan.common.res.entity.CreateClassEntity;
import com.calvevan.common.res.entity.CreateClassResultEntity;
import com.calvevan.common.res.entity.CreateQcodeEntity;
import com.calvevan.common.res.entity.LoginEntity;
import com.calvevan.common.res.entity.ModifyPasswordEntity;
import com.calvevan.common.res.entity.PhoneVerificationEntity;
import com.calvevan.common.res.entity.PhoneVerificationParamEntity;
import com.calvevan.common.res.entity.ProvinceEntity;
import com.calvevan.common.res.entity.QiniuVideoTokenEntity;
import com.calvevan.common.res.entity.QrcodeLoginUpdateEntity;
import com.calvevan.common.res.entity.RegisiterEntity;
import com.calvevan.common.res.entity.SchoolEntity;
import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.common.res.entity.TeacherSubjectModel;
import com.calvevan.common.res.entity.TermEntity;
import com.calvevan.common.res.entity.ThirdConfigEntity;
import com.calvevan.common.res.entity.UpdateAvatarEntity;
import com.calvevan.common.res.entity.UpdatePhoneParamEntity;
import com.calvevan.common.res.entity.UpdateUserInfoPostEntity;
import com.calvevan.common.res.entity.UserJoinClassEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @Multipart
    @POST
    Observable<List<ServerUploadResultEntity>> uploadFile(@Url String url, @Part MultipartBody.Part part);

    /**
     * Sends several parts in one request; Retrofit adds each element of the list as its own part
     * in list order. An empty list leaves the multipart body with no parts, which OkHttp rejects
     * with IllegalStateException when the request is built, so callers should check for at least
     * one file.
     */
    @Multipart
    @POST
    Observable<List<ServerUploadResultEntity>> uploadFilesWithParts(@Url String url, @Part List<MultipartBody.Part> files);

    /**
     * Fetches an upload address as a plain string inside ResultEntity from the wisdom user path,
     * whereas the two methods below use the reading file server path.
     */
    @GET("wisdom/user/get-upload-url")
    Observable<ResultEntity<String>> getUploadUrl();

    /**
     * Requests exactly the same path as newGetUploadUrl with no parameters, so the two methods
     * send identical requests and differ only in name.
     */
    @GET("reading/fileserver/get-upload-url")
    Observable<ResultEntity<String>> getUploadUrlReading();

    /**
     * Same request as getUploadUrlReading; either can be called with the same result type.
     */
    @GET("reading/fileserver/get-upload-url")
    Observable<ResultEntity<String>> newGetUploadUrl();

    /**
     * Requests a video upload token for one user and file extension, both sent as query
     * parameters; for example userId 42 and fileExt mp4 produce
     * resRestAPI/cloudFile/qiniu/video/upToken?userId=42&fileExt=mp4 relative to the base URL. A
     * null fileExt is dropped from the URL rather than sent empty.
     */
    @GET("resRestAPI/cloudFile/qiniu/video/upToken")
    Observable<ResultEntity<QiniuVideoTokenEntity>> getVideoQiniuToken(@Query("userId") long userId, @Query("fileExt") String fileExt);


    /**
     * Takes the same query pair and returns the same token entity as getVideoQiniuToken, but calls
     * the activity file path, so one parsing path serves both results.
     */
    @GET("activity/file/get-upload-url")
    Observable<ResultEntity<QiniuVideoTokenEntity>> getActivityQiniuToken(@Query("userId") long userId, @Query("fileExt") String fileExt);


    /**
     * description：获取用户信息
     *
     * @param userId
     * @return
     */
    @GET("wisdom/user/detail")
    Observable<ResultEntity<UserEntity>> getUserDetail(@Query("userId") Long userId);

    /**
     * description：老师更新用户头像
     *
     * @param entity
     * @return
     */
    @POST("wisdom/user/update-avatar")
    Observable<ResultEntity<String>> updateAvatar(@Body UpdateAvatarEntity entity);

    /**
     * 修改密码
     *
     * @param entity
     * @return
     */
    @POST("wisdom/password/update")
    Observable<ResultEntity<String>> modifyPassword(@Body ModifyPasswordEntity entity);

    /**
     * 登录
     *
     * @param entity
     * @return
     */
    @POST("sso/oauth2/login")
    Observable<ResultEntity<LoginEntity>> ssoLogin(@Body LoginEntity entity);

    /**
     * 接口2登录
     *
     * @param entity
     * @return
     */
    @POST("sso/oauth2/login2")
    Observable<ResultEntity<LoginEntity>> ssoLogin2(@Body LoginEntity entity);


    /**
     * 接口3登录
     *
     * @param entity
     * @return
     */
    @POST("sso/oauth2/login3")
    Observable<ResultEntity<LoginEntity>> ssoLogin3(@Body LoginEntity entity);


    /**
     * doSignIn登录
     *
     * @param entity
     * @return
     */
    @POST("sso/oauth2/doLogin")
    Observable<ResultEntity<LoginEntity>> ssoLoginDo(@Body LoginEntity entity);

    /**
     * 用户是否已有班级
     *
     * @param userId 用户id
     * @return ResultEntity
     */
    @GET("wisdom/userclass/has-class")
    Observable<ResultEntity<Boolean>> isUserHasClass(@Query("userId") long userId);

    /**
     * description：获取学校列表
     *
     * @return
     */
    @GET("wisdom/school/list4School")
    Observable<ResultEntity<List<SchoolEntity>>> list4School(@Query("code") String code);

    /**
     * description：教务提交注册
     *
     * @return
     */
    @POST("wisdom/register/bind-register")
    Observable<ResultEntity<BindRegisterResultEntity>> getBindRegisterOtherPlatForm(@Body BindRegisterEntity entity);

    /**
     * description：老师注册学校搜索
     */
    @GET("wisdom/school/search")
    Observable<ResultEntity<ListEntity<SchoolEntity>>> searchSchool(@QueryMap Map<String, Object> options);

    /**
     * description：老师注册获取学科数据
     *
     * @param termId
     * @return
     */
    @GET("wisdom/subject/list")
    Observable<ResultEntity<List<TeacherSubjectModel>>> getTeacherSubject(@Query("termId") long termId);

    /**
     * description：老师注册获取学校年级数据
     *
     * @param organizationId
     * @return
     */
    @GET("wisdom/grade/list")
    Observable<ResultEntity<List<ClassEntity>>> getClassList(@Query("organizationId") long organizationId);

    /**
     * description：老师注册获取学期列表
     *
     * @return
     */
    @GET("wisdom/term/list4Term")
    Observable<ResultEntity<List<TermEntity>>> getTermList();

    /**
     * description：老师注册
     *
     * @param entity
     * @return
     */
    @POST("wisdom/register/phone-register")
    Observable<ResultEntity<BindRegisterResultEntity>> getBindRegisterResult(@Body BindRegisterEntity entity);

    /**
     * description：老师注册发送验证码
     *
     * @param telNum
     * @return
     */
    @GET("wisdom/phone/sendMsg")
    Observable<ResultEntity<String>> requsetVerficationCode(@Query("telNum") String telNum,
                                                            @Query("secretSign") String secretSign);

    /**
     * description：老师提交注册
     *
     * @param entity
     * @return
     */
    @POST("wisdom/guardian/register")
    Observable<ResultEntity<String>> requsetRegisiterNewUser(@Body RegisiterEntity entity);

    /**
     * description：带有省份信息的获取城市
     *
     * @param provinceCode
     * @return
     */
    @GET("wisdom/area/list4city")
    Observable<ResultEntity<List<ProvinceEntity>>> list4City(@Query("provinceCode") String provinceCode);

    /**
     * description：带有城市信息获取县/区
     *
     * @param city
     * @return
     */
    @GET("wisdom/area/list4District")
    Observable<ResultEntity<List<ProvinceEntity>>> list4District(@Query("cityCode") String city);

    /**
     * description：获取省份接口
     *
     * @return
     */
    @GET("wisdom/area/list4province")
    Observable<ResultEntity<List<ProvinceEntity>>> list4Province();

    /**
     * description：获取班级详情
     */
    @GET("wisdom/class/detail")
    Observable<ResultEntity<ClassEntity>> getClassDetail(@Query("classId") long classId);

    /**
     * description：根据班级码查找班级
     */
    @GET("wisdom/class/find-by-code")
    Observable<ResultEntity<ClassEntity>> findClassByCode(@Query("code") String code);

    /**
     * description：申请加入多班级
     */
    @POST("wisdom/gradeappl/add")
    Observable<ResultEntity<String>> applyJoinClass(@Body UserJoinClassEntity entity);

    /**
     * description：多班级-申请撤销
     */
    @GET("wisdom/gradeappl/delete")
    Observable<ResultEntity<String>> applyDeleteJoinClass(@Query("id") long id);

    /**
     * description：加入的多班级列表
     */
    @GET("wisdom/gradeappl/list4user")
    Observable<ResultEntity<ListEntity<ClassManageEntity>>> getClassApplyUser(@QueryMap Map<String, Object> options);

    /**
     * description：多班级申请列表 list4class
     */
    @GET("wisdom/gradeappl/list4class")
    Observable<ResultEntity<ListEntity<ClassEntity>>> getApplyClassList(@QueryMap Map<String, Object> options);

    /**
     * description：老师创建班级
     *
     * @return
     */
    @POST("wisdom/userclass/add")
    Observable<ResultEntity<CreateClassResultEntity>> addClass(@Body CreateClassEntity entity);

    /**
     * description：老师创建班级
     *
     * @return
     */
    @POST("wisdom/class/add")
    Observable<ResultEntity<CreateClassResultEntity>> createClass(@Body CreateClassEntity entity);

    /**
     * description：加入班级
     *
     * @return
     */
    @POST("wisdom/userclass/come-in")
    Observable<ResultEntity<String>> comeIn(@Body ComeInEntity entity);

    /**
     * 绑定微信、QQ手机号验证
     *
     * @return
     */
    @POST("wisdom/userbind/bind-phone")
    Observable<ResultEntity<String>> bindPhone(@Body BindPhoneEntity entity);

    /**
     * 绑定微信、QQ手机号验证码校验
     *
     * @param telNum
     * @param checkNum
     * @return
     */
    @GET("wisdom/userbind/check-phone-code")
    Observable<ResultEntity<String>> checkPhoneCode(@Query("telNum") String telNum, @Query("code") String checkNum);

    /**
     * 绑定微信、QQ号已被绑定,联系客服解绑
     *
     * @param telNum
     * @return
     */
    @GET("wisdom/userbind/unbind-phone")
    Observable<ResultEntity<Boolean>> unbindPhone(@Query("telNum") String telNum);


    /**
     * 绑定微信、QQ查询手机号是否被绑定
     *
     * @param telNum
     * @return
     */
    @POST("wisdom/userbind/check-phone")
    Observable<ResultEntity<Boolean>> checkTelNum(@Query("telNum") String telNum);

    /**
     * 二维码登录状态更新
     *
     * @param entity
     * @return
     */
    @POST("wisdom/qrcode-login/update")
    Observable<ResultEntity<String>> qrcodeLoginUpdate(@Body QrcodeLoginUpdateEntity entity);

    /**
     * 初始化第三方登录的配置
     *
     * @return
     */
    @GET("wisdom/config/get")
    Observable<ResultEntity<ThirdConfigEntity>> getThirdConfig();

    /**
     * 修改密码-旧手机绑定校验
     *
     * @return
     */
    @POST("wisdom/password/phone-verification")
    Observable<ResultEntity<PhoneVerificationEntity>> phoneVerification(@Body PhoneVerificationParamEntity entity);

    /**
     * 修改密码-绑定新手机，并且创建新密码
     *
     * @return
     */
    @POST("wisdom/password/update-phone")
    Observable<ResultEntity<String>> updatePhonePassword(@Body UpdatePhoneParamEntity entity);

    /**
     * 平台机构与用户绑定，存在的权限处理
     * @param entity
     * @return
     */
    @POST("wisdom/role/addUserRole")
    Observable<ResultEntity<String>> addUserRole(@Body AddUserRoleEntity entity);

    /**
     * description：更新用户信息
     *
     * @param entity
     * @return
     */
    @POST("wisdom/user/update")
    Observable<ResultEntity<String>> updateUserInfo(@Body UpdateUserInfoPostEntity entity);

    /**
     * 二维码生成
     *
     * @param entity
     * @return
     */
    @POST("qrcode/gen")
    Observable<ResultEntity<String>> createQcodeImg(@Body CreateQcodeEntity entity);
}
