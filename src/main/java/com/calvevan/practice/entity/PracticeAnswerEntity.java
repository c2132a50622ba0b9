/*
 * One user's answer to a single question of an exercise, with the time spent, the subject id and
 * the task name. It can pass between Android components as a Parcelable and can also be
 * Java-serialized. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and that pairing must hold whenever a field is added.
 */
package com.calvevan.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PracticeAnswerEntity implements Parcelable,Serializable{

    private long subjectId;//科目Id

    private String practiceName;//任务名称

    private long exerciseId;//习题id
    private long questionId;//小题id
    private String answer;//答案

    private float usedTime;//消耗时间
    private long createrId;//用户id

    public String getPracticeName() {
        return practiceName;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * CREATOR is the factory Android looks up by name to rebuild instances from a Parcel;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<PracticeAnswerEntity> CREATOR = new Creator<PracticeAnswerEntity>() {
        @Override
        public PracticeAnswerEntity createFromParcel(Parcel in) {
            return new PracticeAnswerEntity(in);
        }

        @Override
        public PracticeAnswerEntity[] newArray(int size) {
            return new PracticeAnswerEntity[size];
        }
    };

    public PracticeAnswerEntity() {
    }
    /**
     * Reads exerciseId, questionId, answer, usedTime, createrId, subjectId and practiceName in
     * that order. A new field must go at the same position here and in writeToParcel, or every
     * later value is read from the wrong bytes.
     */
    protected PracticeAnswerEntity(Parcel in) {
        exerciseId = in.readLong();
        questionId = in.readLong();
        answer = in.readString();
        usedTime = in.readFloat();
        createrId = in.readLong();
        subjectId=in.readLong();
        practiceName=in.readString();
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }



    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public float getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(float usedTime) {
        this.usedTime = usedTime;
    }

    public long getCreaterId() {
        return createrId;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(exerciseId);
        dest.writeLong(questionId);
        dest.writeString(answer);
        dest.writeFloat(usedTime);
        dest.writeLong(createrId);
        dest.writeLong(subjectId);
        dest.writeString(practiceName);
    }


}
