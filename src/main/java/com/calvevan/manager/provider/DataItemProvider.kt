/*
 * Fills the login-trend row of a multi-type list. Each bind sends a login-count request for the
 * row's school, then shows either a placeholder image or a line chart depending on the reply. A
 * non-empty reply is reshaped on a background task into month-day labels and float values. The
 * completion callback stores them in the provider's shared fields and hands them, with a gradient
 * fill, to MpChartHelper.setLineChart. Nothing is cached, so every rebind repeats the network
 * call.
 */
package com.calvevan.manager.provider

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.github.mikephil.charting.charts.LineChart
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.manager.R
import com.calvevan.manager.entity.LoginCountEntity
import com.calvevan.manager.entity.NormalMultipleEntity
import com.calvevan.manager.utils.ApiUtil
import com.calvevan.manager.utils.Constant
import com.calvevan.manager.utils.MpChartHelper

class DataItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    /**
     * Both lists are shared by every row this provider binds. They are replaced on each successful
     * fetch, and their indexes stay aligned: label i belongs to value i.
     */
    var xAxisValues: ArrayList<String> = ArrayList()
    var yAxisValues: ArrayList<Float> = ArrayList()

    override fun viewType(): Int {
        return Constant.TYPE_DATA
    }

    override fun layout(): Int {
        return R.layout.item_home_data
    }

    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity?, position: Int) {
        // The schoolId is forwarded even when data is null, in which case the request is built
        // with a null id.
        getLoginCount(helper, data?.schoolId)
    }

    private fun getLoginCount(helper: BaseViewHolder, schoolId: Long?) {
        // A new request object is built per bind and handed to HttpManager, which calls onNext
        // with the parsed list.
        var loginCount = ApiUtil.getApiService(mContext).getLoginCount(schoolId)
        HttpManager.getInstance()
            .doHttpRequest(mContext, loginCount, object : HttpOnNextListener<List<LoginCountEntity>?>() {
                override fun onNext(t: List<LoginCountEntity>?) {
                    // A null or empty result shows the placeholder image and hides the chart. A
                    // non-empty result hides the placeholder and shows the chart.
                    if (t == null || t.isEmpty()) {
                        val ivChartData = helper.itemView.findViewById<ImageView>(R.id.ic_chart_data)
                        ivChartData.visibility = View.VISIBLE
                        val lineChart = helper.itemView.findViewById<LineChart>(R.id.lineChart)
                        lineChart.visibility = View.GONE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.ic_chart_data).visibility = View.GONE
                        helper.itemView.findViewById<LineChart>(R.id.lineChart).visibility = View.VISIBLE

                        // Fresh lists per fetch so a rebind replaces the previous points instead of
                        // appending to them.
                        val xValues = ArrayList<String>()
                        val yValues = ArrayList<Float>()
                        //异步对数据整理
                        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                            override fun doInBackground(): Boolean {
                                t.let {
                                    it.forEach {
                                        // Characters 5 through 9 of a "yyyy-MM-dd..." string are
                                        // the MM-dd part used as the x-axis label. A date shorter
                                        // than ten characters makes substring throw.
                                        val dateString = it.date?.substring(5, 10)
                                        xValues.add(dateString!!)
                                        // The count becomes a Float because the chart helper takes
                                        // Float values.
                                        yValues.add(it.number!!.toFloat())
                                    }
                                }
                                return true
                            }

                            override fun onFinish(result: Boolean?) {
                                if (result!!) {
                                    //设置背景
                                    val drawable =
                                        mContext.resources.getDrawable(R.drawable.shape_gradient)
                                    // The chart helper takes the fill background as an array,
                                    // which here holds only the gradient shape.
                                    val drawables: Array<Drawable> = arrayOf(drawable)
                                    drawables[0] = drawable
                                    val lineChart =
                                        helper.itemView.findViewById<LineChart>(R.id.lineChart)
                                    // The shared fields are swapped only here, after the
                                    // background work ends, so with several rows bound the last
                                    // fetch to finish sets them.
                                    xAxisValues = xValues
                                    yAxisValues = yValues
                                    MpChartHelper.setLineChart(
                                        lineChart,
                                        xAxisValues,
                                        yAxisValues,
                                        "登录趋势",
                                        true, true, true, true, true, 600, drawables
                                    )
                                }
                            }

                            override fun onError(e: Throwable?) {

                            }
                        })

                    }
                }
            })
    }
}
