/*
 * Row data for one assignment in a list: id, name, class name, completed and total counts,
 * deadline and subject id. Every field is a String, so values coming from the interface map and
 * format directly, but any arithmetic on the counts needs parsing first.
 */
package com.calvevan.practice.entity;

/*
 *部分参数的接收为String类型，主要用于接收UI界面传来的问题，跟实际的类型接收做区别，方便映射，已经更方便例如df.format(pecent)之类的格式转换
 * 参数顺序，id 名称 班级名称 已完成/总任务 到期时间[yyyy-MM-dd hh:mm:ss]
 */
public class PracticeEntity {

    /*
     * 作业id
     */
    private String id;
    /*
     * 作业名称
     */
    private String name;
    /*
     * 作业班级名称
     */
    private String className;

    /*
     * 完成数量
     */
    private String completedCount;

    /*
     * 总数量
     */
    private String totalCount;

    /*
     * 到期时间
     */
    private String deadline;

    /*
     * 科目id
     */
    private String subjectId;
    /**
     * Takes arguments in the order id, name, class name, completed count, total count, deadline.
     * subjectId is not set here, so it stays null until setSubjectId is called.
     */
    public PracticeEntity(String id, String name, String className, String completedCount, String totalCount, String deadline) {
        this.id = id;
        this.name = name;
        this.className = className;
        this.completedCount = completedCount;
        this.totalCount = totalCount;
        this.deadline = deadline;


    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Counts are text such as "3" and "10". Showing progress as 3/10 means parsing both, and
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    public String getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(String completedCount) {
        this.completedCount = completedCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The class comment gives the deadline format as yyyy-MM-dd hh:mm:ss, but nothing here checks
     * that the text follows it.
     */
    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
