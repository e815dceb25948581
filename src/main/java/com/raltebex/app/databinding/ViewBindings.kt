/*
 * Binding classes that each wrap one inflated layout and look up their child views by id once, as
 * the properties initialise after root. An activity calls inflate, passes root to setContentView
 * and then works through the typed fields. A missing id fails at construction with a
 * NullPointerException, because findViewById's result lands in a non-null property. A view of the
 * wrong type fails there too, with a ClassCastException. ItemTransactionBinding differs from the
 * others: it inflates against a parent, for list rows.
 */
package com.raltebex.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.raltebex.app.R

// The view binding classes that the Android build generates from the layouts: inflate, root and
// a field for each view that the code uses.

class ActivitySplashBinding private constructor(val root: View) {
    companion object {
        /**
         * Inflated with no parent, so the layout_ attributes on the layout's root element are not
         * applied; setContentView gives the root its size.
         */
        fun inflate(inflater: LayoutInflater) = ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null))
    }
}

class ActivityLoginBinding private constructor(val root: View) {
    /**
     * These lookups run in declaration order, right after root is set, so each layout must contain
     * every id listed in its class.
     */
    val etPin: EditText = root.findViewById(R.id.etPin)
    val btnAdmin: Button = root.findViewById(R.id.btnAdmin)
    val btnViewer: Button = root.findViewById(R.id.btnViewer)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null))
    }
}

class ActivityMainBinding private constructor(val root: View) {
    /**
     * The toolbar id also appears in ActivityTransactionsBinding; each lookup only searches its
     * own root, so sharing the id does not clash.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val tabLayoutPeriod: TabLayout = root.findViewById(R.id.tabLayoutPeriod)
    val tvTotalReceived: TextView = root.findViewById(R.id.tvTotalReceived)
    val tvTotalUsed: TextView = root.findViewById(R.id.tvTotalUsed)
    val tvBalance: TextView = root.findViewById(R.id.tvBalance)
    val tvUtilisation: TextView = root.findViewById(R.id.tvUtilisation)
    val progressBarUtil: ProgressBar = root.findViewById(R.id.progressBarUtil)
    val btnViewAll: Button = root.findViewById(R.id.btnViewAll)
    /**
     * The dashboard layout must hold all of these views, charts included, or inflating the binding
     * fails.
     */
    val shimmerView: ShimmerFrameLayout = root.findViewById(R.id.shimmerView)
    val layoutEmpty: View = root.findViewById(R.id.layoutEmpty)
    val rvTransactions: RecyclerView = root.findViewById(R.id.rvTransactions)
    val pieChart: PieChart = root.findViewById(R.id.pieChart)
    /**
     * The toggle group is exposed as a whole; its buttons are reached through their own ids, as
     * the tests do with btnToggleBar.
     */
    val chartToggleGrp: MaterialButtonToggleGroup = root.findViewById(R.id.chartToggleGrp)
    val lineChart: LineChart = root.findViewById(R.id.lineChart)
    val barChart: BarChart = root.findViewById(R.id.barChart)
    val catRecvChart: PieChart = root.findViewById(R.id.catRecvChart)
    val catUsedChart: PieChart = root.findViewById(R.id.catUsedChart)
    val fabAdd: FloatingActionButton = root.findViewById(R.id.fabAdd)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}

/**
 * Exposes only the received radio button and not its partner.
 */
class ActivityAddTransactionBinding private constructor(val root: View) {
    val etDesc: EditText = root.findViewById(R.id.etDesc)
    val etAmount: EditText = root.findViewById(R.id.etAmount)
    val rbReceived: RadioButton = root.findViewById(R.id.rbReceived)
    val spinnerCategory: Spinner = root.findViewById(R.id.spinnerCategory)
    val tvDate: TextView = root.findViewById(R.id.tvDate)
    val btnDatePicker: Button = root.findViewById(R.id.btnDatePicker)
    val btnSave: Button = root.findViewById(R.id.btnSave)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityAddTransactionBinding(inflater.inflate(R.layout.activity_add_transaction, null))
    }
}

/**
 * Exactly the views that TransactionsActivity touches: the filter controls, the total's label and
 * amount, the list and the empty view.
 */
class ActivityTransactionsBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val tabLayoutType: TabLayout = root.findViewById(R.id.tabLayoutType)
    val btnStartDate: Button = root.findViewById(R.id.btnStartDate)
    val btnEndDate: Button = root.findViewById(R.id.btnEndDate)
    val btnClearFilter: Button = root.findViewById(R.id.btnClearFilter)
    val tvTotalLabel: TextView = root.findViewById(R.id.tvTotalLabel)
    val tvTotalAmount: TextView = root.findViewById(R.id.tvTotalAmount)
    val rvTransactions: RecyclerView = root.findViewById(R.id.rvTransactions)
    val layoutEmpty: View = root.findViewById(R.id.layoutEmpty)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityTransactionsBinding(inflater.inflate(R.layout.activity_transactions, null))
    }
}

/**
 * One list row: the type icon and the four texts that a row shows.
 */
class ItemTransactionBinding private constructor(val root: View) {
    val ivType: ImageView = root.findViewById(R.id.ivType)
    val tvDesc: TextView = root.findViewById(R.id.tvDesc)
    val tvCategory: TextView = root.findViewById(R.id.tvCategory)
    val tvDate: TextView = root.findViewById(R.id.tvDate)
    val tvAmount: TextView = root.findViewById(R.id.tvAmount)

    companion object {
        // Always inflates with attachToParent false, so the root gets layout params made for the
        // parent without being added to it. It attaches afterwards only when asked.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemTransactionBinding(
                inflater.inflate(R.layout.item_transaction, parent, false).also { if (attachToParent) parent?.addView(it) }
            )
    }
}
