/*
 * Holds a third-party bind-and-register request as four mutable fields with plain accessors, none
 * of them checked.
 */
package com.calvevan.common.res.entity;

/**
 * 第三方账号（微信 3、QQ 4）绑定注册
 */
public class BindRegisterEntity {
    private int bindType;
    private String bindUuid;
    private int appId;
    /**
     * appId and terminalType have the same names as the login request's fields in LoginEntity.
     */
    private int terminalType;

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getBindUuid() {
        return bindUuid;
    }

    public void setBindUuid(String bindUuid) {
        this.bindUuid = bindUuid;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }
}
