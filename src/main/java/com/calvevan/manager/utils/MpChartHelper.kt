/*
 * Configures MPAndroidChart bar, pie and line charts for display. Each public set function styles
 * the chart's description, axes and legend, then hands the values to a data function that builds
 * or updates the chart's data sets, and finally starts an x animation. The bar and line data
 * functions share one pattern. When the chart already holds data sets, they swap in new entries
 * and notify the chart. Otherwise they create fresh sets with colors, titles and value formatting,
 * so styling chosen on a chart's first call persists on later calls. In those data functions every
 * entry's x value is its list index, and the pie functions read the shared, replaceable PIE_COLORS
 * list.
 */
package com.calvevan.manager.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import com.calvevan.manager.R
import java.util.Collections

/**
 * 自定义表格绘制工具
 */
class MpChartHelper {
    /**
     * All helpers live in the companion object, so callers use them without an instance; the only
     * mutable shared state is PIE_COLORS, which every pie chart built afterwards reads.
     */
    companion object {
        /**
         * 饼状图的颜色
         */
        var PIE_COLORS: List<Int> = arrayListOf(
            Color.rgb(181, 194, 202),
            Color.rgb(129, 216, 200),
            Color.rgb(241, 214, 145),
            Color.rgb(108, 176, 223),
            Color.rgb(195, 221, 155),
            Color.rgb(251, 215, 191),
            Color.rgb(237, 189, 189),
            Color.rgb(172, 217, 243)
        )

        val LINE_COLORS = intArrayOf(
            Color.rgb(140, 210, 118),
            Color.rgb(159, 143, 186),
            Color.rgb(233, 197, 23)
        )

        // 初始化表格

        fun setNothingYBarChart(
            barChart: BarChart, xAxisValue: MutableList<String>,
            yAxisValue: MutableList<Float>, title: String,
            xAxisTextSize: Float, barColor: Int,
            isRotation: Boolean,
            isXdrawGridLine: Boolean, isYdrawGridLine: Boolean,
            rotationDate: Float, animateX: Int
        ) {

            // 设置旋转角度
            barChart.rotation = rotationDate

            // 是否在图表绘制描述
            val description: Description = barChart.description
            // Styles a single-series bar chart whose left y axis hides its labels and axis line,
            // while its grid lines depend on isYdrawGridLine. The steps run as description, zoom,
            // x axis, y axes, setBarChartData, legend and offsets, with animateX last so the
            // animation runs over the finished data.
            description.isEnabled = false

            //是否可以缩放
            barChart.setPinchZoom(true)

            // 设置x轴显示值的形式
            val formatter = StringAxisValueFormatter(xAxisValue)

            // 改变x轴的位置
            // 设置x轴
            val xAxis = barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // 是否显示表格内部的竖线
            xAxis.setDrawGridLines(isXdrawGridLine)
            // 网格设置成虚线
            xAxis.enableGridDashedLine(10f, 10f, 0f)
            // Granularity 1 keeps axis labels at whole-number x positions, which are the bar
            // indices produced by setBarChartData, even when pinch zoom would otherwise step in
            // fractions.
            xAxis.granularity = 1f
            xAxis.valueFormatter = formatter
            xAxis.textSize = xAxisTextSize
            // 显示的x轴坐标值，适用于条形表
            xAxis.labelCount = xAxisValue.size

            // 轴文字角度设置，
            if (isRotation) {
                // A 45 degree tilt lets longer labels fit side by side when labelCount asks for
                // one label per category.
                xAxis.labelRotationAngle = 45f
            }

            // 设置左侧y轴
            val yAxisLeft: YAxis = barChart.axisLeft
            // The axis minimum of zero set just below makes every bar grow from the zero baseline.
            yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // y轴最小值为0
            yAxisLeft.axisMinimum = 0f
            // 是否显示表格内部的横线
            yAxisLeft.setDrawGridLines(isYdrawGridLine)
            // 网格设置成虚线
            yAxisLeft.enableGridDashedLine(10f, 10f, 0f)
            //隐藏y轴上的数字
            yAxisLeft.setDrawLabels(false)
            //隐藏y轴
            yAxisLeft.setDrawAxisLine(false)

            // 设置右侧y轴
            val yAxisRight: YAxis = barChart.axisRight
            // Only the left axis drives the y scale; the right one is switched off so no second
            // set of labels or grid lines is drawn.
            yAxisRight.isEnabled = false

            // 设置表格的值
            setBarChartData(barChart, yAxisValue, title, barColor)

            // The legend shows the single data set title centred above the chart. A zero form size
            // leaves no colour square, so only the title text appears, and the extra top offset of
            // 30 leaves room for it.
            val legend: Legend = barChart.legend
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
            legend.orientation = Legend.LegendOrientation.HORIZONTAL;
            legend.setDrawInside(false);
            legend.form = Legend.LegendForm.SQUARE;
            legend.formSize = 0f;
            legend.textSize = 16f
            barChart.extraBottomOffset = 10f
            barChart.extraTopOffset = 30f
            barChart.setFitBars(true) // make the x-axis fit exactly all bars
            // animateX takes milliseconds; for example 1000 reveals the bars from left to right
            // over one second, and the animation redraws the chart as it runs.
            barChart.animateX(animateX)
        }

        /**
         * Same configuration as setNothingYBarChart except that the left y axis draws its labels
         * and axis line, giving a readable value scale; both hand their values to setBarChartData,
         * so updates to an existing chart behave the same way.
         */
        fun setHasYBarChart(
            barChart: BarChart,
            xAxisValue: MutableList<String>,
            yAxisValue: MutableList<Float>,
            title: String,
            xAxisTextSize: Float,
            barColor: Int,
            isRotation: Boolean,
            isXdrawGridLine: Boolean,
            isYdrawGridLine: Boolean,
            rotationDate: Float,
            animateX: Int
        ) {

            // 设置旋转角度
            barChart.rotation = rotationDate

            // 是否在图表绘制描述
            val description: Description = barChart.description
            description.isEnabled = false

            //是否可以缩放
            barChart.setPinchZoom(true)

            // 设置x轴显示值的形式
            val formatter = StringAxisValueFormatter(xAxisValue)

            // 改变x轴的位置
            // 设置x轴
            val xAxis = barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // 是否显示表格内部的竖线
            xAxis.setDrawGridLines(isXdrawGridLine)
            // 网格设置成虚线
            xAxis.enableGridDashedLine(10f, 10f, 0f)
            xAxis.granularity = 1f
            xAxis.valueFormatter = formatter
            xAxis.textSize = xAxisTextSize
            // 显示的x轴坐标值，适用于条形表
            xAxis.labelCount = xAxisValue.size

            // 轴文字角度设置，
            if (isRotation) {
                xAxis.labelRotationAngle = 45f
            }

            // 设置左侧y轴
            val yAxisLeft: YAxis = barChart.axisLeft
            yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // y轴最小值为0
            yAxisLeft.axisMinimum = 0f
            // 是否显示表格内部的横线
            yAxisLeft.setDrawGridLines(isYdrawGridLine)
            // 网格设置成虚线
            yAxisLeft.enableGridDashedLine(10f, 10f, 0f)
            //显示y轴上的数字
            yAxisLeft.setDrawLabels(true)
            //显示y轴
            yAxisLeft.setDrawAxisLine(true)

            // 设置右侧y轴
            val yAxisRight: YAxis = barChart.axisRight
            yAxisRight.isEnabled = false

            // 设置表格的值
            setBarChartData(barChart, yAxisValue, title, barColor)

            val legend: Legend = barChart.legend
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
            legend.orientation = Legend.LegendOrientation.HORIZONTAL;
            legend.setDrawInside(false);
            legend.form = Legend.LegendForm.SQUARE;
            legend.formSize = 0f;
            legend.textSize = 16f
            barChart.extraBottomOffset = 10f
            barChart.extraTopOffset = 30f
            barChart.setFitBars(true) // make the x-axis fit exactly all bars
            barChart.animateX(animateX)
        }

        /**
         * 初始化双柱状图
         */
        fun setTwoNothingYBarChart(
            barChart: BarChart,
            xAxisValue: MutableList<String>,
            yAxisValue1: MutableList<Float>,
            yAxisValue2: MutableList<Float>,
            bartilte1: String,
            bartitle2: String,
            isRotation: Boolean,
            isXdrawGridLine: Boolean,
            isYdrawGridLine: Boolean,
            rotationDate: Float,
            animateX: Int
        ) {

            // 设置旋转角度
            barChart.rotation = rotationDate

            // 是否在图表绘制描述
            val description: Description = barChart.description
            // Styles a grouped two-series bar chart whose y axis has no labels or line. Unlike the
            // single-bar functions, x labels come from IndexAxisValueFormatter and are centred,
            // and the y range is derived from both value lists before setTwoBarChartData groups
            // the bars. invalidate at the end forces a redraw after the data changes.
            description.isEnabled = false

            //是否可以缩放
            barChart.setPinchZoom(true)
            barChart.extraBottomOffset = 10f
            barChart.extraTopOffset = 30f

            // 设置x轴
            val xAxis = barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // 是否显示表格内部的竖线
            xAxis.setDrawGridLines(isXdrawGridLine)
            // 网格设置成虚线
            xAxis.enableGridDashedLine(10f, 10f, 0f)
            xAxis.granularity = 1f
            xAxis.labelCount = xAxisValue.size
            // Centred labels, a setting meant for grouped bars, are moved to the middle of their
            // interval, matching groups that setTwoBarChartData spreads over one whole x unit
            // each.
            xAxis.setCenterAxisLabels(true)
            xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValue)
            // 轴文字角度设置，
            if (isRotation) {
                xAxis.labelRotationAngle = 45f
            }

            // 设置左侧y轴
            var yAxisLeft = barChart.axisLeft
            yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // 是否显示表格内部的横线
            yAxisLeft.setDrawGridLines(isYdrawGridLine)
            yAxisLeft.setDrawLabels(false)
            yAxisLeft.setDrawAxisLine(false)
            yAxisLeft.enableGridDashedLine(10f, 10f, 0f)


            // Collections.min and max throw NoSuchElementException on an empty list, so both value
            // lists need at least one element before this point.
            val min1 = Collections.min(yAxisValue1)
            val min2 = Collections.min(yAxisValue2)
            val max1 = Collections.max(yAxisValue1)
            val max2 = Collections.max(yAxisValue2)
            val min = if (min1 < min2) min1 else min2
            val max = if (max1 > max2) max1 else max2

            // For example, values1 = [20, 80] and values2 = [50, 100] give a min of 20 and a max
            // of 100, so the axis runs from 2.0 to 110.0; the 1.1 factor leaves ten percent
            // headroom above the tallest bar.
            yAxisLeft.axisMinimum = (min *0.1).toFloat()
            yAxisLeft.axisMaximum = (max *1.1).toFloat()

            // 设置右侧y轴
            var yAxisRight = barChart.axisRight
            yAxisRight.isEnabled = false

            // Both titles are listed side by side above the chart. Unlike the single-bar legend,
            // the form size keeps its default here, so each title gets a coloured square.
            val legend: Legend = barChart.legend
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
            legend.orientation = Legend.LegendOrientation.HORIZONTAL;
            legend.setDrawInside(false);
            legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT;
            legend.form = Legend.LegendForm.SQUARE
            legend.textSize = 12f

            // 设置表格的值
            setTwoBarChartData(barChart, xAxisValue, yAxisValue1, yAxisValue2, bartilte1, bartitle2)

            barChart.animateX(animateX)

            barChart.invalidate()
        }

        /**
         * Same as setTwoNothingYBarChart except that the left y axis draws its labels and line.
         * The y range is computed with the same formula, so the printed scale starts at a tenth of
         * the smallest value.
         */
        fun setTwoHasYBarChart(
            barChart: BarChart,
            xAxisValue: MutableList<String>,
            yAxisValue1: MutableList<Float>,
            yAxisValue2: MutableList<Float>,
            bartilte1: String,
            bartitle2: String,
            isRotation: Boolean,
            isXdrawGridLine: Boolean,
            isYdrawGridLine: Boolean,
            rotationDate: Float,
            animateX: Int
        ) {

            // 设置旋转角度
            barChart.rotation = rotationDate

            // 是否在图表绘制描述
            val description: Description = barChart.description
            description.isEnabled = false

            //是否可以缩放
            barChart.setPinchZoom(true)
            barChart.extraBottomOffset = 10f
            barChart.extraTopOffset = 30f

            // 设置x轴
            val xAxis = barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // 是否显示表格内部的竖线
            xAxis.setDrawGridLines(isXdrawGridLine)
            // 网格设置成虚线
            xAxis.enableGridDashedLine(10f, 10f, 0f)
            xAxis.granularity = 1f
            xAxis.labelCount = xAxisValue.size
            xAxis.setCenterAxisLabels(true)
            xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValue)
            // 轴文字角度设置，
            if (isRotation) {
                xAxis.labelRotationAngle = 45f
            }

            // 设置左侧y轴
            var yAxisLeft = barChart.axisLeft
            yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // 是否显示表格内部的横线
            yAxisLeft.setDrawGridLines(isYdrawGridLine)
            yAxisLeft.setDrawLabels(true)
            yAxisLeft.setDrawAxisLine(true)
            yAxisLeft.enableGridDashedLine(10f, 10f, 0f)

            val min1 = Collections.min(yAxisValue1)
            val min2 = Collections.min(yAxisValue2)
            val max1 = Collections.max(yAxisValue1)
            val max2 = Collections.max(yAxisValue2)
            val min = if (min1 < min2) min1 else min2
            val max = if (max1 > max2) max1 else max2

            // With a smallest value of 40 and a largest of 200, the printed scale runs from 4 to
            // 220.
            yAxisLeft.axisMinimum = (min *0.1).toFloat()
            yAxisLeft.axisMaximum = (max *1.1).toFloat()

            // 设置右侧y轴
            var yAxisRight = barChart.axisRight
            yAxisRight.isEnabled = false

            val legend: Legend = barChart.legend
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
            legend.orientation = Legend.LegendOrientation.HORIZONTAL;
            legend.setDrawInside(false);
            legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT;
            legend.form = Legend.LegendForm.SQUARE;
            legend.textSize = 12f

            // 设置表格的值
            setTwoBarChartData(barChart, xAxisValue, yAxisValue1, yAxisValue2, bartilte1, bartitle2)

            barChart.animateX(animateX)

            barChart.invalidate()
        }

        /**
         * 无Y轴的三柱状图
         *
         * yAxisValue1、yAxisValue2和yAxisValue3三个集合的数据数量需要一致
         */
        fun setThreeNothingYBar(
            barChart: BarChart,
            xAxisValue: MutableList<String>,
            yAxisValue1: MutableList<Float>,
            yAxisValue2: MutableList<Float>,
            yAxisValue3: MutableList<Float>,
            bartilte1: String,
            bartitle2: String, bartitle3: String,
            isRotation: Boolean,
            isXdrawGridLine: Boolean,
            isYdrawGridLine: Boolean,
            rotationDate: Float,
            animateX: Int
        ) {

            // 设置旋转角度
            barChart.rotation = rotationDate

            // 是否在图表绘制描述
            val description: Description = barChart.description
            // Three-series counterpart of the grouped bar setup, with pinch zoom turned off and y
            // labels hidden. setThreeBarChartData turns the three value lists into one group of
            // three bars per xAxisValue entry.
            description.isEnabled = false

            //是否可以缩放
            barChart.setPinchZoom(false)
            barChart.extraBottomOffset = 10f
            barChart.extraTopOffset = 30f

            // 设置x轴
            val xAxis = barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1f
            xAxis.labelCount = xAxisValue.size
            xAxis.setCenterAxisLabels(true)
            // 是否显示表格内部的竖线
            xAxis.setDrawGridLines(isXdrawGridLine)
            // 网格设置成虚线
            xAxis.enableGridDashedLine(10f, 10f, 0f)
            // IndexAxisValueFormatter rounds each axis position to an index into xAxisValue and
            // prints an empty label for positions outside the list.
            xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValue)
            // 轴文字角度设置，
            if (isRotation) {
                xAxis.labelRotationAngle = 45f
            }

            // 设置左侧y轴
            var yAxisLeft = barChart.axisLeft
            yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // 是否显示表格内部的横线
            yAxisLeft.setDrawGridLines(isYdrawGridLine)
            yAxisLeft.setDrawLabels(false)
            yAxisLeft.setDrawAxisLine(false)
            yAxisLeft.enableGridDashedLine(10f, 10f, 0f)

            // Six scans find the overall extremes; an empty list makes its Collections call throw
            // NoSuchElementException before any data is set on the chart.
            val min1 = Collections.min(yAxisValue1)
            val min2 = Collections.min(yAxisValue2)
            val min3 = Collections.min(yAxisValue3)
            var max1 = Collections.max(yAxisValue1)
            val max2 = Collections.max(yAxisValue2)
            val max3 = Collections.max(yAxisValue3)
            val min12 = if (min1 < min2) min1 else min2
            val min = if (min12 < min3) min12 else min3
            // max1 is reused to hold the larger of the first two maxima, which is then compared
            // with max3; min goes through the same two-step comparison via min12.
            max1 = if (max1 > max2) max1 else max2
            val max = if (max1 > max3) max1 else max3
            // Here the lower bound is 90 percent of the minimum. Lists whose smallest value is 50
            // and largest is 120 give an axis from 45 to 132, so the shortest bar still rises 5
            // units above the axis floor.
            yAxisLeft.axisMinimum = (min * 0.9).toFloat()
            yAxisLeft.axisMaximum = (max * 1.1).toFloat()

            // 设置右侧y轴
            var yAxisRight = barChart.axisRight
            yAxisRight.isEnabled = false

            val legend: Legend = barChart.legend
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
            legend.orientation = Legend.LegendOrientation.HORIZONTAL;
            legend.setDrawInside(false);
            legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT;
            legend.form = Legend.LegendForm.SQUARE;
            legend.textSize = 12f

            // 设置表格的值
            setThreeBarChartData(
                barChart,
                xAxisValue,
                yAxisValue1,
                yAxisValue2,
                yAxisValue3,
                bartilte1,
                bartitle2,
                bartitle3
            )

            barChart.animateX(animateX)

            barChart.invalidate()
        }

        /**
         * 有Y轴的三柱状图
         *
         * yAxisValue1、yAxisValue2和yAxisValue3三个集合的数据数量需要一致
         */
        fun setThreeHasYBar(
            barChart: BarChart,
            xAxisValue: MutableList<String>,
            yAxisValue1: MutableList<Float>,
            yAxisValue2: MutableList<Float>,
            yAxisValue3: MutableList<Float>,
            bartilte1: String,
            bartitle2: String, bartitle3: String,
            isRotation: Boolean,
            isXdrawGridLine: Boolean,
            isYdrawGridLine: Boolean,
            rotationDate: Float,
            animateX: Int
        ) {

            // 设置旋转角度
            barChart.rotation = rotationDate

            // 是否在图表绘制描述
            val description: Description = barChart.description
            // Same as setThreeNothingYBar except that the left y axis draws its labels and axis
            // line, so the range from 0.9 times the minimum to 1.1 times the maximum is visible as
            // numbers.
            description.isEnabled = false

            //是否可以缩放
            barChart.setPinchZoom(false)
            barChart.extraBottomOffset = 10f
            barChart.extraTopOffset = 30f

            // 设置x轴
            val xAxis = barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1f
            xAxis.labelCount = xAxisValue.size
            xAxis.setCenterAxisLabels(true)
            // 是否显示表格内部的竖线
            xAxis.setDrawGridLines(isXdrawGridLine)
            // 网格设置成虚线
            xAxis.enableGridDashedLine(10f, 10f, 0f)
            xAxis.valueFormatter = IndexAxisValueFormatter(xAxisValue)
            // 轴文字角度设置，
            if (isRotation) {
                xAxis.labelRotationAngle = 45f
            }

            // 设置左侧y轴
            var yAxisLeft = barChart.axisLeft
            yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // 是否显示表格内部的横线
            yAxisLeft.setDrawGridLines(isYdrawGridLine)
            yAxisLeft.setDrawLabels(true)
            yAxisLeft.setDrawAxisLine(true)
            yAxisLeft.enableGridDashedLine(10f, 10f, 0f)

            val min1 = Collections.min(yAxisValue1)
            val min2 = Collections.min(yAxisValue2)
            val min3 = Collections.min(yAxisValue3)
            var max1 = Collections.max(yAxisValue1)
            val max2 = Collections.max(yAxisValue2)
            val max3 = Collections.max(yAxisValue3)
            val min12 = if (min1 < min2) min1 else min2
            val min = if (min12 < min3) min12 else min3
            max1 = if (max1 > max2) max1 else max2
            val max = if (max1 > max3) max1 else max3
            yAxisLeft.axisMinimum = (min * 0.9).toFloat()
            yAxisLeft.axisMaximum = (max * 1.1).toFloat()

            // 设置右侧y轴
            var yAxisRight = barChart.axisRight
            yAxisRight.isEnabled = false

            val legend: Legend = barChart.legend
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
            legend.orientation = Legend.LegendOrientation.HORIZONTAL;
            legend.setDrawInside(false);
            legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT;
            legend.form = Legend.LegendForm.SQUARE;
            legend.textSize = 12f

            // 设置表格的值
            setThreeBarChartData(
                barChart,
                xAxisValue,
                yAxisValue1,
                yAxisValue2,
                yAxisValue3,
                bartilte1,
                bartitle2,
                bartitle3
            )

            barChart.animateX(animateX)

            barChart.invalidate()
        }

        /**
         * 饼状图
         * value 分数    label 标签(table)
         */
        fun setPieChart(pieChart: PieChart, pieValues: MutableMap<String, Float>,
                        title: String, showLegend: Boolean,animateX: Int) {
            // Turns the map into a pie whose slices read as percentages. setUsePercentValues makes
            // the chart convert each value to its share of the total before the PercentFormatter
            // in setPieChartData adds the percent sign, so values 30 and 10 appear as 75 % and 25
            // %. The title is drawn in the centre at size 22.
            pieChart.setUsePercentValues(true)

            // 设置要在图表上绘制的说明
            val description = pieChart.description
            description.isEnabled = false

            // 设置饼块周围的偏移量
            pieChart.setExtraOffsets(20f, 15f, 20f, 15f)

            // 设置饼状图中间显示的字符串
            pieChart.centerText = title

            // 设置饼状图中间显示的字符串的字号
            pieChart.setCenterTextSize(22f)

            // 设置图标的开始角度
            pieChart.rotationAngle = 120f


            // 是否绘制中间的文本
            pieChart.setDrawCenterText(true)

            // 设置图例，即图例在哪里出现
            val legend: Legend = pieChart.legend

            // 是否显示图例
            if (showLegend){
                // Legend entries take their text from the map keys, laid out in one horizontal row
                // above the pie.
                legend.isEnabled = true
                legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
                legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
                legend.orientation = Legend.LegendOrientation.HORIZONTAL;
                legend.setDrawInside(false);
                legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT;
            }else{
                legend.isEnabled = false
            }

            // 设置饼状图数据
            setPieChartData(pieChart, pieValues)

            // The x animation runs over animateX milliseconds with quadratic ease in and out,
            // bringing the slices into place.
            pieChart.animateX(animateX, Easing.EasingOption.EaseInOutQuad)
        }

        /**
         * 线状图的基本表格配置
         */
        fun setLineChart(
            lineChart: LineChart, xAxisValue: MutableList<String>,
            yAxisValue: MutableList<Float>, title: String, showSetValues: Boolean,
            isCubic: Boolean,isDrawFilled: Boolean,
            isXdrawGridLine: Boolean, isYdrawGridLine: Boolean,
            animateX: Int, drawable: Array<Drawable>?
        ) {
            // Wraps the single series and its title into one-element lists so the multi-line path
            // in setLinesChart handles it. The series gets index 0, so it takes the first fill
            // drawable when filling is on.
            val yValues = ArrayList<List<Float>>()
            yValues.add(yAxisValue)
            val titles = ArrayList<String>()
            titles.add(title)
            setLinesChart(
                lineChart,
                xAxisValue,
                yValues,
                titles,
                showSetValues,
                isCubic,
                isDrawFilled,
                isXdrawGridLine,
                isYdrawGridLine,
                animateX,
                drawable
            )
        }

        /**
         * 初始化线性图 多条线关系
         */
        fun setLinesChart(
            lineChart: LineChart, xAxisValue: MutableList<String>,
            yXAxisValues: List<List<Float>>,
            titles: MutableList<String>,
            showSetValues: Boolean,isCubic: Boolean,
            isDrawFilled: Boolean,
            isXdrawGridLine: Boolean, isYdrawGridLine: Boolean,
            animateX: Int, drawable: Array<Drawable>?
        ) {
            // 设置要在图表上绘制的说明
            val description: Description = lineChart.description
            // Styles a line chart for one or more series that share the xAxisValue labels, fills
            // it through setLinesChartData, then adds extra offsets before animating. The left y
            // axis keeps its labels and has no fixed minimum or maximum, so its range follows the
            // data.
            description.isEnabled = false

            //是否可以缩放
            lineChart.setPinchZoom(true)

            // 设置x轴显示值的形式
            val formatter = StringAxisValueFormatter(xAxisValue)

            // 改变x轴的位置
            // 设置x轴
            val xAxis = lineChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // 是否显示表格内部的竖线
            xAxis.setDrawGridLines(isXdrawGridLine)

            // 图表中x轴坐标的粒度
            xAxis.granularity = 1f
            // 显示的x轴坐标值，适用于线性图
            xAxis.labelCount = xAxisValue.size
            xAxis.valueFormatter = formatter
            xAxis.enableGridDashedLine(10f, 10f, 0f)

            // 设置左侧y轴
            val yAxisLeft: YAxis = lineChart.axisLeft
            yAxisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            yAxisLeft.setDrawGridLines(isYdrawGridLine)
            yAxisLeft.enableGridDashedLine(10f, 10f, 0f)
            yAxisLeft.setDrawLabels(true)

            //设置没有数据的默认显示
            lineChart.setNoDataText("暂无数据")

            // 设置右侧y轴
            val yAxisRight: YAxis = lineChart.axisRight
            yAxisRight.isEnabled = false

            // 设置图例，即图例在哪里出现
            val legend: Legend = lineChart.legend
            // While isEnabled stays false, the legend settings that follow have no visible effect;
            // they apply only if the legend is enabled again later.
            legend.isEnabled = false
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER;
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP;
            legend.orientation = Legend.LegendOrientation.HORIZONTAL;
            legend.setDrawInside(false);
            legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT;
            legend.form = Legend.LegendForm.LINE;
            legend.textSize = 12f


            // 给线性图设置值
            setLinesChartData(
                drawable,
                lineChart,
                yXAxisValues,
                titles,
                showSetValues,
                isCubic,
                isDrawFilled
            )

            // The offsets are given as left, top, right and bottom; the larger top offset of 30
            // gives room above the highest point.
            lineChart.setExtraOffsets(10f, 30f, 20f, 10f)

            // 展示动画
            lineChart.animateX(animateX)
        }


        /**
         * Converts each series into entries whose x is the value's position. It then either
         * refreshes the chart's existing line data sets in place or, on a chart's first call,
         * builds new styled sets. Line color, circles and value labels are set only when the sets
         * are created; later calls change values, titles, curve mode and fill.
         */
        private fun setLinesChartData(
            drawable: Array<Drawable>?,
            lineChart: LineChart, yXAxisValues: List<List<Float>>,
            titles: MutableList<String>,
            showSetValues: Boolean,isCubic: Boolean,isDrawFilled: Boolean
        ) {

            val yValues = ArrayList<ArrayList<Entry>>()
            for (i in yXAxisValues.indices) {
                val values = ArrayList<Entry>()
                for (j in yXAxisValues[i].indices) {
                    // For a series [3.5, 4.0, 2.0] this yields the entries (0, 3.5), (1, 4.0) and
                    // (2, 2.0), so the j-th value sits at x axis position j.
                    values.add(Entry(j.toFloat(), yXAxisValues[i][j]))
                }
                yValues.add(values)
            }

            // Update path: the loop runs over the data sets already on the chart, so yXAxisValues
            // and titles need at least that many elements. Series beyond that count get no data
            // set on this path.
            if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
                for (i in 0 until lineChart.data.dataSetCount) {
                    val set1 = lineChart.data.getDataSetByIndex(i) as LineDataSet
                    set1.values = yValues[i]
                    set1.label = titles[i]
                    // 设置线性图表曲线为贝塞尔曲线
                    if (isCubic) set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    // Fill alpha 0 makes a plain colour fill invisible, so only fillDrawable
                    // paints under the line. Drawables are picked by i % 3, so the fourth series
                    // (i = 3) reuses drawable[0], and a null array gives no drawable.
                    if (isDrawFilled){
                        set1.setDrawFilled(true)
                        set1.fillAlpha = 0
                        set1.fillDrawable = drawable?.get(i % 3)
                    }
                }
                // Both notifications are needed: the data recalculates its minimum and maximum
                // from the new entries, then the chart recomputes axes and layout before the next
                // draw.
                lineChart.data.notifyDataChanged()
                lineChart.notifyDataSetChanged()
            } else {
                // Create path: one LineDataSet per series, each drawn in the same colour resource
                // with white-holed circles at its points.
                val dataSets = ArrayList<ILineDataSet>()
                for (i in yValues.indices) {
                    // 创建一个LineDataSet表示一组Y轴数据点
                    val set1 = LineDataSet(
                        yValues[i], titles[i]
                    )

                    set1.color = ContextCompat.getColor(lineChart.context, R.color.teacher_color_3485FF)
                    // 原点
                    set1.setCircleColor(ContextCompat.getColor(lineChart.context, R.color.teacher_color_3485FF))
                    // 空心
                    set1.setCircleColorHole(Color.WHITE)
                    // 设置线性图表曲线为贝塞尔曲线
                    if (isCubic) set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

                    if (isDrawFilled) {
                        // 是否填充图表
                        set1.setDrawFilled(true);
                        set1.setFillAlpha(0)
                        set1.fillDrawable = drawable?.get(i % 3)
                    }
                    dataSets.add(set1) // 添加此数据集到ILineDataSet集合中
                }


                // 使用ILineDataSet创建一个LineData数据对象。它封装了图表表示所需的所有样式和外观数据。
                val data = LineData(dataSets)
                // With showSetValues, each point shows its value through StringUtils.double2String
                // with 1 as its second argument. Otherwise, value text is switched off for every
                // set in this LineData.
                if (showSetValues){
                    data.setValueTextSize(10f)
                    data.setValueFormatter(object : IValueFormatter{
                        override fun getFormattedValue(
                            value: Float,
                            entry: Entry?,
                            dataSetIndex: Int,
                            viewPortHandler: ViewPortHandler?
                        ): String {
                            return StringUtils.double2String(value.toDouble(),1)
                        }
                    })
                }else{
                    data.setDrawValues(false)
                }


                // 设置LineData对象
                lineChart.setData(data)
            }
        }

        /**
         * Builds one PieEntry per map pair, with the value first and the key as label, in the
         * map's iteration order. It always replaces the chart's data rather than updating it.
         * PIE_COLORS holds eight colours and the data set reuses them by slice index modulo the
         * list size, so a ninth slice takes the first colour again.
         */
        private fun setPieChartData(pieChart: PieChart, pieValues: MutableMap<String, Float>) {
            val pieEntries = ArrayList<PieEntry>()

            for ((label, value) in pieValues) {
                pieEntries.add(PieEntry(value, label))
            }


            val dataSet = PieDataSet(pieEntries, "")
            // sliceSpace is the gap between neighbouring slices and selectionShift is how far a
            // tapped slice moves out from the centre; both are given in dp.
            dataSet.sliceSpace = 3f
            dataSet.selectionShift = 5f

            dataSet.colors = PIE_COLORS

            // 饼装饰线部分的偏移像素
            dataSet.valueLinePart1OffsetPercentage = 80f
            // 装饰线部分的第一个线段的长度，相对于饼状图半径和固定像素的百分比
            dataSet.valueLinePart1Length = 0.3f
            // 装饰线第二部分长度，相对于饼状图半径和固定像素的百分比
            dataSet.valueLinePart2Length = 0.4f
            // 设置饼装饰线的颜色
            dataSet.valueLineColor = Color.BLUE
            // 设置显示标签的位置
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            // PercentFormatter relies on setUsePercentValues(true) in setPieChart having already
            // turned each value into a share of 100; calling this function without that setting
            // prints raw values with a percent sign.
            val d = PieData(dataSet)
            d.setValueFormatter(PercentFormatter())
            d.setValueTextSize(11f)
            d.setValueTextColor(Color.DKGRAY)

            pieChart.data = d

            // undo all highlights
            pieChart.highlightValues(null)

            pieChart.invalidate()
        }


        /**
         * 三柱状图
         * yAxisValue1、yAxisValue2和yAxisValue3三个集合的数据数量需要一致
         */
        fun setThreeBarChartData(
            barChart: BarChart, xAxisValue: MutableList<String>,
            yAxisValue1: MutableList<Float>, yAxisValue2: MutableList<Float>,
            yAxisValue3: MutableList<Float>, bartilte1: String, bartitle2: String,
            bartitle3: String
        ) {
            // Lays out three series as side-by-side bar groups, one group per xAxisValue entry.
            // Each loop step reads index i from all three lists, so every list needs at least
            // xAxisValue.size values or the lookup throws IndexOutOfBoundsException. On a chart
            // with existing data only the values are swapped; titles and colours stay from the
            // first call.
            val values1 = ArrayList<BarEntry>()
            val values2 = ArrayList<BarEntry>()
            val values3 = ArrayList<BarEntry>()
            for (i in 0 until xAxisValue.size) {
                val v1 = i.toFloat()
                values1.add(BarEntry(v1, yAxisValue1[i]))
                values2.add(BarEntry(v1, yAxisValue2[i]))
                values3.add(BarEntry(v1, yAxisValue3[i]))
            }

            // The update path reads sets 0, 1 and 2 in the order they were added on creation; if
            // the chart holds fewer than three bar sets, the cast to BarDataSet fails.
            if (barChart.data != null && barChart.data.dataSetCount > 0) {
                val barDataSet1 = barChart.data.getDataSetByIndex(0) as BarDataSet
                val barDataSet2 = barChart.data.getDataSetByIndex(1) as BarDataSet
                val barDataSet3 = barChart.data.getDataSetByIndex(2) as BarDataSet
                barDataSet1.values = values1
                barDataSet2.values = values2
                barDataSet3.values = values3
                barChart.data.notifyDataChanged()
                barChart.notifyDataSetChanged()
            } else {
                // 创建一个BarDataSet表示一组Y轴数据点。
                val barDataSet1 = BarDataSet(values1, bartilte1)
                val barDataSet2 = BarDataSet(values2, bartitle2)
                val barDataSet3 = BarDataSet(values3, bartitle3)
                barDataSet1.color = ContextCompat.getColor(barChart.context, R.color.bar1)
                barDataSet2.color = ContextCompat.getColor(barChart.context, R.color.bar2)
                barDataSet3.color = ContextCompat.getColor(barChart.context, R.color.bar3)

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(barDataSet1) // 添加此数据集
                dataSets.add(barDataSet2) // 添加此数据集
                dataSets.add(barDataSet3) // 添加此数据集


                // The 0.9 width and the two-digit value formatter are set only on creation; the
                // shared bar width is overwritten with 0.3 after this branch, before any group
                // arithmetic.
                val data = BarData(dataSets)
                data.setValueTextSize(10f)
                data.barWidth = 0.9f

                data.setValueFormatter(object : IValueFormatter{
                    override fun getFormattedValue(
                        value: Float,
                        entry: Entry?,
                        dataSetIndex: Int,
                        viewPortHandler: ViewPortHandler?
                    ): String {
                        return StringUtils.double2String(value.toDouble(),2)
                    }
                })

                // 使用IBarDataSet创建一个BarData数据对象。它封装了图表表示所需的所有样式和外观数据。
                barChart.data = data
            }

            // specify the width each bar should have
            barChart.barData.barWidth = 0.3f

            // restrict the x-axis range
            barChart.xAxis.axisMinimum = 0f

            // barData.getGroupWith(...) is a helper that calculates the width each
            // group needs based on the provided parameters
            barChart.xAxis.axisMaximum =
                0f + barChart.barData.getGroupWidth(0.04f, 0.02f) * xAxisValue.size
            // Group width is (barWidth + barSpace) times the set count, plus groupSpace: (0.3 +
            // 0.02) * 3 + 0.04 = 1.0. Each category therefore fills exactly one x unit, and
            // axisMaximum equals xAxisValue.size, for example 0 to 5 for five labels. groupBars
            // then moves the bars of group i to start at x = i, replacing the loop's x values. The
            // 0.3 width must already be set when getGroupWidth runs.
            barChart.groupBars(0f, 0.04f, 0.02f)
        }


        /**
         * 两柱状图
         */
        fun setTwoBarChartData(
            barChart: BarChart, xAxisValue: MutableList<String>,
            yAxisValue1: MutableList<Float>, yAxisValue2: MutableList<Float>,
            bartilte1: String, bartitle2: String
        ) {
            // Two-series version of the grouped layout. The loop follows yAxisValue1, so
            // yAxisValue2 needs at least as many values, while the x range is sized from
            // xAxisValue. New sets get two fixed RGB colours, and an existing chart keeps its
            // earlier titles and colours.
            val values1 = ArrayList<BarEntry>()
            val values2 = ArrayList<BarEntry>()
            for (i in yAxisValue1.indices) {
                val v1 = i.toFloat()
                values1.add(BarEntry(v1, yAxisValue1[i]))
                values2.add(BarEntry(v1, yAxisValue2[i]))
            }

            // The update path reads sets 0 and 1 and needs at least two bar sets on the chart,
            // otherwise the cast to BarDataSet fails.
            if (barChart.data != null && barChart.data.dataSetCount > 0) {
                val barDataSet1 = barChart.data.getDataSetByIndex(0) as BarDataSet
                val barDataSet2 = barChart.data.getDataSetByIndex(1) as BarDataSet
                barDataSet1.values = values1
                barDataSet2.values = values2

                barChart.data.notifyDataChanged()
                barChart.notifyDataSetChanged()
            } else {
                // 创建一个BarDataSet表示一组Y轴数据点。
                val barDataSet1 = BarDataSet(values1, bartilte1)
                val barDataSet2 = BarDataSet(values2, bartitle2)
                barDataSet1.color = Color.rgb(129, 216, 200)
                barDataSet2.color = Color.rgb(181, 194, 202)


                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(barDataSet1) // 添加此数据集
                dataSets.add(barDataSet2) // 添加此数据集


                val data = BarData(dataSets)
                data.setValueTextSize(10f)
                data.barWidth = 0.9f

                data.setValueFormatter(object : IValueFormatter{
                    override fun getFormattedValue(
                        value: Float,
                        entry: Entry?,
                        dataSetIndex: Int,
                        viewPortHandler: ViewPortHandler?
                    ): String {
                        return StringUtils.double2String(value.toDouble(),2)
                    }
                })
                // 使用IBarDataSet创建一个BarData数据对象。它封装了图表表示所需的所有样式和外观数据。
                barChart.data = data
            }

            // specify the width each bar should have
            barChart.barData.barWidth = 0.45f

            // restrict the x-axis range
            barChart.xAxis.axisMinimum = 0f

            // barData.getGroupWith(...) is a helper that calculates the width each
            // group needs based on the provided parameters
            barChart.xAxis.axisMaximum =
                0f + barChart.barData.getGroupWidth(0.04f, 0.03f) * xAxisValue.size
            // With bar width 0.45 and bar space 0.03, each group is (0.45 + 0.03) * 2 + 0.04 = 1.0
            // x unit wide. Four labels therefore give an x range of 0 to 4, and groupBars starts
            // group i at x = i.
            barChart.groupBars(0f, 0.04f, 0.03f)
        }


        /**
         * 初始化条形图
         */
        fun setBarChartData(
            barChart: BarChart,
            yAxisValue: MutableList<Float>, title: String,
            barColor: Int
        ) {
            // Builds entries at x = 0, 1, 2 and so on from yAxisValue for a single-series bar
            // chart. Whether it reuses the chart's first data set or creates one, that set is then
            // wrapped in a new BarData with width 0.9 and NormalValueFormatter, and this new
            // BarData replaces the chart's data after the reuse branch's notifications.
            val values = ArrayList<BarEntry>()
            for (i in yAxisValue.indices) {
                values.add(BarEntry(i.toFloat(), yAxisValue[i]))
            }

            val barDataSet: BarDataSet
            if (barChart.data != null && barChart.data.dataSetCount > 0) {
                barDataSet = barChart.data.getDataSetByIndex(0) as BarDataSet
                barDataSet.values = values
                barChart.data.notifyDataChanged()
                barChart.notifyDataSetChanged()
            } else {
                // 创建一个BarDataSet表示一组Y轴数据点。
                barDataSet = BarDataSet(values, title)
                // A barColor of 0 selects the R.color.bar resource, and any other int is used as
                // the colour directly; either choice applies only when the set is first created.
                if (barColor == 0)
                    barDataSet.color = ContextCompat.getColor(barChart.context, R.color.bar)
                else
                    barDataSet.color = barColor

            }
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet) // 添加此数据集

            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            // A width of 0.9 inside each one-unit slot leaves a 0.1 gap between neighbouring bars;
            // setFitBars in the setup functions then pads the axis by half a bar at each end.
            data.barWidth = 0.9f

            data.setValueFormatter(NormalValueFormatter())

            // 使用IBarDataSet创建一个BarData数据对象。它封装了图表表示所需的所有样式和外观数据。
            barChart.data = data
        }
    }

}
