/*
 * Pairs a user id with a new password, set only through the constructor, with no accessors.
 */
package com.calvevan.common.res.entity;

public class UpdatePhoneParamEntity {

    private long userId;
    private String newPassword;

    public UpdatePhoneParamEntity(long userId, String newPassword) {
        this.userId = userId;
        this.newPassword = newPassword;
    }

}
