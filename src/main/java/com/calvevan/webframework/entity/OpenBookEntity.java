/*
 * Holds what is needed to open a book: a numeric id, the source marker and the book address. An
 * unset id reads as 0.
 */
package com.calvevan.webframework.entity;

/**
 * 打开书籍
 */
public class OpenBookEntity {

    private long bookId;
    // 书源标识
    private String formatType;
    private String bookUrl;

    public long getBookId() {
        return bookId;
    }

    public String getFormatType() {
        return formatType;
    }

    public String getBookUrl() {
        return bookUrl;
    }
}
