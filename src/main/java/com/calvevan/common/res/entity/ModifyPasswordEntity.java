/*
 * Carries the old and new password for a password change; both fields start null until the setters
 * fill them.
 */
package com.calvevan.common.res.entity;

public class ModifyPasswordEntity {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
