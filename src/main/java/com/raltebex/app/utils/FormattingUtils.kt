package com.raltebex.app.utils

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Pure formatting helpers shared across the UI layer.
 * Has no Android dependencies and no state — safe to call from anywhere.
 */
object FormattingUtils {

    /**
     * Formats [amount] as a human-readable currency string.
     */
    fun formatCurrency(amount: Long): String {
        // Grouping follows the en-PK locale rather than the device locale. A new instance is built
        // per call because NumberFormat is not thread-safe.
        val fmt = NumberFormat.getInstance(Locale("en", "PK"))
        // The symbol and number are separated by one space, so a negative amount shows its minus
        // sign after the symbol.
        return "${Constants.CURRENCY_SYMBOL} ${fmt.format(amount)}"
    }

    /**
     * Formats a milliseconds timestamp as a date string ("dd MMM, yyyy").
     */
    fun formatDate(timestamp: Long): String =
        SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(Date(timestamp))

    /**
     * Formats a milliseconds timestamp as a time-only string ("hh:mm a").
     */
    fun formatTime(timestamp: Long): String =
        SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(timestamp))

    /**
     * Formats a milliseconds timestamp as date + time ("dd MMM yyyy, hh:mm a").
     */
    fun formatDateTime(timestamp: Long): String =
        SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(timestamp))
}
