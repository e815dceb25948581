// Stand-in for MPAndroidChart's chart components, which no reachable registry serves: they keep
// the settings that the app gives them.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

class Description {
    var isEnabled = true
}

class XAxis {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
    var valueFormatter: IndexAxisValueFormatter? = null
    var granularity = 1f
    var axisMinimum = 0f
    var axisMaximum = 0f

    @JvmField
    var drawGridLines = true

    @JvmField
    var centerAxisLabels = false

    @JvmField
    var labelCount = 6

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setCenterAxisLabels(enabled: Boolean) {
        centerAxisLabels = enabled
    }

    /**
     * MPAndroidChart clamps the count to 2 through 25; this stub keeps any value.
     */
    fun setLabelCount(count: Int) {
        labelCount = count
    }
}
