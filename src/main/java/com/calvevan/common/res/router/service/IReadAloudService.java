package com.calvevan.common.res.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 朗读亭
 */
public interface IReadAloudService extends IProvider {

    /**
     * 跳转至朗读亭主界面
     * @param activity
     * @param requestCode 请求码，如果与其他activity有关联就是需要requestCode
     */
    void startReadAloudHome(Activity activity, int requestCode);

    /**
     * 跳转至朗读亭音频列表界面(从录音 结果界面跳转)
     * @param activity
     * @param title
     * @param albumId
     */
    void startReadAloudList(Activity activity, String title, long albumId);

    /**
     * 跳转至朗读亭主界面
     * @param activity
     * @param requestCode 请求码，如果与其他activity有关联就是需要requestCode
     */
    void startReadAloudMain(Activity activity, long requestCode);

    /**
     *
     * @param activity
     * @param requestCode 用于回调判断界面跳转与返回的请求号  使用场景主要用于录音 返回录音的跳转界面
     * @param poemId
     * @param albumId
     */
    void startReadAloudMain(Activity activity, long requestCode, long poemId, String albumId);

    void startReadAloudMain(Activity activity, long requestCode, long poemId, String albumId, int color);
}
