/*
 * Request parameter carrying only the page number to fetch; it is 0 until set.
 */
package com.project.common.base.entity;

/**
 * 分页请求参数
 */
public class PageParamEntity {
    private int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
