/*
 * ARouter provider contract with two methods, each starting a circle screen from a Context.
 */
package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICircleService extends IProvider {
    void startCircleStudentManagerAcitvity(Context context);

    void startCircleMainActivity(Context context);
}
