/*
 * Extension that gives option pickers a shared look: confirm and cancel labels, dismissal on an
 * outside tap, line spacing, text sizes and the caller's title.
 */
package com.calvevan.wisdomwork.teacher.util

import com.bigkoo.pickerview.builder.OptionsPickerBuilder

fun OptionsPickerBuilder.applyConfig(title: String): OptionsPickerBuilder {
    return this.setSubmitText("确定")
        .setCancelText("取消")
        .setOutSideCancelable(true)
        .setLineSpacingMultiplier(2f)
        .setTitleText(title)
        .setSubCalSize(13)
        .setContentTextSize(15)
}
