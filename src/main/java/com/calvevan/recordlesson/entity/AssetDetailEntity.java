/*
 * Holds the detail of one asset as plain data: a top-level recommend type name, one MyAssetBean
 * with the asset's own fields, a list of MyAssetNavBean entries and a knowledge list with an
 * unknown element type. Nothing is computed. Every getter returns its field as stored and every
 * setter replaces it, so the objects are mutable and nothing checks their values. The two nested
 * classes are static, so each can be created without an outer AssetDetailEntity. Nothing ties the
 * fields together, so they may be set in any order and any reference field may stay null.
 */
package com.calvevan.recordlesson.entity;

import java.util.List;

/**
 * 描述:资源详情实体类
 */

public class AssetDetailEntity {

    /**
     * Kept on the outer object, while MyAssetBean carries only recommendTypeId; the name and the
     * id are stored separately and nothing here keeps them consistent.
     */
    private String recommendTypeName;

    public String getRecommendTypeName() {
        return recommendTypeName;
    }

    public void setRecommendTypeName(String recommendTypeName) {
        this.recommendTypeName = recommendTypeName;
    }

    /**
     * Null until setMyAsset is called, so readers must check it before dereferencing.
     */
    private MyAssetBean myAsset;

    /**
     * Each entry has its own asset_id, but nothing checks that it matches myAsset's id.
     */
    private List<MyAssetNavBean> myAssetNav;
    /**
     * Declared with a wildcard element type, so code holding this reference can read elements only
     * as Object and can add nothing but null.
     */
    private List<?> listKnowledge;

    public MyAssetBean getMyAsset() {
        return myAsset;
    }

    public void setMyAsset(MyAssetBean myAsset) {
        this.myAsset = myAsset;
    }

    public List<MyAssetNavBean> getMyAssetNav() {
        return myAssetNav;
    }

    public void setMyAssetNav(List<MyAssetNavBean> myAssetNav) {
        this.myAssetNav = myAssetNav;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * this object.
     */
    public List<?> getListKnowledge() {
        return listKnowledge;
    }

    public void setListKnowledge(List<?> listKnowledge) {
        this.listKnowledge = listKnowledge;
    }

    /**
     * Flat record of one asset; every field defaults to false, 0 or null until its setter runs.
     */
    public static class MyAssetBean {

        /**
         * The flags in this class come in two forms: true booleans such as this one and int fields
         * such as isfinished and islocal.
         */
        private boolean checkflag;
        private String attachement;
        private int typeid;
        private String assetpath;
        private String notes;
        /**
         * userid is the only long field here; the other numeric ids are int, and resourceid is
         * held as a String.
         */
        private long userid;
        private int id;
        private boolean isissue;
        private String filename;
        /**
         * Times such as createtime, updatetime, checktime and resTime are kept as text, so no
         * parsing or format check happens in this class.
         */
        private String createtime;
        private String format;
        private String resourceid;
        private boolean issysres;
        private boolean iswjb;
        private boolean stustate;
        /**
         * Stored as int, unlike the boolean is-prefixed fields, so any int value passes through
         * unchanged rather than being limited to two states.
         */
        private int isfinished;
        private String assetdesc;
        private String updatetime;
        private String filetype;
        private String keyword;
        private String attachpath;
        /**
         * The size is text here, while VideoOnlineEntity holds its size as a float, so converting
         * between the two needs parsing.
         */
        private String assetsize;
        private String filecode;
        private String wjbname;
        private boolean flag;
        private String checktime;
        private int recommendTypeId;
        private String filepath;
        /**
         * Same int form as isfinished, so the setter accepts any int value.
         */
        private int islocal;
        private boolean iscourseware;
        private String name;
        private String checkman;
        private int unifytypeid;
        private String resTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResourceid() {
            return resourceid;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getFiletype() {
            return filetype;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        /**
         * Boolean accessors put "is" in front of the field name, so the field isissue gets the
         * getter isIsissue and the setter setIsissue.
         */
        public boolean isIsissue() {
            return isissue;
        }

        public void setIsissue(boolean isissue) {
            this.isissue = isissue;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAssetpath() {
            return assetpath;
        }

        public void setAssetpath(String assetpath) {
            this.assetpath = assetpath;
        }

        public String getAssetdesc() {
            return assetdesc;
        }

        public void setAssetdesc(String assetdesc) {
            this.assetdesc = assetdesc;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public boolean isIssysres() {
            return issysres;
        }

        public void setIssysres(boolean issysres) {
            this.issysres = issysres;
        }

        public String getAttachement() {
            return attachement;
        }

        public void setAttachement(String attachement) {
            this.attachement = attachement;
        }

        public String getAttachpath() {
            return attachpath;
        }

        public void setAttachpath(String attachpath) {
            this.attachpath = attachpath;
        }

        public String getAssetsize() {
            return assetsize;
        }

        public void setAssetsize(String assetsize) {
            this.assetsize = assetsize;
        }

        public String getChecktime() {
            return checktime;
        }

        public void setChecktime(String checktime) {
            this.checktime = checktime;
        }

        public String getCheckman() {
            return checkman;
        }

        public void setCheckman(String checkman) {
            this.checkman = checkman;
        }

        public boolean isCheckflag() {
            return checkflag;
        }

        public void setCheckflag(boolean checkflag) {
            this.checkflag = checkflag;
        }

        public boolean isStustate() {
            return stustate;
        }

        public void setStustate(boolean stustate) {
            this.stustate = stustate;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getFilecode() {
            return filecode;
        }

        public void setFilecode(String filecode) {
            this.filecode = filecode;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public boolean isIswjb() {
            return iswjb;
        }

        public void setIswjb(boolean iswjb) {
            this.iswjb = iswjb;
        }

        public String getWjbname() {
            return wjbname;
        }

        public void setWjbname(String wjbname) {
            this.wjbname = wjbname;
        }

        public int getIslocal() {
            return islocal;
        }

        public void setIslocal(int islocal) {
            this.islocal = islocal;
        }

        public boolean isIscourseware() {
            return iscourseware;
        }

        public void setIscourseware(boolean iscourseware) {
            this.iscourseware = iscourseware;
        }

        public int getIsfinished() {
            return isfinished;
        }

        public void setIsfinished(int isfinished) {
            this.isfinished = isfinished;
        }

        public int getUnifytypeid() {
            return unifytypeid;
        }

        public void setUnifytypeid(int unifytypeid) {
            this.unifytypeid = unifytypeid;
        }

        public int getRecommendTypeId() {
            return recommendTypeId;
        }

        public void setRecommendTypeId(int recommendTypeId) {
            this.recommendTypeId = recommendTypeId;
        }

        public String getResTime() {
            return resTime;
        }

        public void setResTime(String resTime) {
            this.resTime = resTime;
        }
    }

    /**
     * Holds ids for an asset, a curriculum and a subject, plus a node key, a node type, a flag and
     * two time strings. The fields mix underscore names with camelCase ones, and each accessor
     * copies its field's form exactly, so renaming a field changes its accessor names too.
     */
    public static class MyAssetNavBean {
        private String gmt_create;
        private String gmt_update;
        private int node_type;
        private boolean flag;
        private String node_key;
        private int id;
        private int asset_id;
        /**
         * The only long field in this class; asset_id and subjectId are int, so this one alone can
         * hold values beyond the int range.
         */
        private long curriculumId;
        private int subjectId;

        public String getGmt_create() {
            return gmt_create;
        }

        public void setGmt_create(String gmt_create) {
            this.gmt_create = gmt_create;
        }

        public String getGmt_update() {
            return gmt_update;
        }

        public void setGmt_update(String gmt_update) {
            this.gmt_update = gmt_update;
        }

        public int getNode_type() {
            return node_type;
        }

        public void setNode_type(int node_type) {
            this.node_type = node_type;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getNode_key() {
            return node_key;
        }

        public void setNode_key(String node_key) {
            this.node_key = node_key;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Int, like MyAssetBean.id, so the two can be compared directly without conversion.
         */
        public int getAsset_id() {
            return asset_id;
        }

        public void setAsset_id(int asset_id) {
            this.asset_id = asset_id;
        }

        public long getCurriculumId() {
            return curriculumId;
        }

        public void setCurriculumId(long curriculumId) {
            this.curriculumId = curriculumId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }
    }
}
