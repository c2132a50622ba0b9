/*
 * Carries one page of video records: four paging counts plus a list of VideoOnlineEntity items.
 * Both the page and its item class implement Serializable, which Java serialization requires of
 * every object reached through the list, so a whole page can be written as one object graph.
 * Getters and setters only pass values through. Nothing checks that page_num, page_size,
 * total_rows and total_pages agree with each other or with the list size.
 */
package com.calvevan.recordlesson.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:云课程视频列表实体类
 */

public class VideoOnlineListEntity implements Serializable {
    /**
     * The counts are plain ints that default to 0. For example, total_rows 45 with page_size 20
     * would fill 3 pages, but total_pages is whatever was set and is never derived here.
     */
    private int page_num;
    private int page_size;
    private int total_rows;
    private int total_pages;
    /**
     * Null until setList is called; the list is stored as given.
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
     * Static and Serializable in its own right, so items can be created and serialized without an
     * outer page.
     */
    public static class VideoOnlineEntity implements Serializable {
        /**
         * createTime 创建时间
         * assetSize 视频大小
         * FileCode
         * 资源code
         * navId 节点id
         * assetPath 资源路径
         * id 资源id
         */

        private String createTime;
        /**
         * Held as a float, while createTime and resTime stay as String text.
         */
        private float assetSize;
        /**
         * FileCode, IsLocal and FileExt begin with a capital letter. Their setters assign without
         * "this." because the lowercase parameter names differ in case and do not shadow the
         * fields.
         */
        private String FileCode;
        private int navId;
        private String assetPath;
        private int id;
        private String recommendTypeName;
        private String format;
        private String title;
        private String resTime;
        /**
         * An int, so it is not limited to two values.
         */
        private int IsLocal;
        private String outNodeKey;
        private int subjectId;
        private int fromFlag;
        private int recommendTypeId;
        private String FileExt;
        /**
         * Not among the fields listed above; it defaults to false and is serialized along with the
         * rest of the item.
         */
        private boolean checked;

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

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
