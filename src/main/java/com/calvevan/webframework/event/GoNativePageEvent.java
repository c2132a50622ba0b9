/*
 * Event naming the native page to open and, optionally, a child page inside it. Both constructors
 * pass the class to BaseEvent and set goNativePage, but only the three-argument one sets
 * goToChildPage.
 */
package com.calvevan.webframework.event;

import com.project.common.base.BaseEvent;

/**
 * 描述: 去往原生页面
 */

public class GoNativePageEvent extends BaseEvent {

    // 前往的哪个Fragment
    private int goNativePage;
    // 若前往的是子Fragmentd下 - 则前往的子页面
    private int goToChildPage;

    public int getGoNativePage() {
        return goNativePage;
    }

    public void setGoNativePage(int goNativePage) {
        this.goNativePage = goNativePage;
    }

    /**
     * With this constructor goToChildPage stays 0.
     */
    public GoNativePageEvent(Class tClass, int goNativePage) {
        super(tClass);
        this.goNativePage = goNativePage;
    }

    public int getGoToChildPage() {
        return goToChildPage;
    }

    public GoNativePageEvent(Class tClass, int goNativePage, int goToChildPage) {
        super(tClass);
        this.goNativePage = goNativePage;
        this.goToChildPage = goToChildPage;
    }
}
