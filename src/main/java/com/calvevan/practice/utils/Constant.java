/*
 * Holds shared constant values: String keys, numeric codes for subjects, practice kinds, marking
 * and answer states, question base type names, and page addresses built on Api.H5_DOMAIN.
 * AnswerResultView compares question base types against these names and maps teacher marking codes
 * to cell backgrounds. Several constants share a value, so code that compares by value cannot tell
 * them apart.
 */
package com.calvevan.practice.utils;

import com.project.common.api.Api;

public class Constant {
    /**
     * String keys: match on the value, not the constant name, since some values differ from their
     * names, as WORD_ID holds "work_id".
     */
    public final static String IS_LIMIT = "is_limit";
    public final static String EXERCISE_ID = "exercise_id";
    public final static String DIFF_CODE = "diff_code";
    public final static String USED_TIME = "used_time";
    public final static String NAVIGATION_CODE = "navigation_code";
    public final static String QUESTION_ANALY = "question_analy";
    public final static String USER_ANSWER_LIST = "user_answer_list";
    public final static String RIGHT_ANSWER_LIST = "right_answer_list";
    public final static String QUESTION_CHILDRED_LIST = "question_children_list";
    public final static String IS_AUTO_COMMIT = "is_auto_commit";
    public final static String MODULE_TYPE = "moduleType";
    public final static String CURRENT_POS = "currentPos";
    public final static String QUESTION_LIST = "question_list";
    public final static String RELEASE_ID = "release_id";
    public final static String CLASS_ID = "classId";
    public final static String SUBJECT_ID = "subjectId";
    public final static String USER_ID = "userId";
    public static final String TERM_ID = "termId";
    public final static String CURRENT_PAGE = "currentPage";
    public final static String QUESTION_ID = "question_id";
    public final static String WORD_ID = "work_id";
    public final static String HAS_PARENT = "has_parent";
    public final static String LIMITTIME = "limit_time";
    public final static String TASK_ID = "task_id";
    public final static String CANBACK = "canBack";
    public final static String PANENT_INDEX = "parent_index";
    public final static String SUB_QUESTION_INDEX = "sub_question_index";
    public final static String ANSWER_INDEX = "answer_index";
    public final static String PRACTICE_NAME = "practice_name";
    /**
     * Subject codes run 1 to 9 without gaps; no subject constant holds 0.
     */
    public final static int SUBJECT_CHINESE = 1;
    public final static int SUBJECT_MATH = 2;
    public final static int SUBJECT_ENGLISH = 3;
    public final static int SUBJECT_PHYSICS = 4;
    public final static int SUBJECT_CHEMISTRY = 5;
    public final static int SUBJECT_BIOLOGY = 6;
    public final static int SUBJECT_POLITICS = 7;
    public final static int SUBJECT_HISTORY = 8;
    public final static int SUBJECT_GEOGRAPHY = 9;
    /**
     * Base type names. AnswerResultView.isSubjective treats subjective, fillblank,
     * fillblank-objective and linkline-objective as subjective. Radio and multiple count as
     * objective, and linkline, compound and determine fall through to objective.
     */
    public final static String BASE_YYPT_LINKLINE = "linkline";
    public final static String BASE_YYPT_FILLBLANK = "fillblank";
    public final static String BASE_YYPT_FILLBLANK_OBJECTIVE = "fillblank-objective";
    public final static String BASE_YYPT_LINKLINE_OBJECTIVE = "linkline-objective";
    public final static String BASE_YYPT_COMPOUND = "compound";
    public final static String BASE_YYPT_MULTIPLE = "multiple";
    public final static String BASE_YYPT_DETERMINE = "determine";
    public final static String BASE_YYPT_RADIO = "radio";
    public final static String BASE_YYPT_SUBJECTIVE = "subjective";
    public final static int TYPE_RIGHT = 1;
    /**
     * WORK_SHEET and FINISH_PRACTICE both hold 3, and PRACTICE_GROUP and SAVE_PRACTICE both hold
     * 2, so one switch cannot list both constants of a pair as cases.
     */
    public final static int SMART_PRACTICE = 1;
    public final static int PRACTICE_GROUP = 2;
    public final static int WORK_SHEET = 3;
    public final static int FINISH_PRACTICE = 3;
    public final static int SAVE_PRACTICE = 2;

    public final static String PRACTICE_GROUP_DEFAULT_ANSWER = "";

    public final static int PRACTICE_TYPE_ZHL = 1;
    public final static int PRACTICE_TYPE_MTK = 2;
    public final static int AUTO_PAPER = 6;
    public final static int DEFAULT_VALUE = -1;
    public final static int INTENT_REQUEST_OPEN_STATE_PAGE = 1;
    public final static int INTENT_REQUEST_CLOSE_STATE_PAGE = 3;
    public final static int MODULE_TYPE_FEST_TEST = 7;
    public final static int MODULE_TYPE_PEER_TEST = 19;
    public final static String OBJECT_TYPE = "object_type";
    public final static int MODULE_TYPE_WORK_SHEET = 10;
    public final static String WORK_TYPE = "type";
    public final static String WORK_SHEET_STATE = "state";
    public final static int WORK_SHEET_STATE_ALL = 0;
    public final static int WORK_SHEET_FINISH = 3;
    public final static int WORK_SHEET_UNFINISH = 2;

    /**
     * These strings are fixed once this class is initialised, so later changes to Api.H5_DOMAIN,
     * if any, do not reach them.
     */
    public final static String WORK_SHEET_DETAIL_URL = Api.H5_DOMAIN+"/qdxt-homework-mobile/#/homework/student/offline-detail";
    public final static String SMART_EXERCISE_H5_RESULT = Api.H5_DOMAIN+"/qdxt-homework-mobile/#/smart-exercise";
    public final static String MICRO_LECTURE_PAGE = Api.H5_DOMAIN+"/qdxt-homework-mobile/#/homework/teacher/lectureItemDetails";


    /**
     * OPTION_SINGLE, TYPE_SINGLE and BASE_YYPT_RADIO hold the same "radio" text, and
     * OPTION_PANDUAN and BASE_YYPT_DETERMINE both hold "determine", so equals checks treat each
     * group as one type.
     */
    public final static String OPTION_SINGLE = "radio";
    public final static String OPTION_PANDUAN = "determine";
    public final static String TYPE_SINGLE = "radio";
    public final static String PRACTICE_GROUP_ENTITY = "practice_group_entity";

    /**
     * Teacher marking codes as read from getIsCorrect in AnswerResultView: 0 shows the marking
     * icon on the normal rect, 1 the right rect, 3 the select rect and 2 the error rect.
     */
    public final static int WORD_SPLIT_TEACHER_MARKING_UNCHECK = 0;
    public final static int WORD_SPLIT_TEACHER_MARKING_RIGHT = 1;
    public final static int WORD_SPLIT_TEACHER_MARKING_WRONG = 2;
    public final static int WORD_SPLIT_TEACHER_MARKING_HALF_RIGHT = 3;

    /**
     * These reuse the values 1 to 3 of the marking codes above but have no 0 entry, so 0 matches
     * none of them.
     */
    public final static int WORD_SPLIT_ANSWER_RIGHT = 1;
    public final static int WORD_SPLIT_ANSWER_WRONG = 2;
    public final static int WORD_SPLIT_ANSWER_HALF_RIGHT = 3;
    /**
     * Single-letter values; String equals is case sensitive, so "t" matches neither.
     */
    public final static String WORD_SPLIT_DETERMINE_ANSWER_RIGHT = "T";
    public final static String WORD_SPLIT_DETERMINE_ANSWER_WRONG = "F";
    public final static int WORD_SPLIT = 8;

    public final static int WORD_SPLIT_ANSWER_TYPE_IMG = 1;
    public final static int WORD_SPLIT_ANSWER_TYPE_VIDEO = 2;
    public final static int WORD_SPLIT_ANSWER_TYPE_AUDIO = 3;
    public final static int WORD_SPLIT_ANSWER_TYPE_TEXT = 4;
    public final static int ZK_SPECIALTOPIC = 11;
    //高考热点
    public final static int GK_SPECIALTOPIC = 12;
    //微课
    public final static int MICRO_LECTURE = 13;

}
