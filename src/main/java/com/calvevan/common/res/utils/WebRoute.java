/*
 * Holds H5 page addresses as string constants. Some are full URLs under Api.H5_DOMAIN, some are
 * bare route paths, some are fixed absolute URLs, and several are built by appending a path to
 * getMainPath(). Static fields are set in source order when the class loads, and the getMainPath()
 * ones call that method during this initialisation. The method reads only Api.H5_DOMAIN, so those
 * values follow that domain and are computed once per class load.
 */
package com.calvevan.common.res.utils;

import com.project.common.api.Api;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 功能描述：页面跳转H5路径类
 */
public class WebRoute
{
    //阅读公益H5
    public static final String READING_ROUTE_BOOK_DETAILS = Api.H5_DOMAIN + "/details";

    ///////////////////////////////////////学生相关H5跳转路径//////////////////////////////////////////////////////////
    //阅读任务详情
    public static final String STUDENT_ROUTE_TASK_DETAILS = "/mission-details?role=1";

    ////////////////////////////////////////教师相关H5跳转路径/////////////////////////////////////////////////////////
    //我的首页
    public static final String TEACHER_ROUTE_MY = "/my";
    //书库
    public static final String TEACHER_ROUTE_LIBRARY = "/library";
    //阅读页面
    public static final String TEACHER_ROUTE_READING = "/Reading";
    //笔记立场
    public static final String TEACHER_ROUTE_NOTES = "/Notes";
    //读书笔记发布的时候点击添加图片跳转页面
    public static final String TEACHER_ROUTE_TEXTAREAITEMED = "/TextareaItemed";
    //通知详情
    public static final String TEACHER_ROUTE_INFORMDETAILS = "/InformDetails";
    //感想
    public static final String TEACHER_ROUTE_FEELING = "/feeling";
    //感想详情
    public static final String TEACHER_FEELING_DETAIl = "/feelingDetail";
    //班级管理详情介绍
    public static final String TEACHER_ROUTE_CLASSINDEX_INFORMATION = "classIndex/information";
    //学生列表
    public static final String TEACHER_ROUTE_STUDENT_LIST = "/student-list";
    //班主任暑期考核评优
    public static final String TEACHER_ROUTE_CLASSINDEX_QUALIFIEDEVALUATION = "/classIndex/qualifiedEvaluation";
    //班主任暑期阅读视频
    public static final String TEACHER_READING_VIDEO = "/reading-video";

    //教师连接播放的域名
    public static final String TEACHER_ROUTE_PLAY = "http://yx.edu-platform.example";
    //教师资源库特色活动域名，热门活动末尾跟登录参数
    public static final String TEACHER_ROUTE_SPECIAL = "http://zt.edu-platform.example/mobile/#/login/appLogin?";
    //特色活动详情链接
    public static final String TEACHER_ACTIVITY_HOT = Api.H5_DOMAIN + "/activity/activity-hot";
    //特色活动详情链接
    public static final String TEACHER_ACTIVITY_DETAILS = Api.H5_DOMAIN + "/activity/teacher-details";
    //区分是页面跳转还是轮播图跳转
    ///////////////////////教师轮播图跳转相关/////////////////////////
    //湘江活动链接
    public static final String TEACHER_BANNER_XIANGJIANG = "http://www.edu-platform.example/xiangjiangBattle";
    //国庆活动链接
    public static final String TEACHER_BANNER_GUOQING = getMainPath() + "/national-day-activity/static/activity.html";

    //五洲卧龙岛链接
    public static final String TEACHER_BANNER_WUZHOU = getMainPath() + "/qd-reading/index.html#/book/activity/wuzhou";
    //贵州布瓦安顺梯田
    public static final String TEACHER_BANNER_GUILIN = getMainPath() + "/qd-reading/index.html#/book/activity/guilin";
    //冬季活动链接
    public static final String TEACHER_BANNER_WINTERACTIVITY = getMainPath() + "/cold-activity/static/activity.html";
    //提振小学链接
    public static final String TEACHER_BANNER_PROMOTEPRIMARY = getMainPath() + "/revitalize-activity/static/activity.html";
    //对抗病毒链接
    public static final String TEACHER_BANNER_DUIKANGBINGDU = getMainPath() + "/new-qd-reading/#/details?role=2&bookId=554002382385774592";
    //战疫情专辑
    public static final String TEACHER_BANNER_ZHANYIQING = getMainPath() + "/defeat-epidemic/static/activity.html";
    //世界读书日活动
    public static final String TEACHER_BANNER_SHIJIEDUSHURI = getMainPath() + "/world-reading-activity/static/activity.html";

    //朗读详情页面
    public static final String ROUTE_READ_ALOUD_DETAIL = getMainPath() + "/new-qdreading-read/index.html#/read-details?shareFlg=1&";

    //阅读评价
    public static final String TEACHER_ROUTE_EVALUATION = "/evaluation-records";

    //阅读评价详情
    public static final String TEACHER_ROUTE_EVALUATION_DETAILS = "/library/evaluation-details";

    //考核任务详情界面
    public static final String TEACHER_ROUTE_DETAILS = "/details";

    //任务详情
    public static final String TEACHER_ROUTE_MISSION_DETAILS = "/mission-details";

    //模板详情
    public static final String TEACHER_ROUTE_TEMPLATE_DETAILS = "/template-details";

    //好书推荐
    public static final String TEACHER_ROUTE_STUDENT_GOOD_BOOK = "/student-goodbook";

    // 书目列表
    public static final String TEACHER_ROUTE_BOOK_LIST = "/new/my/teacher/book-list";

    // 笔记列表
    public static final String TEACHER_ROUTE_NOTE_LIST = "/new/my/teacher/note-list";

    // 阅读感受
    public static final String TEACHER_ROUTE_READ_FELL = "/new/my/teacher/note-read-feel-detail";

    // 排行榜
    public static final String TEACHER_ROUTE_RANK_LIST = "/new/my/teacher/ranking-list";

    // 个人资料
    public static final String TEACHER_ROUTE_PROFILE = "/new/user/person/information";

    //班级管理阅读打卡页面
    public static final String TEACHER_ROUTE_CLASSINDEX_PUNCHINRECORD = "/classIndex/punchInRecord";

    //班级管理已发布的任务
    public static final String TEACHER_ROUTE_CLASSINDEX_PUBLISHING_TASKS = "/classIndex/publishingTasks";

    //班级管理添加书目
    public static final String TEACHER_ROUTE_CLASSINDEX_ADD_BOOK = "/classIndex/addBook";

    /**
     * Shares the /classIndex prefix with the other class-management routes in this class.
     */
    public static final String TEACHER_ROUTE_CLASSINDEX_ADD_BOOK_SEARCH = "/classIndex/addBookSearch";

    /**
     * Unlike most routes in this class, this one has no leading slash and no sub-path.
     */
    public static final String TEACHER_ROUTE_CLASSINDEX = "classIndex";

    // 阅读报告
    public static final String TEACHER_ROUTE_READING_REPORTS = "/reading-reports";
    // 阅读详情
    public static final String TEACHER_ROUTE_CLASSINDEX_DETAIL = "/classIndex/detail";

    //发布公告
    public static final String TEACHER_ROUTE_RELEASE_NOTICE = "/release-notice";

    // 获取打卡
    public static final String TEACHER_ROUTE_CLOCKIN = "/clockIn";
    // 获取打卡详情
    public static final String TEACHER_ROUTE_CLOCK_DETAILS = "/clockDetails";

    //用户使用协议
    public static final String APP_USER_PRITOCOL = "http://read.edu-platform.example/static/html/qdsy.html";
    //隐私政策协议
    public static final String APP_PRIVACY_PROTOCOL = "http://read.edu-platform.example/static/html/qdys.html";

    //通知统计
    public static final String TEACHER_ROUTE_INFORMDETAILS_STATISTICS = "/InformDetails/statistics";

    /**
     * 获取域名和端口号
     *
     * @return
     */
    public static String getMainPath()
    {
        // Rebuilds the origin of the H5 domain. Only the host and port survive, the scheme is
        // always https, and any path, query or fragment of Api.H5_DOMAIN is dropped.
        try
        {
            // new URL throws MalformedURLException for a string with no known protocol, and that
            // exception lands in the catch below.
            URL url = new URL(Api.H5_DOMAIN);
            String host = url.getHost();
            // getPort returns -1 when the URL names no explicit port, even when the scheme has a
            // default one.
            int port = url.getPort();
            return "https://" + host + (port == -1 ? "" : ":" + port);
        } catch (MalformedURLException e)
        {
            // A malformed domain is only logged, not rethrown, so class initialisation still
            // completes.
            e.printStackTrace();
        }
        // On failure the result is empty, so each constant built from getMainPath() becomes just
        // its own path, such as "/cold-activity/static/activity.html".
        return "";
    }
}
