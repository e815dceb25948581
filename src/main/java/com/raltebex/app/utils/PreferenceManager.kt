/*
 * Stores the signed-in role and login flag in one private SharedPreferences file. Setters write
 * asynchronously through apply(), and clear() erases both values, so later reads return viewer and
 * false.
 */
package com.raltebex.app.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Thin wrapper around SharedPreferences for storing login state and role.
 */
class PreferenceManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE)

    // ----------------------------------------------------
    // Properties
    // ----------------------------------------------------
    var role: String
        get() = prefs.getString(Constants.PREF_ROLE, Constants.ROLE_VIEWER) ?: Constants.ROLE_VIEWER
        set(value) = prefs.edit().putString(Constants.PREF_ROLE, value).apply()

    var isLoggedIn: Boolean
        get() = prefs.getBoolean(Constants.PREF_LOGGED_IN, false)
        set(value) = prefs.edit().putBoolean(Constants.PREF_LOGGED_IN, value).apply()

    /** Wipe all stored preferences. */
    fun clear() = prefs.edit().clear().apply()

    /**
     * This is derived from role on every read, so a missing or cleared role reads as viewer and
     * never counts as admin.
     */
    val isAdmin: Boolean get() = role == Constants.ROLE_ADMIN
}
