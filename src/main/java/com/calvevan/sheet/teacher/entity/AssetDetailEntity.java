/*
 * Holds the detail of one resource as plain data. It groups a MyAssetBean with the resource's own
 * fields, a recommendation type name, a list of MyAssetNavBean links from the resource to
 * curriculum nodes, and a knowledge list of unstated element type. The classes hold only fields
 * with getters and setters, with no checks or derived values, so each getter returns what was last
 * set or the field's default. Unlike the other entities here, none of these classes implements
 * Serializable, so passing one to SearchHistoryCacheUtils.writeObject ends in its catch instead of
 * saving the object.
 */
package com.calvevan.sheet.teacher.entity;

import java.util.List;

public class AssetDetailEntity {


    private MyAssetBean myAsset;
    private String recommendTypeName;
    private List<MyAssetNavBean> myAssetNav;
    /**
     * The element type is left open as List<?>, so code reading it must cast or inspect each
     * element, and the setter accepts a list of anything.
     */
    private List<?> listKnowledge;

    public String getRecommendTypeName() {
        return recommendTypeName;
    }

    public void setRecommendTypeName(String recommendTypeName) {
        this.recommendTypeName = recommendTypeName;
    }

    public MyAssetBean getMyAsset() {
        return myAsset;
    }

    /**
     * Stores the given bean itself, not a copy, so later changes to that bean show through
     * getMyAsset.
     */
    public void setMyAsset(MyAssetBean myAssetBean) {
        this.myAsset = myAssetBean;
    }

    public List<MyAssetNavBean> getMyAssetNav() {
        return myAssetNav;
    }

    public void setMyAssetNav(List<MyAssetNavBean> myAssetNavBean) {
        this.myAssetNav = myAssetNavBean;
    }

    public List<?> getListKnowledge() {
        return listKnowledge;
    }

    public void setListKnowledge(List<?> listKnowledge) {
        this.listKnowledge = listKnowledge;
    }

    /**
     * One resource record. Many fields are codes or text kept exactly as received, and times and
     * size are strings that nothing here parses.
     */
    public static class MyAssetBean {
        private int id;//ID
        private String resourceid;//用户在资源链接表中对应的父节点
        /**
         * Only the integer is stored; the 1 to 4 scheme in the note is not checked here.
         */
        private int typeid;//资源的类型ID(使用1.2.3.4来取代原来的L.M.D.S)
        private long userid;//上传者的ID
        private boolean iswjb;//是否是网解本上传到我的资源
        private String createtime;//创建时间
        private String updatetime;//更新时间
        private int unifytypeid;//资源的统一类型ID(由于有些子资源ID存在不确定性，统一进行了归类：读文件资料、听音频资料、看视频资料)
        private String filetype;//文件类型
        private String wjbname;//网解本名称
        /**
         * Any int is accepted; the 0, 1 and 2 meanings in the note are not enforced.
         */
        private int islocal;//是否是本地资源  0.个人资源 1.学段资源 2.网解本资源
        private boolean iscourseware;//是否是课件库
        /**
         * An int rather than a boolean, so values other than 0 and 1 pass through unchanged.
         */
        private int isfinished;//0-未解压 1-已解压
        private int recommendTypeId;//推荐类型ID
        private boolean isissue;//是否是习题
        private String notes;//备注
        private String name;//文件名称
        private String assetpath;//资源对应的云平台的路径
        private String assetdesc;//资源的描述信息
        private String keyword;//资源的关键字
        private String filename;//资源的名称
        private String filepath;//资源的路径;
        private boolean issysres;//资源是否是系统资源
        private String attachement;//上传到云平台的文件ID
        private String attachpath;//上传到云平台的文件路径
        /**
         * The size is a string here, while VideoOnlineEntity keeps assetSize as a float, so moving
         * a size between the two needs a parse.
         */
        private String assetsize;//资源的大小
        private String checktime;//审核时间
        private String checkman;//审核者
        private boolean checkflag;//审核状态
        private boolean stustate;//中心学生作业状态(0未下载，1已下载)
        private boolean flag;
        private String filecode;
        /**
         * A string code rather than a number, so comparisons against these format values must use
         * string equality.
         */
        private String format;//文件格式 3JSON 1视频 2PDF 4MP3
        private String resTime;

        public String getResTime() {
            return resTime;
        }

        public void setResTime(String resTime) {
            this.resTime = resTime;
        }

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
         * Boolean getters keep the is prefix on fields whose names already start with is, giving
         * isIsissue, isIssysres, isIswjb and isIscourseware.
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
    }

    /**
     * Links one asset to one curriculum node: asset_id refers to the resource and node_key names
     * the node.
     */
    public static class MyAssetNavBean {
        private int id;//id
        private int asset_id;//云资源id
        /**
         * Stored as a long; nothing here checks it against the node ids listed in the note.
         */
        private long curriculumId;//课程id 10000001语文节点,10000002数学节点,10000003英语节点
        /**
         * Any int is accepted; the note names only the value 3.
         */
        private int node_type;//3知识点
        private String node_key;//知识点key
        /**
         * Nothing in this class reads this flag; its value comes only from the setter or the
         * incoming data.
         */
        private boolean flag;//设置传入
        private int subjectId;//科目id
        /**
         * Create and update times are plain strings with no parsing or ordering applied here.
         */
        private String gmt_create;//创建时间
        private String gmt_update;//更新时间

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

        /**
         * subjectId and curriculumId are set independently, and nothing keeps the two consistent.
         */
        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }
    }
}
