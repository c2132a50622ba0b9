/*
 * Mutable paging counters with plain getters and setters and no checks. Each starts at 0, so an
 * unset object reads as page 0 of 0.
 */
package com.project.common.base.entity;

/**
 * 分页信息
 */
public class PageEntity {
    /**
     * Nothing here keeps the four values consistent; for example, pageCount is not derived from
     * totalCount and pageSize.
     */
    private int currentPage;
    private int pageSize;
    private int pageCount;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
