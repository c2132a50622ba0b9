/*
 * Event carrying an answer-result string and a web view id, both fixed when it is built and read
 * back through getters.
 */
package com.calvevan.practice.event;

import com.project.common.base.BaseEvent;

public class QuestionResultEvent extends BaseEvent {
    private String answerResult;
    private int webviewId;

    public String getAnswerResult() {
        return answerResult;
    }

    public int getWebviewId() {
        return webviewId;
    }

    public QuestionResultEvent(Class clazz, String answerResult,int webviewId) {
        super(clazz);
        this.webviewId=webviewId;
        this.answerResult = answerResult;
    }
}
