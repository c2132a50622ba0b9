/*
 * Holds one downloadable resource record as plain serializable fields with matching getters and
 * setters; it has no logic of its own, so any checks on ids, paths or flags belong to the code
 * that fills or reads it.
 */
package com.calvevan.wisdomwork.teacher.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize.
 */
public class ResDownEntity implements Serializable {

    private int resid; //资源ID
    private String rescode; //资源代码
    private String title; //资源标题
    private int fromflag; // 来自于哪个产品
    private boolean isnet;  //是否在线的资源，true为在线资源，false就是本地资源
    private boolean isdwj; //是否是组卷资源
    private String path;  //文件的路径
    private boolean isebook; // 是否电子课本资源
    private String fileext; //文件扩展名
    private int mtypeid; //文件的类型
    private long userId; //缓存用户的id

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFromflag() {
        return fromflag;
    }

    public void setFromflag(int fromflag) {
        this.fromflag = fromflag;
    }

    /**
     * Boolean getters follow the bean pattern of is plus the capitalised field name, giving
     * isIsnet, isIsdwj and isIsebook; renaming them changes the property names seen by bean-based
     * tools.
     */
    public boolean isIsnet() {
        return isnet;
    }

    public void setIsnet(boolean isnet) {
        this.isnet = isnet;
    }

    public boolean isIsdwj() {
        return isdwj;
    }

    public void setIsdwj(boolean isdwj) {
        this.isdwj = isdwj;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isIsebook() {
        return isebook;
    }

    public void setIsebook(boolean isebook) {
        this.isebook = isebook;
    }

    public String getFileext() {
        return fileext;
    }

    public void setFileext(String fileext) {
        this.fileext = fileext;
    }

    public int getMtypeid() {
        return mtypeid;
    }

    public void setMtypeid(int mtypeid) {
        this.mtypeid = mtypeid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
