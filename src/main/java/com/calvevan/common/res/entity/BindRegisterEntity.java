package com.calvevan.common.res.entity;

/**
 * 第三方账号（微信 3、QQ 4）绑定注册
 */
public class BindRegisterEntity {
    private int bindType;
    private String bindUuid;
    private int appId;
    private int terminalType;

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBindUuid(String bindUuid) {
        this.bindUuid = bindUuid;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }
}
