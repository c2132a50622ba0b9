/*
 * Generic page of results: the paging info plus that page's items, exposed only through getters.
 */
package com.project.common.base.entity;

import java.util.List;

/**
 * 分页列表 {page, list}
 */
public class ListEntity<T> {
    private PageEntity page;
    private List<T> list;

    public PageEntity getPage() {
        return page;
    }

    public List<T> getList() {
        return list;
    }
}
