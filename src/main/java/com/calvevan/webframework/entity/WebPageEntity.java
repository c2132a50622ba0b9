/*
 * Wraps one ToolBarEntity, matching the toolbar key in the sample, and stays null until set.
 */
package com.calvevan.webframework.entity;

public class WebPageEntity {

    /**
     * toolbar : {"title":"行政","navigationcode":"blank","navigationname":"行政","height":"300"}
     */

    private ToolBarEntity toolbar;

    public ToolBarEntity getToolbar() {
        return toolbar;
    }

    public void setToolbar(ToolBarEntity toolbar) {
        this.toolbar = toolbar;
    }

}
