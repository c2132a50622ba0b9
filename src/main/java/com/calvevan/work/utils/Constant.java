/*
 * Holds the work module's shared constants: H5 page addresses, string keys for Intent extras and
 * arguments, and integer codes for sheet states, module and practice types, question types and
 * marking results. Several codes in different groups share a value, so a number should be compared
 * only with constants from the group that produced it. In the code shown, openPeerTest uses
 * WORK_SHEET_FINISH, MODULE_TYPE_PEER_TEST and several of the extra keys. WorkBlankFragment
 * compares against the two blank-marking results.
 */
package com.calvevan.work.utils;

import com.project.common.api.Api;

public class Constant {
    /**
     * Each address is the H5 domain followed by a fixed path. Everything after "#" is a fragment,
     * so it is handled by the page and not sent to the server.
     */
    public static final String WORK_SHEET_DETAIL_URL = Api.H5_DOMAIN + "/qdxt-homework-mobile/#/homework/student/offline-detail";
    public static final String WORK_SUMMER_ACTIVITIES_FINISH = Api.H5_DOMAIN + "/qdxt-homework-mobile/#/holiday/student/detail";
    public static final String SMART_EXERCISE_H5_RESULT = Api.H5_DOMAIN + "/qdxt-homework-mobile/#/smart-exercise";
    public static final String MICRO_LECTURE_PAGE = Api.H5_DOMAIN + "/qdxt-homework-mobile/#/homework/teacher/lectureItemDetails";
    /*
  Intent Keys
   */

    public final static String MODULE_TYPE = "moduleType";
    /**
     * These values are the keys that senders and receivers of extras look up. Changing the text of
     * a value breaks any code still using the old key, while renaming the constant itself does
     * not.
     */
    public final static String USER_ID = "userId";
    public final static String SUBJECT_ID = "subjectId";
    public static final String QUESTION_LIST = "question_list";
    public static final String OBJECT_TYPE = "object_type";
    // 练测编码
    public static final String EXERCISE_ID = "exercise_id";
    // 任务ID
    public static final String TASK_ID = "task_id";
    //发布id
    public static final String RELEASE_ID = "release_id";
    //练测名称
    public static final String PRACTICE_NAME = "practice_name";
    // 限时
    public static final String LIMITTIME = "limit_time";
    // 是否限时
    public static final String IS_LIMIT = "is_limit";
    /**
     * 子题序列号
     */
    public static final String SUB_QUESTION_INDEX = "sub_question_index";

    /**
     * 答案序列号
     */
    public static final String ANSWER_INDEX = "answer_index";
    /**
     * 父题序列号
     */
    public static final String PANENT_INDEX = "parent_index";
    /**
     * 答案列表
     */
    public static final String USER_ANSWER_LIST = "user_answer_list";
    /**
     * 正确答案列表
     */
    public static final String RIGHT_ANSWER_LIST = "right_answer_list";
    /**
     * 题目解析列表
     */
    public static final String QUESTION_ANALY = "question_analy";
    /**
     * 题目Id
     **/
    public static final String QUESTION_ID = "question_id";
    //接收人id
    public static final String RECEIVER_ID = "receiver_id";

    //是否自动交卷
    public static final String IS_AUTO_COMMIT = "is_auto_commit";
    //用时
    public static final String USED_TIME = "used_time";
    //练测
    public static final String PRACTICE_GROUP_ENTITY = "practice_group_entity";
    //默认答案
    public static final String PRACTICE_GROUP_DEFAULT_ANSWER = "";
    //默认的
    public static final int DEFAULT_VALUE = -1;

    //*****************************************************************//
    //正确
    public static final int TYPE_RIGHT = 1;
    //当前页
    public static final String CURRENT_PAGE = "currentPage";
    //子题列表
    public static final String QUESTION_CHILDRED_LIST = "question_children_list";
    //是否可返回
    public static final String CANBACK = "canBack";
    /*
    Work Sheet
     */
    public static final String WORK_SHEET_STATE = "state";
    public static final String HAS_PARENT = "has_parent";
    // 作业类型
    public static final String WORK_TYPE = "type";

    //当前位置
    public static final String CURRENT_POS = "currentPos";
    //作业类型  子节点列表的diff_code
    public static final String DIFF_CODE = "diff_code";
    //作业次数类型  子节点列表的navigation_code
    public static final String NAVIGATION_CODE = "navigation_code";
    //模块中的作业ID
    public static final String WORD_ID = "work_id";
    public static final String VIEWABLERESOLUTION = "viewableResolution";

    /**
     * WORK_SHEET and WORK_SHEET_FINISH are both 3. openPeerTest treats any state of 3 or more as
     * finished and opens the result screen, so state 2 (WORK_SHEET_UNFINISH) opens the answering
     * screen.
     */
    public static final int WORK_SHEET = 3;
    public static final int WORK_SHEET_FINISH = 3;
    public static final int WORK_SHEET_UNFINISH = 2;
    /**
     * As a state filter, 0 is separate from the unfinished and finished codes 2 and 3.
     */
    public static final int WORK_SHEET_STATE_ALL = 0;

    // 模块类型
    public static final int MODULE_TYPE_FEST_TEST = 7;
    public static final int MODULE_TYPE_WORK_SHEET = 10;
    /**
     * openPeerTest sends this code under MODULE_TYPE for every peer test.
     */
    public static final int MODULE_TYPE_PEER_TEST = 19;

    /**
     * These values, 1 and 2, are also used by SMART_PRACTICE and GROUP_PRACTICE, so the key they
     * travel under decides what they mean.
     */
    public static final int PRACTICE_TYPE_ZHL = 1;
    public static final int PRACTICE_TYPE_MTK = 2;

    //练测类型
    //智能练习
    public static final int SMART_PRACTICE = 1;
    //自动组卷
    public static final int AUTO_PAPER = 6;
    //高考专题
    public static final int GK_SPECIALTOPIC = 12;
    //中考专题
    public static final int ZK_SPECIALTOPIC = 11;
    //组卷测试
    public static final int GROUP_PRACTICE = 2;
    //微课检测
    public static final int MICRO_LECTURE = 13;
    //完成练习
    public static final int FINISH_PRACTICE = 3;
    //保存练习
    public static final int SAVE_PRACTICE = 2;
    //再次练习
    public static final int PRACTICEAGAIN = 24;
    //假期活动
    public static final int SUMMERACTIVIES = 32;
    //打开状态页面的意图响应码
    public static final int INTENT_REQUEST_OPEN_STATE_PAGE = 1;
    //关闭状态页面的意图响应码
    public static final int INTENT_REQUEST_CLOSE_STATE_PAGE = 3;

    // 单选专用
    public static final String TYPE_SINGLE = "radio";
    /**
     * 单选
     */
    public static final int SINGLE = 5;
    /**
     * 多选
     */
    public static final int MULTI = 6;
    /**
     * 填空
     */
    public static final int WORD_SPLIT = 8;

    /**
     * 主观题
     */
    public static final int SUBJECTIVE = 7;

    /**
     * 正确
     */
    public static final int WORD_SPLIT_ANSWER_RIGHT = 1;

    /**
     * 错误
     */
    public static final int WORD_SPLIT_ANSWER_WRONG = 2;

    /**
     * 一半对
     */
    public static final int WORD_SPLIT_ANSWER_HALF_RIGHT = 3;

    /**
     * 关联工作单的类型
     */
    public static final int CARDWORKTYPE = 31;

    /**
     * Has the same text as TYPE_SINGLE and BASE_YYPT_RADIO, and OPTION_PANDUAN matches
     * BASE_YYPT_DETERMINE, so either constant matches the same question-type string.
     */
    public static final String OPTION_SINGLE = "radio";//单选题
    public static final String OPTION_PANDUAN = "determine";//判断题
    /**
     * Has the same value, 31, as CARDWORKTYPE.
     */
    public static final int OBJECT_TYPE_NUM = 31;
    /**
     * 教师批改 未批改
     */
    public static final int WORD_SPLIT_TEACHER_MARKING_UNCHECK = 0;
    /**
     * 教师批改 正确
     */
    public static final int WORD_SPLIT_TEACHER_MARKING_RIGHT = 1;
    /**
     * 教师批改 错误
     */
    public static final int WORD_SPLIT_TEACHER_MARKING_WRONG = 2;
    /**
     * 教师批改 一半对
     */
    public static final int WORD_SPLIT_TEACHER_MARKING_HALF_RIGHT = 3;

    /**
     * 判断题 错误
     */
    public static final String WORD_SPLIT_DETERMINE_ANSWER_WRONG = "F";

    /**
     * 判断题 正确
     */
    public static final String WORD_SPLIT_DETERMINE_ANSWER_RIGHT = "T";

    // ==================baseYwpt====================
    /**
     * 单选
     */
    public static final String BASE_YYPT_RADIO = "radio";

    /**
     * 判断
     */
    public static final String BASE_YYPT_DETERMINE = "determine";

    /**
     * 多选
     */
    public static final String BASE_YYPT_MULTIPLE = "multiple";

    /**
     * 填空
     */
    public static final String BASE_YYPT_FILLBLANK = "fillblank";
    /**
     * 客观填空
     */
    public static final String BASE_YYPT_FILLBLANK_OBJECTIVE = "fillblank-objective";

    /**
     * 主观题
     */
    public static final String BASE_YYPT_SUBJECTIVE = "subjective";
    /**
     * 连线题
     */
    public static final String BASE_YYPT_LINKLINE = "linkline";

    /**
     * 客观连线题
     */
    public static final String BASE_YYPT_LINKLINE_OBJECTIVE = "linkline-objective";

    /**
     * 组合题
     */
    public static final String BASE_YYPT_COMPOUND = "compound";

    /**
     * 答案类型 图片
     */
    public static final int ANSWER_TYPE_IMG = 1;
    /**
     * 答案类型 视频
     */
    public static final int ANSWER_TYPE_VIDEO = 2;
    /**
     * 答案类型 音频
     */
    public static final int ANSWER_TYPE_AUDIO = 3;
    /**
     * 答案类型 文本
     */
    public static final int ANSWER_TYPE_TEXT = 4;
}
