/*
 * A term's subject with an int id, unlike the long subject ids elsewhere.
 */
package com.calvevan.practice.entity;

/**
 * 学期科目
 */
public class SubjectEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
