/*
 * Robolectric tests of the dashboard, MainActivity, against the database returned by
 * FirebaseDatabase.getInstance(). Each test starts from resetApp, writes rows with store, opens
 * the screen with dashboard() and reads views back by id. idle runs the main looper between steps
 * so that database listeners and list updates land before the assertions. The tests cover totals
 * and utilisation, the rolling period tabs, how rows look, an admin adding a row, following the
 * summary node, the charts, and a few model rules.
 */
package com.raltebex.app

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout
import com.raltebex.app.activities.AddTransactionActivity
import com.raltebex.app.activities.MainActivity
import com.raltebex.app.models.Summary
import com.raltebex.app.models.Transaction
import com.raltebex.app.utils.Constants
import com.raltebex.app.utils.FormattingUtils.formatCurrency
import com.raltebex.app.viewmodels.TransactionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun setUp() = resetApp()

    /**
     * Finds the period tab by its visible text and selects it; first throws if no tab has that
     * text. The idle afterwards lets the refiltered rows arrive.
     */
    private fun MainActivity.period(name: String) {
        val tabs = findViewById<TabLayout>(R.id.tabLayoutPeriod)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name }.select()
        idle()
    }

    @Test
    fun dashboardShowsTotalsAndTheFiveNewestRows() {
        // i runs from 0 to 4, so the rows are dated 5.0 down to 1.0 days ago: Rent is the oldest
        // and Pens the newest.
        listOf("Rent", "Wages", "Fuel", "Tea", "Pens").forEachIndexed { i, name ->
            store("used", 100, "operations", name, daysAgo = 5.0 - i)
        }
        // Stored last but dated first: the rows follow the date, not the order of writing.
        store("received", 2000, "donor", "Grant", daysAgo = 6.0)
        val main = dashboard()
        // The shimmer is hidden once the data has arrived.
        assertEquals(View.GONE, main.visibility(R.id.shimmerView))
        assertEquals(formatCurrency(2000), main.text(R.id.tvTotalReceived))
        assertEquals(formatCurrency(500), main.text(R.id.tvTotalUsed))
        assertEquals(formatCurrency(1500), main.text(R.id.tvBalance))
        // 500 used out of 2000 received gives 25.0%, and the progress bar shows 25.
        assertEquals("25.0%", main.text(R.id.tvUtilisation))
        assertEquals(25, main.findViewById<ProgressBar>(R.id.progressBarUtil).progress)
        // Six rows exist; Grant, at 6 days the oldest, is the one left out of the five shown.
        assertEquals(listOf("Pens", "Tea", "Fuel", "Wages", "Rent"), main.rows())
        assertEquals(View.GONE, main.visibility(R.id.layoutEmpty))
    }

    @Test
    fun periodTabsKeepOnlyTheirRollingWindow() {
        // Three days ago is inside the weekly window but outside the daily one.
        store("received", 1000, "donor", "Grant", daysAgo = 3.0)
        val main = dashboard()
        main.period("Weekly")
        assertEquals(formatCurrency(1000), main.text(R.id.tvTotalReceived))
        assertEquals(listOf("Grant"), main.rows())
        main.period("Daily")
        // A period with no rows still shows a formatted zero rather than a blank.
        assertEquals(formatCurrency(0), main.text(R.id.tvTotalReceived))
        assertEquals(emptyList<String>(), main.rows())
        assertEquals(View.VISIBLE, main.visibility(R.id.layoutEmpty))
    }

    @Test
    fun rowsShowSignedColouredAmountsAndCategory() {
        store("received", 1500, "donor", "Grant", daysAgo = 1.0)
        store("used", 300, "transport", "Fuel")
        val main = dashboard()
        val list = main.findViewById<RecyclerView>(R.id.rvTransactions)
        main.rows()
        // Fuel is stored now and Grant a day ago, so newest-first puts the used row first.
        val (used, received) = (0..1).map { list.getChildAt(it) }
        fun View.text(id: Int) = findViewById<TextView>(id)
        assertEquals("- ${formatCurrency(300)}", used.text(R.id.tvAmount).text)
        assertEquals(main.getColor(R.color.red), used.text(R.id.tvAmount).currentTextColor)
        // The stored category is lower case, and the row shows it capitalised.
        assertEquals("Transport", used.text(R.id.tvCategory).text)
        // createdFromResId tells which drawable resource the icon was built from: up for used,
        // down for received.
        assertEquals(R.drawable.ic_arrow_up, shadowOf(used.findViewById<ImageView>(R.id.ivType).drawable).createdFromResId)
        assertEquals("+ ${formatCurrency(1500)}", received.text(R.id.tvAmount).text)
        assertEquals(main.getColor(R.color.green), received.text(R.id.tvAmount).currentTextColor)
        assertEquals("Donor", received.text(R.id.tvCategory).text)
        assertEquals(R.drawable.ic_arrow_down, shadowOf(received.findViewById<ImageView>(R.id.ivType).drawable).createdFromResId)
    }

    @Test
    fun adminAddsTransactionAndTheSummaryFollows() {
        // The default role, viewer, gets no add button.
        assertEquals(View.GONE, dashboard().visibility(R.id.fabAdd))
        val main = dashboard("admin")
        assertEquals(View.VISIBLE, main.visibility(R.id.fabAdd))
        main.findViewById<View>(R.id.fabAdd).performClick()
        val add = main.opened(AddTransactionActivity::class.java)
        val save = add.findViewById<Button>(R.id.btnSave)

        // Only the amount is filled in, so the save is refused with a toast and nothing reaches
        // the transactions node.
        add.findViewById<EditText>(R.id.etAmount).setText("750")
        save.performClick()
        idle()
        assertEquals("Please enter all details", ShadowToast.getTextOfLatestToast())
        assertNull(db.getReference(Constants.DB_TRANSACTIONS).get().result.value)

        val before = System.currentTimeMillis()
        add.findViewById<EditText>(R.id.etDesc).setText("Fuel")
        add.findViewById<RadioButton>(R.id.rbUsed).isChecked = true
        // The index reaches past the received categories; the stored row below shows that it lands
        // on "transport".
        add.findViewById<Spinner>(R.id.spinnerCategory).setSelection(Constants.RECV_CATEGORIES.size + 5)
        save.performClick()
        idle()
        assertEquals("Transaction Added", ShadowToast.getTextOfLatestToast())
        assertTrue(add.isFinishing)

        val stored = db.getReference(Constants.DB_TRANSACTIONS).get().result.children.single()
        // Keys made by push() start with "-", so this checks that the row was pushed and not
        // written at a fixed key.
        assertTrue(stored.key!!.startsWith("-"))
        assertEquals(mapOf("amount" to 750L, "type" to "used", "category" to "transport", "description" to "Fuel", "status" to "completed"),
            (stored.value as Map<*, *>).filterKeys { it != "date" && it != "timestamp" })
        assertTrue(stored.child("timestamp").value as Long >= before)
        val summary = db.getReference(Constants.DB_SUMMARY).get().result.getValue(Summary::class.java)!!
        // The last field is copied from the stored value because it holds a time; the rest shows
        // 750 used against nothing received.
        assertEquals(Summary(0, 750, -750, 1, summary.lastUpdated), summary)
        assertEquals(listOf("Fuel"), main.rows())
        assertEquals(formatCurrency(750), main.text(R.id.tvTotalUsed))
    }

    @Test
    fun summaryFollowsItsNodeWithADefaultWhenMissing() {
        val main = dashboard()
        val viewModel = ViewModelProvider(main)[TransactionViewModel::class.java]
        val summary = viewModel.summary
        // Before any summary node exists, the view model holds a default Summary.
        assertEquals(Summary(), summary.value)
        db.getReference(Constants.DB_SUMMARY).setValue(Summary(2000, 500, 1500, 2, 7))
        idle()
        assertEquals(Summary(2000, 500, 1500, 2, 7), summary.value)
        // 500 used out of 2000 received is 25 percent.
        assertEquals(25f, summary.value!!.utilisation)

        // Once cleared, the view model no longer follows the database.
        main.viewModelStore.clear()
        // After the clear, neither this write nor removing the summary reaches the view model.
        store("received", 100, "donor", "Grant")
        db.getReference(Constants.DB_SUMMARY).setValue(null)
        idle()
        assertEquals(Summary(2000, 500, 1500, 2, 7), summary.value)
        // The transactions value is still the empty list from before the clear, even though a row
        // now exists.
        assertEquals(emptyList<Transaction>(), viewModel.transactions.value)
    }

    @Test
    fun chartsFollowThePeriod() {
        // Weekly holds three rows on two days: 1000 and 500 received two days ago, and 300 used
        // one day ago.
        store("received", 1000, "donor", "Grant", daysAgo = 2.0)
        store("received", 500, "government", "Fund", daysAgo = 2.0)
        store("used", 300, "salary", "Wages", daysAgo = 1.0)
        val main = dashboard()
        main.period("Weekly")
        val pie = main.findViewById<PieChart>(R.id.pieChart)
        val line = main.findViewById<LineChart>(R.id.lineChart)
        val bars = main.findViewById<BarChart>(R.id.barChart)
        val pieSet = pie.data!!.dataSets.single()
        // The pie sums by type: 1000 + 500 = 1500 received against 300 used.
        assertEquals(listOf("Received" to 1500f, "Used" to 300f), pieSet.entries.map { it.label to it.value })
        assertEquals(listOf(main.getColor(R.color.green), main.getColor(R.color.red)), pieSet.colors)
        // One point per day with rows: 1500 after the first day, then 1500 − 300 = 1200, so the
        // line carries the running balance.
        assertEquals(listOf(1500f, 1200f), line.data!!.dataSets.single().entries.map { it.y })
        // One x-axis label for each of the two days.
        assertEquals(2, line.xAxis.valueFormatter!!.values.size)
        // Two bar sets, each with one value per day, and 0 where a day has no row of that type.
        assertEquals(listOf("Received" to listOf(1500f, 0f), "Used" to listOf(0f, 300f)),
            bars.data!!.dataSets.map { set -> set.label to set.entries.map { it.y } })
        // The received pie has two categories, donor and government; the used pie has one, salary.
        assertEquals(listOf(2, 1), listOf(R.id.catRecvChart, R.id.catUsedChart).map {
            main.findViewById<PieChart>(it).data!!.dataSets.single().entries.size
        })

        // The line chart is shown first and the bar chart is hidden; the toggle swaps them.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(line.visibility, bars.visibility))
        main.findViewById<Button>(R.id.btnToggleBar).performClick()
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(line.visibility, bars.visibility))

        main.period("Daily")
        val charts = listOf(R.id.pieChart, R.id.lineChart, R.id.barChart, R.id.catRecvChart, R.id.catUsedChart)
        // The daily window holds no row, so all five charts are hidden.
        assertEquals(List(5) { View.INVISIBLE }, charts.map { main.visibility(it) })
    }

    @Test
    fun rulesTheDashboardRestsOn() {
        // Zero received gives 0 utilisation rather than a division by zero.
        assertEquals(0f, Summary(totalReceived = 0, totalUsed = 500).utilisation)
        assertTrue(Transaction(type = "received").isReceived)
        // The type match is case-sensitive.
        assertFalse(Transaction(type = "Received").isReceived)
        // Negative amounts keep the minus sign after the currency symbol.
        assertEquals("${Constants.CURRENCY_SYMBOL} -1,500", formatCurrency(-1500))
    }
}
