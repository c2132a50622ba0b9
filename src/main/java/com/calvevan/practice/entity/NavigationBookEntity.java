/*
 * Holds only the id of the book the user last chose.
 */
package com.calvevan.practice.entity;

/**
 * 用户上次选择的教材
 */
public class NavigationBookEntity {
    private long id;//教材id

    public long getId() {
        return id;
    }
}
