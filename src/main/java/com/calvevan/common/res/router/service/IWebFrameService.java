/*
 * ARouter provider contract to open a debug page and to receive string callback data.
 */
package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWebFrameService extends IProvider {

    void openDebugPage();

    void onCallBack(String data);
}
