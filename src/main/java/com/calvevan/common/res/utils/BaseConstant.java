/*
 * Holds shared constants with no logic. There are activity request codes 1000 to 1006, each
 * distinct so a result handler can tell which screen answered, and string keys for passing
 * parameters between screens. It also has store download pages and a package name for related
 * apps, plus integer user role ids: 1 student, 2 teacher, 3 parent, and 5 and 6 for
 * administrators. These are compile-time constants that Java inlines into callers, so changing a
 * value requires rebuilding the code that uses it.
 */
package com.calvevan.common.res.utils;

/**
 * Description: App相关业务的常量配置类
 */

public class BaseConstant {

    /**
     * 打开扫码的请求code
     */
    public static final int REQUEST_SCAN_QRCODE     = 1000;
    /**
     * <<发布供纸>>选择图片的请求code:
     */
    public static final int REQUEST_CHOOSE_IMAGE    = 1001;
    /**
     * <<发布供纸>>打开相机的请求code
     */
    public static final int REQUEST_CAMERA_IMAGE = 1002;
    /**
     * <<发布供纸>>选择视频的请求code
     */
    public static final int REQUEST_CHOOSE_VIDEO = 1003;

    /**
     * <<图片批注>>打开相机录制视频的请求code
     */
    public static final int REQUEST_CAMERA_VIDEO = 1004;
    /**
     * <<视频压缩>>打开视频压缩的请求code
     */
    public static final int REQUEST_VIDEO_COMPRESS = 1005;

    /**
     * 跳转至图片批注界面code
     */
    public static final int REQUEST_ANNOTATION_IMAGE = 1006;

    /**
     * Key under which a request code can be put into extras, separate from the numeric codes
     * above.
     */
    public static final String REQUESTCODE = "requestcode";

    /**
     * nas 挂载本地地址
     */
    public static final String NAS = "/nas/";

    /**
     * Path segment in the same slash-wrapped form as NAS, ready to sit between two path parts.
     */
    public static final String NOR = "/nor/";


    /**
     * 图片批注需要的参数(传输的entity  名字，便于保存 可以还原数据)
     */
    public static final String ANNOTATION_IMAGE_PARAMS = "annotation_image_params";

    /**
     * 视频压缩需要的参数(传输的entity 名字，便于保存 可以还原数据)
     */
    public static final String VIDEO_SELECTOR_PARAMS = "video_selector_params";

    /**
     * 图片选择需要的参数
     */
    public static final String PICTURE_SELECTOR_PARAMS = "picture_selector_params";


    /**
     * 拍摄视频需要的参数
     */
    public static final String TAKE_VIDEO_PARAMS = "take_video_params";
    /**
     * 视频压缩保存的路径
     */
    public static final String VIDEO_PATH = "video_path";
    /**
     * 清大学堂在应用商城的下载的地址
     */
    public static final String QDXT_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvevan.qdxt";

    /**
     * 清大清读在应用商城的下载的地址
     */
    public static final String QDREADING_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvevan.reading";

    /**
     * 清大微课宝在应用商城的下载的地址
     */
    public static final String MICROLESSON_DOWNLOAD_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.calvevan.microlesson";

    /**
     * 清大智能作业在应用商城的下载的地址
     */
    public static final String WISDOMWORK_DOWNLOAD_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.calvevan.wisdomwork";


    /**
     * 智能作业lg版的包名
     */
    public static final String WISDOMWORK_LG_PACKAGENAME = "com.calvevan.wisdomwork.lg";

    /**
     * 用户的角色身份标识
     */
    public static final String USER_ROLE_ID = "userRoleId";
    /**
     * 学生【1】
     */
    public static final int USER_ROLE_STUDENT = 1;
    /**
     * 教师【2】
     */
    public static final int USER_ROLE_TEACHER = 2;
    /**
     * 家长【3】
     */
    public static final int USER_ROLE_PARENT = 3;
    /**
     * 学校管理员[5] 是super管理员
     */
    public static final int USER_ROLE_SCHOOL_MANAGER = 5;
    /**
     * 城市管理员[6] 是super管理员
     */
    public static final int USER_ROLE_CITY_MANAGER = 6;

    /**
     * Full customer-service page address with its query parameters held in one literal, so
     * changing a parameter means editing this string.
     */
    public static final String SOBOT_SERVER = "https://edu-service.qiyukf.example/client?k=YOUR_QIYU_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=YOUR_QTYPE_ID";
}
