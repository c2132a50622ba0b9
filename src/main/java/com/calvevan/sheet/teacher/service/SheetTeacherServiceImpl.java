/*
 * Exposes teacher answer-sheet data through the ISheetTeacherService router interface.
 * getCardWorkData reads TeacherSheetActivity's static cardWorkData field directly, so it returns
 * whatever value that field holds at the time of the call.
 */
package com.calvevan.sheet.teacher.service;

import android.content.Context;

import com.calvevan.common.res.router.service.ISheetTeacherService;
import com.calvevan.sheet.teacher.activity.TeacherSheetActivity;

public class SheetTeacherServiceImpl implements ISheetTeacherService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public String getCardWorkData() {
        return TeacherSheetActivity.cardWorkData;
    }
}
