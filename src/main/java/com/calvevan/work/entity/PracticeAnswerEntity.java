/*
 * Holds one answer to a practice question, keyed by exercise and question ids, along with its time
 * and author. It moves between Android components as a Parcelable or through Java serialization.
 * The Parcel constructor and writeToParcel form a pair that must list the seven fields in the same
 * order and with matching types.
 */
package com.calvevan.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PracticeAnswerEntity implements Parcelable, Serializable {

    /**
     * exerciseId : 1
     * questionId : 1
     * answer : 1
     */
    private long subjectId;//课程id

    public String getPracticeName() {
        return practiceName;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    private String practiceName;// 课程名称

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    private long exerciseId;//试卷关联id

    private long questionId;//习题原始ID

    private String answer;//答案
    private float usedTime;//用时 ms

    private long createrId;//创建人

    /**
     * Reads the fields back in writeToParcel's order, not in declaration order. A new field must
     * go at the same position in both methods, or every later value is read from the wrong bytes.
     */
    protected PracticeAnswerEntity(Parcel in) {
        exerciseId = in.readLong();
        questionId = in.readLong();
        answer = in.readString();
        usedTime = in.readFloat();
        createrId= in.readLong();
        subjectId= in.readLong();
        practiceName = in.readString();
    }

    /**
     * Leaves the ids and usedTime at zero, and answer and practiceName null, until the setters
     * run.
     */
    public PracticeAnswerEntity() {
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
     * Android looks up this static field when unparcelling, and newArray builds the typed array
     * used for parcelled arrays.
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

    /**
     * Returns zero because no field is a file descriptor.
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
