/*
 * Mutable holder for a subject id, module type, two navigation strings and a close count. Each
 * value has a plain getter and setter with no checks. Unset fields keep Java's defaults of zero or
 * null.
 */
package com.calvevan.webframework.entity;

public class CreateCardWorkEntity {

    /**
     * subjectId : 0
     * moduleType : 1000
     * navigationCode : handcraftSubject
     * navigationName : 白办学习
     * closenumpage : 2
     */

    private long subjectId; // 科目id
    /**
     * The sample in the class header gives 1000 for this field.
     */
    private int moduleType; // 模块Id
    private String navigationCode; //自定义字段
    private String navigationName;//自定义字段

    /**
     * The sample header gives 2 here. The value is stored and returned unchanged, so zero or
     * negative counts pass through.
     */
    private int closenumpage;//关闭页面

    public long getSubjectId() {
        return subjectId;
    }

    /**
     * Any long is accepted, including the 0 shown in the sample header.
     */
    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getNavigationCode() {
        return navigationCode;
    }

    public void setNavigationCode(String navigationCode) {
        this.navigationCode = navigationCode;
    }

    public String getNavigationName() {
        return navigationName;
    }

    public void setNavigationName(String navigationName) {
        this.navigationName = navigationName;
    }

    public int getClosenumpage() {
        return closenumpage;
    }

    public void setClosenumpage(int closenumpage) {
        this.closenumpage = closenumpage;
    }
}
