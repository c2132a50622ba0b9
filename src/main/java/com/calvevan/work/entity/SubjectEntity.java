/*
 * Holds a subject's id and name. The boxed Long id is null, not 0, when unset, so check it before
 * unboxing.
 */
package com.calvevan.work.entity;


/**
 * A subject of the student (list4subject).
 */
public class SubjectEntity {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
