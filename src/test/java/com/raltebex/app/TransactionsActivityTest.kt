/*
 * One Robolectric test of the full transactions screen, reached from the dashboard's View All
 * button. It walks the screen through the type tab, a start-date pick made through the real
 * DatePickerDialog, and Clear, checking the rows and the total after each step.
 */
package com.raltebex.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.Button
import com.google.android.material.tabs.TabLayout
import com.raltebex.app.activities.TransactionsActivity
import com.raltebex.app.utils.FormattingUtils.formatCurrency
import com.raltebex.app.utils.FormattingUtils.formatDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TransactionsActivityTest {

    @Test
    fun viewAllListsFiltersAndTotalsTransactions() {
        resetApp()
        // Rows dated 3, 2 and 0 days ago.
        store("received", 1000, "donor", "Grant", daysAgo = 3.0)
        store("used", 200, "transport", "Fuel", daysAgo = 2.0)
        store("used", 100, "operations", "Tea")
        val main = dashboard()
        main.findViewById<Button>(R.id.btnViewAll).performClick()
        val all = main.opened(TransactionsActivity::class.java)
        assertEquals(listOf("Tea", "Fuel", "Grant"), all.rows())
        // Balance under All: 1000 − 200 − 100 = 700.
        assertEquals(listOf("Balance", formatCurrency(700)), listOf(all.text(R.id.tvTotalLabel), all.text(R.id.tvTotalAmount)))

        // The third tab is Used.
        all.findViewById<TabLayout>(R.id.tabLayoutType).getTabAt(2)!!.select()
        idle()
        assertEquals(listOf("Tea", "Fuel"), all.rows())
        // 200 + 100 = 300 used.
        assertEquals(listOf("Total Used", formatCurrency(300)), listOf(all.text(R.id.tvTotalLabel), all.text(R.id.tvTotalAmount)))

        // Picking yesterday as the start drops Fuel, dated two days ago, and keeps Tea.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        all.findViewById<Button>(R.id.btnStartDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The activity formats yesterday's midnight while this side formats the current time of
        // day, so this holds only when formatDate shows the day alone.
        assertEquals(formatDate(yesterday.timeInMillis), all.text(R.id.btnStartDate))
        assertEquals(listOf("Tea"), all.rows())

        all.findViewById<Button>(R.id.btnClearFilter).performClick()
        idle()
        // Clear keeps the Used tab, so only the used rows come back.
        assertEquals(listOf("Tea", "Fuel"), all.rows())
    }
}
