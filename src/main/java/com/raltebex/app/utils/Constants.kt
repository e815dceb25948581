/*
 * Holds the shared string keys and fixed values that other classes read. Database paths all build
 * on one root. SharedPreferences names and role strings are used by PreferenceManager, which falls
 * back to the viewer role. TransactionViewModel subscribes to the transactions and summary paths.
 * Durations are fixed millisecond spans, and the category lists are read-only lists of raw
 * category strings.
 */
package com.raltebex.app.utils

/**
 * Application-wide constants shared across all modules.
 */
object Constants {

    // ----------------------------------------------------
    // Firebase Paths
    // ----------------------------------------------------
    const val DB_ROOT         = "raltebex"
    /**
     * These are string templates on DB_ROOT, so they resolve at compile time, for example to
     * "raltebex/transactions", and changing DB_ROOT moves all three paths.
     */
    const val DB_TRANSACTIONS = "$DB_ROOT/transactions"
    const val DB_SUMMARY      = "$DB_ROOT/summary"
    const val DB_SETTINGS     = "$DB_ROOT/settings"

    // ----------------------------------------------------
    // SharedPreferences Keys
    // ----------------------------------------------------
    const val PREF_NAME       = "RalteBexPrefs"
    /**
     * Renaming either key leaves values saved under the old key unread, so reads fall back to
     * viewer and logged out.
     */
    const val PREF_ROLE       = "user_role"
    const val PREF_LOGGED_IN  = "is_logged_in"

    // ----------------------------------------------------
    // Role Values
    // ----------------------------------------------------
    const val ROLE_ADMIN      = "admin"
    /**
     * The match against these values is exact and case-sensitive.
     */
    const val ROLE_VIEWER     = "viewer"

    // ----------------------------------------------------
    // Default PINs
    // ----------------------------------------------------
    const val ADMIN_PIN       = "1234"
    const val VIEWER_PIN      = "0000"

    // ----------------------------------------------------
    // Currency
    // ----------------------------------------------------
    const val CURRENCY_SYMBOL = "₨"   // Rupee sign

    // ----------------------------------------------------
    // Date period filters
    // ----------------------------------------------------
    const val PERIOD_DAILY   = "daily"
    const val PERIOD_WEEKLY  = "weekly"
    const val PERIOD_MONTHLY = "monthly"
    const val PERIOD_YEARLY  = "yearly"

    // ----------------------------------------------------
    // Milliseconds per unit
    // ----------------------------------------------------
    const val MS_DAY   = 86_400_000L
    /**
     * One week is 7 × 86,400,000 ms = 604,800,000 ms.
     */
    const val MS_WEEK  = 604_800_000L
    /**
     * The month is a fixed 30 days (30 × 86,400,000) and the year a fixed 365 days, so neither
     * follows calendar month lengths or leap years.
     */
    const val MS_MONTH = 2_592_000_000L
    const val MS_YEAR  = 31_536_000_000L

    // ----------------------------------------------------
    // Transaction categories
    // ----------------------------------------------------
    val RECV_CATEGORIES = listOf("government", "donor", "ngo", "corporate", "other")
    /**
     * These are val rather than const because a List cannot be a compile-time constant.
     */
    val USED_CATEGORIES = listOf("salary", "operations", "equipment", "admin", "training", "transport")
}
