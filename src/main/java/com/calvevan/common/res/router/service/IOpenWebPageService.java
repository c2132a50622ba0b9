/*
 * ARouter provider contract for showing web pages, either any page by title and URL or two fixed
 * agreement pages.
 */
package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IOpenWebPageService extends IProvider {

    void openWebPager(Context context, String title, String url);


    //打开用户协议
    void openUserAgreementProtocol(Context context);

    //打开隐私政策
    void openPrivacyPolicyProtocol(Context context);
}
