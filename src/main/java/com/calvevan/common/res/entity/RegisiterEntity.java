/*
 * Fixed at construction: the constructor sets the three registration values once, and no getters
 * or setters are declared here.
 */
package com.calvevan.common.res.entity;

/**
 * 家长注册
 */
public class RegisiterEntity {
    private String verificationCode;
    private String phoneNumber;
    private String passWord;

    public RegisiterEntity(String verificationCode, String phoneNumber, String passWord) {
        this.verificationCode = verificationCode;
        this.phoneNumber = phoneNumber;
        this.passWord = passWord;
    }
}
