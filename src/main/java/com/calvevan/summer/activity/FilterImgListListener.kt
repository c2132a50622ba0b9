/*
 * Copies each entry's thumbnailPath from the activity's mDataList into its imagesList, then makes
 * a tap on the title view open the activity's page dialog.
 */
package com.calvevan.summer.activity

import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.summer.R
import com.calvevan.summer.view.TitleView

// 过滤图片
class FilterImgListListener(private val activity: HomeWorkDetailsActivity) : RxJavaUtil.OnRxAndroidListener<Boolean> {

    override fun doInBackground(): Boolean? {
        activity.mDataList?.map {
            (activity.imagesList as ArrayList<String>).add(it.thumbnailPath!!)
        }
        return false
    }

    override fun onFinish(result: Boolean) {
        activity.findViewById<TitleView>(R.id.tlv).setOnTitleClickListener(object : TitleView.TitleClickListener {
            override fun onTitleClick() {
                activity.showPageDialog()
            }
        })
    }

    override fun onError(e: Throwable) {
        // Falling back to onFinish means the title click is attached even when the copy step
        // fails.
        onFinish(false)
    }
}
