/*
 * Represents one money movement stored in Firebase Realtime Database; the defaults provide the
 * no-argument constructor it needs to read records.
 */
package com.raltebex.app.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Transaction(
    var id: String = "",
    var amount: Long = 0,
    var type: String = "",
    var category: String = "",
    var description: String = "",
    var note: String = "",
    var date: Long = 0,
    var timestamp: Long = 0,
    var status: String = "completed",
    var addedBy: String = "admin"
) {
    /**
     * The match is exact, so "Received" counts as not received.
     */
    val isReceived: Boolean get() = type == "received"
    val isCompleted: Boolean get() = status == "completed"
}
