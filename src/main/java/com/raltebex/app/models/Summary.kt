/*
 * Holds aggregate totals read from Firebase Realtime Database, which ignores stored fields this
 * class lacks.
 */
package com.raltebex.app.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Summary(
    var totalReceived: Long = 0,
    var totalUsed: Long = 0,
    var balance: Long = 0,
    var transactionCount: Int = 0,
    var lastUpdated: Long = 0
) {
    /**
     * Gives the percentage of received money that was used, for example 250 of 1000 gives 25.0,
     * and gives 0 when nothing was received.
     */
    val utilisation: Float
        get() = if (totalReceived > 0) (totalUsed.toFloat() / totalReceived.toFloat()) * 100f else 0f
}
