/*
 * Read-only holder of a single user id, which defaults to 0.
 */
package com.calvevan.common.res.entity;

/**
 * 手机验证码校验通过后返回的用户
 */
public class PhoneVerificationEntity {
    private long userId;

    public long getUserId() {
        return userId;
    }
}
