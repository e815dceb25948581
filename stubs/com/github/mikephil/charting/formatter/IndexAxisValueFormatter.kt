// Stand-in for MPAndroidChart's axis formatter, which no reachable registry serves: the label of
// each x index.
package com.github.mikephil.charting.formatter

/**
 * Holds only the labels, while the library class also formats each x value into its label.
 */
class IndexAxisValueFormatter(val values: List<String>)
