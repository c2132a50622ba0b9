/*
 * Mutable bean for a QR-code login confirmation that pairs the scanned code id with a user and a
 * state code. Every field is a boxed type, so each starts null, and a caller may leave any of them
 * unset.
 */
package com.calvevan.common.res.entity;

/**
 * 扫码登录确认：state 2 为已确认
 */
public class QrcodeLoginUpdateEntity {
    private Long userId;
    private String userName;
    /**
     * Null means not set; 2 is the confirmed value named above.
     */
    private Integer state;
    private String qrCodeId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }
}
