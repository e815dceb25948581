// Stand-in for MPAndroidChart's chart data, which no reachable registry serves: entries, data
// sets and the data that a chart holds, with the colours and settings that the app gives them.
package com.github.mikephil.charting.data

import android.content.Context
import android.graphics.Color

open class Entry(val x: Float, val y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

class PieEntry(value: Float, val label: String) : Entry(0f, value) {
    val value get() = y
}

open class DataSet<T : Entry>(val entries: List<T>, val label: String) {
    val colors = mutableListOf(Color.BLUE)
    var valueTextColor = Color.BLACK
    var valueTextSize = 12f

    var color: Int
        get() = colors[0]
        set(value) = setColors(listOf(value))

    fun setColors(colors: List<Int>) {
        this.colors.clear()
        this.colors += colors
    }

    /** Takes colour resource ids and resolves them through the context. */
    fun setColors(colors: IntArray, context: Context) = setColors(colors.map { context.getColor(it) })
}

class PieDataSet(entries: List<PieEntry>, label: String) : DataSet<PieEntry>(entries, label)

class BarDataSet(entries: List<BarEntry>, label: String) : DataSet<BarEntry>(entries, label)

class LineDataSet(entries: List<Entry>, label: String) : DataSet<Entry>(entries, label) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var mode = Mode.LINEAR
    var fillAlpha = 85
    var fillColor = Color.BLUE
    /**
     * MPAndroidChart starts a line data set at width 2.5; this stub starts at 1.
     */
    var lineWidth = 1f
    var isDrawFilledEnabled = false
        private set

    fun setDrawFilled(filled: Boolean) {
        isDrawFilledEnabled = filled
    }
}

open class ChartData<T : DataSet<*>>(val dataSets: List<T>)

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet))

class LineData(dataSet: LineDataSet) : ChartData<LineDataSet>(listOf(dataSet))

class BarData(vararg dataSets: BarDataSet) : ChartData<BarDataSet>(dataSets.toList()) {
    var barWidth = 0.85f
}
