/*
 * Holds only the id of the class the user belongs to.
 */
package com.calvevan.practice.entity;

/**
 * 用户所在班级
 */
public class UserClassEntity {
    private long id;

    public long getId() {
        return id;
    }
}
