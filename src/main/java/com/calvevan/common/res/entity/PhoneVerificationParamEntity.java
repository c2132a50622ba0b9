/*
 * Pairs a phone number with a code, set only through the constructor; no accessors expose them.
 */
package com.calvevan.common.res.entity;

public class PhoneVerificationParamEntity {

    private String telNum;
    private String code;

    public PhoneVerificationParamEntity(String telNum, String code) {
        this.telNum = telNum;
        this.code = code;
    }

}
