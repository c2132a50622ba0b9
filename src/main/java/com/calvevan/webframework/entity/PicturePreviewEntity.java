/*
 * Holds an image list as one urls string plus an int position, with plain accessors.
 */
package com.calvevan.webframework.entity;

public class PicturePreviewEntity {

    private int position;

    /**
     * The class sample packs several image addresses into one comma-separated string, and this
     * class keeps it unsplit.
     */
    private String urls;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * data : {"urls":"imageUrl1,imageUrl2,imageUrl3","position":1}
     */

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
