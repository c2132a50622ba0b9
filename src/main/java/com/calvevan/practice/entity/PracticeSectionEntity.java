/*
 * Wraps PracticeEntity for a sectioned list adapter: one constructor makes a header row from its
 * title text, and the other makes an item row carrying a PracticeEntity.
 */
package com.calvevan.practice.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Header和Item 通过实现SectionEntity设置为section可用的类
 */
public class PracticeSectionEntity extends SectionEntity<PracticeEntity>{

    public PracticeSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PracticeSectionEntity(PracticeEntity entity) {
        super(entity);
    }
}
