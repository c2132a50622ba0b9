/*
 * A read-only bind result: the token pair in LoginEntity's Token type, the user id, and two flags,
 * exposed through getters only.
 */
package com.calvevan.common.res.entity;

/**
 * 第三方绑定注册结果：是否已绑定手机号、是否已设置角色
 */
public class BindRegisterResultEntity {
    private LoginEntity.Token token;
    private long userId;
    private boolean mobilePhoneMark;
    private boolean roleMark;

    public LoginEntity.Token getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isMobilePhoneMark() {
        return mobilePhoneMark;
    }

    public boolean isRoleMark() {
        return roleMark;
    }
}
