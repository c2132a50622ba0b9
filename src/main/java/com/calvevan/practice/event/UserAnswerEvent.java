/*
 * Event that the answer fragments post on the EventBus when a choice changes. It carries the
 * answer, the flat answer slot index and a type code. The three constructors fill different
 * fields: the two string forms set userAnswer, and the list form sets result instead, so the other
 * one stays null. typeCode is stored but has no getter here.
 */
package com.calvevan.practice.event;

import com.project.common.base.BaseEvent;
import com.calvevan.common.res.entity.ServerUploadResultEntity;

import java.util.List;

public class UserAnswerEvent extends BaseEvent {
    private String userAnswer;
    private int currentPos;
    private int type;
    private String typeCode;
    /**
     * Codes 1 to 4 name media kinds for the type field; the fragments shown here pass only SINGLE
     * or MULTI.
     */
    public static final int ANSWER_TYPE_IMG = 1;
    public static final int ANSWER_TYPE_VIDEO = 2;
    public static final int ANSWER_TYPE_AUDIO = 3;
    public static final int ANSWER_TYPE_TEXT = 4;
    /**
     * SINGLE and MULTI tell subscribers whether userAnswer is one option letter or a concatenation
     * of letters.
     */
    public static final int SINGLE = 5;
    public static final int MULTI=6;
    public static final int SUBJECTIVE=7;

    private List<ServerUploadResultEntity> result;

    public UserAnswerEvent(Class clazz, String userAnswer, int currentPos,int type) {
        super(clazz);
        this.userAnswer = userAnswer;
        this.currentPos = currentPos;
        this.type = type;
    }

    public UserAnswerEvent(Class clazz, String userAnswer, int currentPos, int type ,String typeCode) {
        super(clazz);
        this.userAnswer = userAnswer;
        this.currentPos = currentPos;
        this.type = type;
        this.typeCode=typeCode;
    }

    /**
     * With this constructor userAnswer stays null, so a subscriber must use getResult for these
     * events.
     */
    public UserAnswerEvent(Class clazz, List<ServerUploadResultEntity> result, int currentPos, int type, String typeCode) {
        super(clazz);
        this.result = result;
        this.currentPos = currentPos;
        this.type = type;
        this.typeCode=typeCode;

    }

    public List<ServerUploadResultEntity> getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public String getUserAnswer() {
        return userAnswer;
    }
}
