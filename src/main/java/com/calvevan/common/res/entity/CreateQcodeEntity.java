/*
 * Plain mutable bean describing a QR-code request: the content to encode, an optional logo with
 * its style, size ratio, background colour and border, a related object's type and id, a corner
 * brand mark and a product mark. Every field has a bare getter and setter, with no validation and
 * no defaults beyond Java's.
 */
package com.calvevan.common.res.entity;

public class CreateQcodeEntity {
    /**
     * 生成二维码的内容
     */
    private String content;
    /**
     * logo的背景颜色，仅在logo 为text或者 svg时生效。html颜色码，不含#号
     */
    private String logoBgColor;
    /**
     * LOGO 大小  0-100表示logo占比
     */
    private int logoRate;
    /**
     * logo的类型，有text（文字logo），svg（样式logo），不填代表无logo
     */
    private String logoStyle;

    /**
     * 关联对象，目前支持请求id（req），阅读卡片（readingCard）或者专辑(album)
     */
    private String objectType;
    /**
     * 自定义logo，图片地址或者文字
     */
    private String logo;
    /**
     * logo带边框，白色，描边宽度为1
     */
    private boolean logoBorder;
    /**
     * 右下角品牌标识
     */
    private String copyright;

    /**
     * A long primitive, so an unset id reads as 0 rather than null.
     */
    private long objectId;
    private String productMark;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogoBgColor() {
        return logoBgColor;
    }

    public void setLogoBgColor(String logoBgColor) {
        this.logoBgColor = logoBgColor;
    }

    public int getLogoRate() {
        return logoRate;
    }

    /**
     * Stored as given; nothing here enforces the 0-100 range the field comment describes.
     */
    public void setLogoRate(int logoRate) {
        this.logoRate = logoRate;
    }

    public String getLogoStyle() {
        return logoStyle;
    }

    public void setLogoStyle(String logoStyle) {
        this.logoStyle = logoStyle;
    }



    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Defaults to false, so there is no border unless setLogoBorder(true) is called.
     */
    public boolean isLogoBorder() {
        return logoBorder;
    }

    public void setLogoBorder(boolean logoBorder) {
        this.logoBorder = logoBorder;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getProductMark() {
        return productMark;
    }

    public void setProductMark(String productMark) {
        this.productMark = productMark;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
