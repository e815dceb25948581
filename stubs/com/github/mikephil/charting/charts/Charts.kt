// Stand-in for MPAndroidChart's charts, which no reachable registry serves. A chart library is a
// renderer and is not rebuilt: these views keep what the app gives them (data, description,
// centre text, x-axis settings) so that it can be read back, and draw nothing.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData

open class Chart<T : ChartData<*>>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * In MPAndroidChart, setting data also computes the value range and default formatters; this
     * stub only stores it.
     */
    var data: T? = null
    val description = Description()
    val xAxis = XAxis()

    /** Animation is drawing: not rebuilt. */
    fun animateX(durationMillis: Int) {}

    fun animateY(durationMillis: Int) {}
}

class PieChart(context: Context, attrs: AttributeSet?) : Chart<PieData>(context, attrs) {
    var centerText: CharSequence = ""
}

class LineChart(context: Context, attrs: AttributeSet?) : Chart<LineData>(context, attrs)

class BarChart(context: Context, attrs: AttributeSet?) : Chart<BarData>(context, attrs) {
    /** Placing the grouped bars is drawing: not rebuilt. */
    fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {}
}
