/*
 * Carries upload details as a Serializable bean, so it can be put in Intent extras or a Bundle: a
 * token, upload server, file name, CDN server and a file CDN URL, each with a plain getter and
 * setter.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM computes one from the class shape, so adding or
 * removing fields changes it.
 */
public class QiniuVideoTokenEntity implements Serializable{

    private String upToken;
    private String upServer;
    private String fileName;
    private String CDNServer;
    private String fileCDNUrl;

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }

    public String getUpServer() {
        return upServer;
    }

    public void setUpServer(String upServer) {
        this.upServer = upServer;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCDNServer() {
        return CDNServer;
    }

    public void setCDNServer(String CDNServer) {
        this.CDNServer = CDNServer;
    }

    public String getFileCDNUrl() {
        return fileCDNUrl;
    }

    public void setFileCDNUrl(String fileCDNUrl) {
        this.fileCDNUrl = fileCDNUrl;
    }
}
