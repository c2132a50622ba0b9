/*
 * Holds the details of one micro-lesson that a school hands over for upload: naming and catalogue
 * codes, description and keyword, knowledge codes, the source video path, material type, owning
 * user, local-or-internet flag, file size and duration, and the micro-lesson kind. It is a plain
 * mutable bean with one getter and one setter per field and no other logic. Every value is stored
 * exactly as given, and no setter checks nulls or ranges, so callers must validate before filling
 * it. Numeric fields left unset read as zero, and object fields as null.
 */
package com.calvevan.common.func.entity;

import java.util.ArrayList;

/**
 * description：学校传递过来需要上传的微课
 */
public class UploadMicroLessonEntity {

    /**
     * 微课名称
     */
    private String name;
    /**
     * 课表Id
     */
    private String curriculumId;
    /**
     * 科目Id
     */
    private String subjectId;
    /**
     * 导航Id
     */
    private String navigationCode;
    /**
     * 课本Id
     */
    private String bookCode;
    /**
     * 微课描述
     */
    private String assetDesc;
    /**
     * 关键字
     */
    private String keyWord;

    /**
     * 知识点code
     */
    private ArrayList<String> knowledgeCodes;
    /**
     * 原始视频路径
     */
    private String assetPath;
    /**
     * 素材类型
     */
    private long recommendTypeId;
    /**
     * 用户id
     */
    private long userId;
    /**
     * 是否本地资源(1:本地资源,0:互联网资源)
     */
    private int isLocal;
    /**
     * 文件大小
     */
    private long assetSize;
    /**
     * 视频时长
     */
    private String resTime;

    /**
     * 微课类型：1课本和非课本，2课本，3非课本
     */
    private int microLectureType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getNavigationCode() {
        return navigationCode;
    }

    public void setNavigationCode(String navigationCode) {
        this.navigationCode = navigationCode;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getAssetDesc() {
        return assetDesc;
    }

    public void setAssetDesc(String assetDesc) {
        this.assetDesc = assetDesc;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing codes through the result
     * changes this entity too; it is null until a list is set.
     */
    public ArrayList<String> getKnowledgeCodes() {
        return knowledgeCodes;
    }

    /**
     * Keeps the very list passed in, so later changes the caller makes to that list show up here;
     * passing null stores null.
     */
    public void setKnowledgeCodes(ArrayList<String> knowledgeCodes) {
        this.knowledgeCodes = knowledgeCodes;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public long getRecommendTypeId() {
        return recommendTypeId;
    }

    public void setRecommendTypeId(long recommendTypeId) {
        this.recommendTypeId = recommendTypeId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIsLocal() {
        return isLocal;
    }

    /**
     * Accepts any int; only 1 and 0 carry the meaning given on the field, and a value such as 2 is
     * stored without complaint.
     */
    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public long getAssetSize() {
        return assetSize;
    }

    public void setAssetSize(long assetSize) {
        this.assetSize = assetSize;
    }

    public String getResTime() {
        return resTime;
    }

    /**
     * The duration is kept as free text, unlike the size, which is numeric, so its format is
     * whatever the caller supplies.
     */
    public void setResTime(String resTime) {
        this.resTime = resTime;
    }

    public int getMicroLectureType() {
        return microLectureType;
    }

    /**
     * Any int is stored, so the 1 to 3 range from the field comment is kept only by callers.
     */
    public void setMicroLectureType(int microLectureType) {
        this.microLectureType = microLectureType;
    }
}
