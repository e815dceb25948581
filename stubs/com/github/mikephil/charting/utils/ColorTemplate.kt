// Stand-in for MPAndroidChart's colour palettes, which no reachable registry serves.
package com.github.mikephil.charting.utils

/**
 * The library's object also has other palettes and colour helpers such as rgb.
 */
object ColorTemplate {
    @JvmField
    val MATERIAL_COLORS = intArrayOf(0xFF43A047.toInt(), 0xFFFB8C00.toInt(), 0xFF1E88E5.toInt(), 0xFFE53935.toInt())
}
