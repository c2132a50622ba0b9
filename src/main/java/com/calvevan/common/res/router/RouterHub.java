/*
 * Collects the ARouter path strings that modules use to open each other's screens, fragments and
 * services, so a caller and its target share one spelling of every route. Each path starts with a
 * slash and a first segment, such as /student or /work, which ARouter uses as the route group by
 * default. The group-only constants (STUDENT, WORK, LIVE and the like) hold that first segment
 * alone. A constant's prefix does not always match its group: PARENTS_RECORD points into /student
 * and PARENTS_PHOTORECORDACTIVITY into /wisdomwork, so read the string rather than the name.
 * RouterUtil.navigation and RouterUtil.provide take these strings to build routes.
 */
package com.calvevan.common.res.router;

/**
 * Interface fields are implicitly public static final, so every value here is a compile-time
 * constant. That lets these strings be used in annotations and switch cases, and callers read them
 * directly as RouterHub.NAME without any implementing class.
 */
public interface RouterHub {

    // 服务
    String SERVICE = "/service";

    // 应用
    String APP = "/app";

    // THIRDPARTY 第三方应用流程统一页面
    String THIRDPARTY = "/thirdparty";

    /**
     * Sits in the /student group even though no STUDENT-prefixed name is used.
     */
    String STUDET_PDFPREVIEWACTIVITY = "/student/PDFPreviewActivity";
    /**
     * Differs from the previous path only by its final letter, so the two are separate routes, and
     * a caller must pick the exact constant for the screen it wants.
     */
    String STUDET_PDFPREVIEWACTIVITYF ="/student/PDFPreviewActivityF";

    // LIVE  直播
    String LIVE = "/live";
    // SERVICE_LIVE_SERVICE 直播模块对外提供服务的统一类
    String LIVE_SERVICE = "/live/live_service";

    // WEBFRAME  网页
    String WEBFRAME = "/webframe";
    // SERVICE_WEBFRAMESERVICE 网页模块对外提供服务的统一类
    String SERVICE_WEBFRAMESERVICE = "/webframe/service/WebFrameService";
    // PUBLIC_LOGIN 登录页面
    String PUBLIC_LOGIN = "/app/login";
    // PUBLIC_SET_USER_ROLE 设置用户类型页面
    String PUBLIC_SET_USER_ROLE = "/app/setUserRole";
    // PUBLIC_ADD_CLASS 加入班级页面
    String PUBLIC_ADD_CLASS = "/app/addClass";
    // PUBLIC_CREATE_ADD_CLASS 加入班级页面
    String PUBLIC_CREATE_ADD_CLASS = "/app/createCreateAddClass";
    // PUBLIC_BIND_PHONE_NUMBER 绑定手机号页面
    String PUBLIC_BIND_PHONE_NUMBER = "/app/bindPhoneNumber";
    // USER_WORKS_LIST 用户作品列表
    String USER_WORKS_LIST = "/app/Works";
    /**
     * Lives in the /app group, alongside the login and class pages, despite the SERVICE suffix in
     * its name.
     */
    String OPEN_WEB_PAGE_SERVICE = "/app/OpenWebPage";



    // STUDENT 学生
    String STUDENT = "/student";
    // STUDENT_ACCOUNTOUTREADACTIVITY 申诉退出
    String STUDENT_ACCOUNTOUTREADACTIVITY = "/student/AccountOutReadActivity";
    // STUDENT_SETTINGACTIVITY 学生设置页面
    String STUDENT_SETTINGACTIVITY = "/student/SettingActivity";
    // STUDENT_MAINACTIVITY 学生主页面（包含vp的fragment的页面）
    String STUDENT_MAINACTIVITY = "/student/StudentMainActivity";
    // STUDENT_CHANGEPWDACTIVITY 学生改密页面
    String STUDENT_CHANGEPWDACTIVITY = "/student/ChangePwdActivity";
    // STUDENT_CHANGE_PASSWORD 学生改密服务
    String STUDENT_CHANGE_PASSWORD = "/student/changePassword";



    // SERVICE_COURSE_SERVICE 课程模块服务
    String SERVICE_COURSE_SERVICE = "/course/service/CourseService";
    // SERVICE_COURSE_DOWNLOAD 课程模块视频下载服务
    String SERVICE_COURSE_DOWNLOAD = "/course/service/CourseDownloadService";
    // CURRICULUM 课表
    String CURRICULUM = "/curriculum";
    // CURRICULUM_COURSE_PLAY 展示具体点击课程具体课程内容的页面
    String CURRICULUM_COURSE_PLAY = "/curriculum/CurriculumCoursePlay";
    // CURRICULUM_MUSICPLAYACTIVITY 音频播放器页面
    String CURRICULUM_MUSICPLAYACTIVITY = "/curriculum/CurriculumMusicPlayActivity";


    // RECORDLESSON 利用级联模型全部制作出来的课程包解析，规则进行抽取的模块
    String RECORDLESSON = "/recordlesson";
    // SERVICE_RECORDLESSON 利用级联模型全部制作出来的课程包解析，规则进行抽取的模块的统一管理类
    String SERVICE_RECORDLESSON = "/recordlesson/service/RecordLessonService";


    // PARENTS 家长
    String PARENTS = "/parents";
    // PARENTS_MAINACTIVITY 家长主页
    String PARENTS_MAINACTIVITY = "/parents/ParentsMainActivity";
    // PARENTS_ERRORPRINT 家长错题打印页面
    String PARENTS_ERRORPRINT = "/parents/ParentsErrorPrintActivity";
    // WISDOMWORK 智慧作业
    String WISDOMWORK = "/wisdomwork";
    // WISDOMWORK_TESTOCRCAMERAACTIVITY 测试OCR接口
    String WISDOMWORK_TESTOCRCAMERAACTIVITY = "/wisdomwork/TestOCRCameraActivity";
    // WISDOMWORK_ZOOM 图片缩放
    String WISDOMWORK_ZOOM = "/wisdomwork/ZoomImageActivity";


    // PARENTS_TESTCAMERAACTIVITY 测试parentsSDK相机
    String PARENTS_TESTCAMERAACTIVITY = "/wisdomwork/TestParentsCameraActivity";
    // PARENTS_RECORD 家长录入
    String PARENTS_RECORD = "/student/ParentsRecordActivity";
    // WISDOMWORK_SMALL_VIDEO 小视频展示模块
    String WISDOMWORK_SMALL_VIDEO = "/wisdomwork/SmallVideoListActivity";
    // 设置
    String PARENTS_SETTINGACTIVITY = "/parents/ParentsSettingActivity";
    // 绑定
    String PARENTS_PARENTSBINDACCOUNTACTIVITY = "/parents/ParentsBindAccountActivity";
    // 拍照录入
    String PARENTS_PHOTORECORDACTIVITY = "/wisdomwork/PhotoRecordActivity";



    // TEST 测试
    String TEST = "/test";
    // SERVICE_TESTSERVICE 测试模块的统一管理类
    String SERVICE_TESTSERVICE  = "/test/service/TestService";



    /**
     * Declared before the WORK group constant but still uses the /work prefix. The order of fields
     * in an interface has no effect on the values.
     */
    String WORK_DRAFT = "/work/DraftPaperActivity";
    String WORK = "/work";
    // SERVICE_WORK  工作模块的统一管理类
    String SERVICE_WORK = "/work/service/WorkService";
    /**
     * Each fragment route adds /Fragment to a sibling route, so /work/Test and /work/Test/Fragment
     * are two distinct targets, and the same holds for /work/Work.
     */
    String WORK_MODULE_TEST_FRAGMENT = "/work/Test/Fragment";
    String WORK_MODULE_TEST = "/work/Test";
    String WORK_MODULE_WORK_FRAGMENT = "/work/Work/Fragment";
    String WORK_MODULE_WORK = "/work/Work";
    /**
     * A /work route named after a result page.
     */
    String WORK_RESULT = "/work/WorkResultActivity";
    /**
     * Grouped among the work constants here, but its string starts with /sheetteacher, the same
     * group as SHEET_TEACHER further down.
     */
    String SERVICE_SHEETTEACHERSERVICE  = "/sheetteacher/service/SheetTeacherService";


    // MANAGER 管理员
    String MANAGER = "/manager";
    // MANAGER_SETTINGACTIVITY 管理员设置页
    String MANAGER_SETTINGACTIVITY = "/manager/ManagerSettingActivity";
    // MANAGER_MAINACTIVITY 管理员主页
    String MANAGER_MAINACTIVITY= "/manager/ManagerMainActivity";



    // TEACHER 教师
    String TEACHER = "/teacher";
    // TEACHER_SETTINGACTIVITY 教师设置页
    String TEACHER_SETTINGACTIVITY = "/teacher/TeacherSettingActivity";
    // TEACHER_MAINACTIVITY 教师主页
    String TEACHER_MAINACTIVITY = "/teacher/TeacherMainActivity";
    /**
     * Shares the /teacher group with the settings and main pages above it.
     */
    String TEACHER_LESSON = "/teacher/TeacherLessonListActivity";
    // TEACHER_CHANGE_PASSWORD 教师改密服务
    String TEACHER_CHANGE_PASSWORD = "/teacher/changePassword";



    // THIRDPARTY_HHEDU 第三方应用
    String THIRDPARTY_HHEDU = "/thirdparty/HeEduActivity";
    // THIRDPARTY_HEEDU_WEB 合易学原网页
    String THIRDPARTY_HEEDU_WEB = "/thirdparty/HeEduWebLoginActivity";
    // MSZX 名师在线
    String MSZX = "/mszx";
    // MSZX_MODULE_MAIN_FRAGMENT 名师在线模块 fragment
    String MSZX_MODULE_MAIN_FRAGMENT = "/mszx/Mszx/Fragment";
    // MSZX_MODULE_VIDEOPLAYER 名师在线模块 videoPlayer
    String MSZX_MODULE_VIDEOPLAYER = "/mszx/VideoPlayer";




    // 家校讨论
    String TAOLUN = "/taolun";
    // 家校讨论主页
    String TAOLUN_MAINTAOLUNACTIVITY = "/taolun/MainTaolunActivity";
    // 家校讨论模块的统一管理类
    String TAOLUN_SERVICE_TAOLUNSERVICE = "/taolun/service/TaolunService";



    // 暑假作业
    String SUMMER_ACTIVIES = "/activites";
    // 暑假作业结果页面
    String SUMMER_RESULT = "/activites/HomeWorkResultActivity";
    // 活动模块的统一管理类
    String SERVICE_SUMMER  = "/activites/service/SummerActivities";


    // 直心
    String ZHIXIN = "/zhixin";
    // 直心模块服务
    String ZHIXIN_SERVICE_ZHIXINSERVICE = "/zhixin/service/ZhixinService";



    // 阅读榜
    String READER = "/reader";
    // 阅读榜服务
    String SERVICE_READERSERVICE = "/reader/service/ReaderService";


    // HDKT 互动课堂
    String HDKT = "/hdkt";
    // HDKT_REMOTE_DISPLAY 远程演示
    String HDKT_REMOTE_DISPLAY = "/hdkt/remoteDisplay";



    // 表单学生端
    String SHEET_STUDENT = "/sheetstudent";
    /**
     * The only route declared under the /sheetstudent group besides the group constant itself.
     */
    String SHEET_MENU = "/sheetstudent/SheetMenuActivity";
    // 表单教师端
    String SHEET_TEACHER = "/sheetteacher";
    /**
     * Belongs to the /sheetteacher group even though its name mentions neither sheet nor teacher.
     */
    String CREATE_CARD_WORK = "/sheetteacher/TeacherSheetActivity";




    // 有声朗诵
    String READALOUD = "/readaloud";
    /**
     * Differs from READALOUD_MAINACTIVITY below only by the Activity suffix, so they are separate
     * paths.
     */
    String READALOUD_READ_ALOUD = "/readaloud/ReadAloud";
    /**
     * Holds the same string as TEACHER_ROUTE_YPBF, so both constants reach the same target.
     */
    String READALOUD_MAINACTIVITY = "/readaloud/ReadAloudActivity";
    // READ_ALOUD_WORKS_LIST 练练
    String READ_ALOUD_WORKS_LIST = "/readaloud/ReadAloudWorksList";
    // 服务
    String SERVICE_READALOUDSERVICE  = "/readaloud/service/ReadAloudService";
    // 老师端-有声朗诵路由
    String TEACHER_ROUTE_YPBF = "/readaloud/ReadAloudActivity";



    // circle - 圈子
    String CIRCLE = "/circle";
    // SERVICE_CIRCLE - SERVICE
    String SERVICE_CIRCLE = "/circle/service/CircleService";
    // 学生管理
    String TEACHER_CIRCLE_MANAGE = "/circle/service/StudentManage";





    // course - 课程
    String COURSE = "/course";


    // interactive - 互动视频
    String INTERACTIVE = "/interactive";
    /**
     * Uses a lower-case, underscore-joined last segment, unlike most paths here. The string must
     * be used exactly as written.
     */
    String INTERACTIVE_VIDEO = "/interactive/video_play";


    //====================阅读评估====================
    String READING = "/reading";
    /** 中心任务详情*/
    String READING_TASK_DETAIL = "/reading/task_detail";


    //====================智育项目优化相关====================
    /**ai测评*/
    String ZYJ = "/zyj";
    /**
     * Pairs with ZYJ_MAIN_FRAGMENT below: MainActivity and MainFragment are separate routes in the
     * /zyj group.
     */
    String ZYJ_MAIN_ACTIVITY = "/zyj/MainActivity";
    String ZYJ_MAIN_FRAGMENT = "/zyj/MainFragment";
    /**拍照搜索作答*/
    String ZYJ_PAD_SHOOTSEARCH = "/zyj/ShootSearch";
    /**教案搜索*/
    String ZYJ_PAD_TEACHERHELPTEACH = "/zyj/TeacherHelpTeach";
    /**
     * Another /zyj route, placed between the teacher lesson-plan search and the composition
     * routes.
     */
    String ZYJ_PAD_SEARCHRECORD = "/zyj/SearchRecord";
    /**作文批改首页*/
    String COMPOSITION_HOME_PAGE = "/composition/CapacityCorrectActivity";
    /**
     * The group constant comes after COMPOSITION_HOME_PAGE, which already uses the /composition
     * prefix. Field order does not matter.
     */
    String COMPOSITION ="/composition";
    /**学生端-作文*/
    String COMPOSITION_GOTO_CORRECT ="/composition/ConfirmSubmitActivity";
    /**诗词*/
    String POEMS = "/poems";
    /**诗词首页*/
    String POEMS_HOME = "/poems/Home";
    /**学生端-练习，样式*/
    String PRACTICE = "/Practice";
    /**
     * The /Practice group is written with a capital P. Changing its case would produce a different
     * string and so a different path.
     */
    String PRACTICE_MODULE_PRACTICE = "/Practice/Practice";
    /**基础知识视频列表*/
    String ZYJ_PAD_PHYCHEVIDEOLIST = "/zyj/PhyCheVideoList";
    /**我的样例*/
    String ZYJ_PAD_COLLECT = "/zyj/Collect";
    /**
     * A separate route from ZYJ_PAD_COLLECT; the two paths differ only by the New suffix.
     */
    String ZYJ_PAD_COLLECT_NEW = "/zyj/CollectNew";
    /**作品样例推荐结果页*/
    String ZYJ_PAD_COLLECTRESULT = "/zyj/CollectResult";
    /**校本微课*/
    String ZYJ_PAD_SCHOOLMICROLECTURE = "/zyj/SchoolMicroLecture";
}
