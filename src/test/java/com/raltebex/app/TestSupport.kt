/*
 * prefs and db are getters, so every use builds a new PreferenceManager and fetches the default
 * FirebaseDatabase instance again; state lives in those stores and not in these values. Tests call
 * resetApp first, seed rows with store, open screens through dashboard or opened, and read views
 * back with text, visibility and rows.
 */
package com.raltebex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.raltebex.app.activities.MainActivity
import com.raltebex.app.models.Transaction
import com.raltebex.app.utils.Constants
import com.raltebex.app.utils.PreferenceManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// What the tests share: the stored session and the database stand-in, set through the app's own
// classes, and the main looper run until the lists have diffed.

val prefs get() = PreferenceManager(RuntimeEnvironment.getApplication())

val db: FirebaseDatabase get() = FirebaseDatabase.getInstance()

fun resetApp() {
    prefs.clear()
    // Removes everything under the root node, so each test starts with no transactions, summary or
    // settings.
    db.getReference(Constants.DB_ROOT).setValue(null)
}

fun store(type: String, amount: Long, category: String, description: String, daysAgo: Double = 0.0) {
    // Dates are relative to now, which keeps seeded rows inside the rolling period windows;
    // fractional days are truncated to whole milliseconds.
    val date = System.currentTimeMillis() - (daysAgo * Constants.MS_DAY).toLong()
    // Each push makes a new unique child key, so repeated calls add rows rather than overwrite
    // one.
    db.getReference(Constants.DB_TRANSACTIONS).push()
        .setValue(Transaction(amount = amount, type = type, category = category, description = description, date = date))
}

fun idle() {
    // Twenty passes with 10 ms sleeps give work done on other threads time to post back to the
    // main looper; the last idle runs whatever those posts left.
    repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

fun dashboard(role: String = Constants.ROLE_VIEWER): MainActivity {
    // The session is written before the activity is built, because without one the dashboard sends
    // the user to login.
    prefs.role = role
    prefs.isLoggedIn = true
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

fun <T : Activity> Activity.opened(type: Class<T>): T {
    // nextStartedActivity removes the intent it returns, so each started activity can be opened
    // only once.
    val intent: Intent = shadowOf(this).nextStartedActivity
    assertEquals(type.name, intent.component?.className)
    // Built from the very intent that was started, so any extras carry over.
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.visibility(id: Int) = findViewById<View>(id).visibility

/** The descriptions of the rows that a list shows, top first. */
fun Activity.rows(): List<String> {
    val list = findViewById<RecyclerView>(R.id.rvTransactions)
    // measure and layout with fixed bounds make the RecyclerView create its child rows; without a
    // layout pass, childCount stays 0.
    list.measure(0, 0)
    list.layout(0, 0, 1000, 5000)
    // Only rows that fit in the 5000-pixel height are read.
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvDesc).text.toString() }
}
