/*
 * Holds one page of an online video listing as Serializable data: paging counters and the list of
 * VideoOnlineEntity items. The counters are stored as received and nothing derives one from
 * another. In the sample in the class note, 2 rows at 15 per page show 1 page only because the
 * data says so. Each item carries id, subject, title, format, path, size, times and a checked flag
 * as plain fields with getters and setters.
 */
package com.calvevan.sheet.teacher.entity;

import java.io.Serializable;
import java.util.List;

public class VideoOnlineListEntity implements Serializable {
    /**
     * page_num : 1
     * page_size : 15
     * total_rows : 2
     * total_pages : 1
     */

    private int page_num;
    /**
     * No setter checks ranges, so a page_num past total_pages or a zero page_size is stored as
     * given.
     */
    private int page_size;
    private int total_rows;
    private int total_pages;
    /**
     * Null until set, and the getter returns this same list rather than a copy.
     */
    private List<VideoOnlineEntity> list;

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public List<VideoOnlineEntity> getList() {
        return list;
    }

    public void setList(List<VideoOnlineEntity> list) {
        this.list = list;
    }

    /**
     * One video entry. It is Serializable like its container, so a whole page can go through Java
     * serialization, for example SearchHistoryCacheUtils.writeObject.
     */
    public static class VideoOnlineEntity implements Serializable {

        private int id;
        private int fromFlag;
        private int subjectId;
        /**
         * A mutable per-item flag; nothing in this class resets it or counts checked items on the
         * page.
         */
        private boolean checked;
        private String createTime;
        private String assetPath;
        /**
         * Held as a float here, unlike the string assetsize of AssetDetailEntity.MyAssetBean.
         */
        private float assetSize;
        private String recommendTypeName;
        private String title;
        private String format;
        private String outNodeKey;
        /**
         * IsLocal, FileExt and FileCode start with a capital letter, and their setters assign
         * without this. because the parameter names differ in case.
         */
        private int IsLocal;
        private int navId;
        private String FileExt;
        private String resTime;
        private String FileCode;
        private int recommendTypeId;

        public int getRecommendTypeId() {
            return recommendTypeId;
        }

        public void setRecommendTypeId(int recommendTypeId) {
            this.recommendTypeId = recommendTypeId;
        }

        public String getFileExt() {
            return FileExt;
        }

        public void setFileExt(String fileExt) {
            FileExt = fileExt;
        }

        public int getNavId() {
            return navId;
        }

        public void setNavId(int navId) {
            this.navId = navId;
        }

        public int getIsLocal() {
            return IsLocal;
        }

        public void setIsLocal(int isLocal) {
            IsLocal = isLocal;
        }

        public String getOutNodeKey() {
            return outNodeKey;
        }

        public void setOutNodeKey(String outNodeKey) {
            this.outNodeKey = outNodeKey;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRecommendTypeName() {
            return recommendTypeName;
        }

        public void setRecommendTypeName(String recommendTypeName) {
            this.recommendTypeName = recommendTypeName;
        }

        public String getResTime() {
            return resTime;
        }

        public void setResTime(String resTime) {
            this.resTime = resTime;
        }

        public String getFileCode() {
            return FileCode;
        }

        public void setFileCode(String fileCode) {
            FileCode = fileCode;
        }

        public float getAssetSize() {
            return assetSize;
        }

        public void setAssetSize(float assetSize) {
            this.assetSize = assetSize;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAssetPath() {
            return assetPath;
        }

        public void setAssetPath(String assetPath) {
            this.assetPath = assetPath;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFromFlag() {
            return fromFlag;
        }

        public void setFromFlag(int fromFlag) {
            this.fromFlag = fromFlag;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes only this item; the enclosing page object keeps no record of which items are
         * checked.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
