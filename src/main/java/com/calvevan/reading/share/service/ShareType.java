/*
 * String constants naming the four media kinds the share popup can send, matched with equals.
 */
package com.calvevan.reading.share.service;

/**
 * description: 分享类型
 */
public class ShareType {

    public static String LINK = "link";
    public static String BITMAP = "bitmap";
    public static String VIDEO = "video";
    public static String AUDIO = "audio";

}
