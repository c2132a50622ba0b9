/*
 * Wraps the per-tab button list that TabPageActivity.setAndRefreshTabRightBtn stores and indexes
 * by tab position.
 */
package com.calvevan.webframework.entity;

import java.util.ArrayList;

/**
 * tab 页右侧按钮，按 tab 顺序一一对应
 */
public class RefreshTabRightBtnEntity {

    private ArrayList<ToolBarEntity.BtnrightEntity> btnrights;

    public ArrayList<ToolBarEntity.BtnrightEntity> getBtnrights() {
        return btnrights;
    }
}
