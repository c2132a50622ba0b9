/*
 * Models one page of a video lesson listing: paging counters plus a list of VideoOnlineEntity
 * items, each of which can carry a list of VideoListKnowLedge knowledge tags. All three classes
 * are plain serializable holders with getters and setters and do no validation or conversion, so
 * times, sizes and paths stay as the strings they were given. The page counters are stored
 * independently; nothing here derives total_pages from total_rows and page_size or keeps them
 * consistent.
 */
package com.calvevan.wisdomwork.teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this page also serializes the list, so the List implementation stored in list and
 * every element in it must be serializable too; no serialVersionUID is declared, so field changes
 * break older serialized copies.
 */
public class VideoOnlineListEntity implements Serializable {
    private int page_num;
    private int page_size;
    private int total_rows;
    private int total_pages;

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

    /**
     * Declared after the counters' accessors but part of the same page; it stays null until
     * setList is called, and getList hands back the stored reference itself, so callers edit the
     * page's own list.
     */
    private List<VideoOnlineEntity> list;

    public List<VideoOnlineEntity> getList() {
        return list;
    }

    public void setList(List<VideoOnlineEntity> list) {
        this.list = list;
    }

    /**
     * A static nested class, so each item can be created and serialized without an outer page
     * instance.
     */
    public static class VideoOnlineEntity implements Serializable {
        private int id;
        private int fromFlag;
        private int navId;
        private String outNodeKey;
        private String title;// 录课名称
        private String recommendTypeName;//推荐类型
        private int recommendTypeId;//推荐类型id
        /**
         * IsLocal is an int rather than a boolean, so any number can be stored, not just two
         * states.
         */
        private int IsLocal; //是否本地
        private String assetPath;//路径地址
        private String createTime;  //创建时间
        private String assetSize; //文件大小
        private String format;
        /**
         * checked is only stored and read through isChecked and setChecked; this class never sets
         * it, so it starts false.
         */
        private boolean checked;
        private String resTime;         //课程时长
        private int subjectId;     //科目id
        /**
         * FileCode, FileExt and IsLocal keep capitalised names; renaming any field changes the
         * name used by Java serialization and by any reflection-based mapping that reads field
         * names.
         */
        private String FileCode; //资源code
        private String FileExt; //扩展名
        /**
         * Null until setListKnowledge is called; the getter returns that same list.
         */
        private List<VideoListKnowLedge> listKnowledge;
        private int shareMark;
        private int microLectureType;//微课类型

        public void setListKnowledge(List<VideoListKnowLedge> listKnowledge) {
            this.listKnowledge = listKnowledge;
        }

        public void setMicroLectureType(int microLectureType) {
            this.microLectureType = microLectureType;
        }

        public int getMicroLectureType() {
            return microLectureType;
        }

        public List<VideoListKnowLedge> getListKnowledge() {
            return listKnowledge;
        }

        public int getRecommendTypeId() {
            return recommendTypeId;
        }

        public void setRecommendTypeId(int recommendTypeId) {
            this.recommendTypeId = recommendTypeId;
        }

        public void setShareMark(int shareMark) {
            this.shareMark = shareMark;
        }

        public int getShareMark() {
            return shareMark;
        }

        public String getFileExt() {
            return FileExt;
        }

        public void setFileExt(String fileExt) {
            // The parameter fileExt differs from the field FileExt only by case, so the assignment
            // needs no this prefix and still writes the field; the same holds for setIsLocal and
            // setFileCode.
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

        public String getAssetSize() {
            return assetSize;
        }

        public void setAssetSize(String assetSize) {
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


        /**
         * Static and Serializable so that serializing a VideoOnlineEntity can also write its
         * listKnowledge elements; without Serializable here that would throw
         * NotSerializableException.
         */
        public static class VideoListKnowLedge implements Serializable {
            private String knowledgeCode;
            /**
             * knowledgeId is a boxed Long and may be null, unlike the int ids above; unboxing a
             * null result of getKnowledgeId throws NullPointerException.
             */
            private Long knowledgeId;
            private String knowledgeName;

            public void setKnowledgeCode(String knowledgeCode) {
                this.knowledgeCode = knowledgeCode;
            }

            public void setKnowledgeId(Long knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            public void setKnowledgeName(String knowledgeName) {
                this.knowledgeName = knowledgeName;
            }

            public Long getKnowledgeId() {
                return knowledgeId;
            }

            public String getKnowledgeCode() {
                return knowledgeCode;
            }

            public String getKnowledgeName() {
                return knowledgeName;
            }
        }
    }
}
