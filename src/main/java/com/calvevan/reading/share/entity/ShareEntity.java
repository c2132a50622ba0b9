/*
 * Holds a package name, a logo value and key/value pairs for the wx, qq, wb and ding platforms.
 * The wx, qq and ding pairs are each written by a single setter, so a key never changes without
 * its value. String getters return null and getLogo returns 0 until something is assigned.
 */
package com.calvevan.reading.share.entity;

/**
 * description: 分享平台配置（各平台的 key 与 value）
 */
public class ShareEntity {

    private String packageName;
    private int logo;
    private String wxKey;
    private String wxValue;
    private String qqKey;
    private String qqValue;
    private String wbKey;
    private String wbValue;
    private String dingKey;
    private String dingValue;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getWxKey() {
        return wxKey;
    }

    public String getWxValue() {
        return wxValue;
    }

    /**
     * Both fields are set in one call. Passing null for either one clears it.
     */
    public void setWxKeyValue(String wxKey, String wxValue) {
        this.wxKey = wxKey;
        this.wxValue = wxValue;
    }

    public String getQqKey() {
        return qqKey;
    }

    public String getQqValue() {
        return qqValue;
    }

    public void setQqKeyValue(String qqKey, String qqValue) {
        this.qqKey = qqKey;
        this.qqValue = qqValue;
    }

    public String getWbKey() {
        return wbKey;
    }

    public String getWbValue() {
        return wbValue;
    }

    public String getDingKey() {
        return dingKey;
    }

    public String getDingValue() {
        return dingValue;
    }

    public void setDingKeyValue(String dingKey, String dingValue) {
        this.dingKey = dingKey;
        this.dingValue = dingValue;
    }
}
