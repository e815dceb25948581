/*
 * Shows the transactions that the view model supplies as a list, filtered by a type tab and an
 * optional date range, with one total above the list. The observer keeps the latest full list in
 * allTransactions. Every tab change, date pick, clear and data update calls applyFilters, which
 * filters that full list, computes the total and submits the rows to the adapter. selectedType
 * must equal one of the tab labels, because applyFilters compares it against those exact strings.
 * The date bounds are inclusive milliseconds, and null means that side of the range is open.
 */
package com.raltebex.app.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltebex.app.R
import com.raltebex.app.adapters.TransactionAdapter
import com.raltebex.app.databinding.ActivityTransactionsBinding
import com.raltebex.app.models.Transaction
import com.raltebex.app.utils.Constants
import com.raltebex.app.utils.FormattingUtils
import com.raltebex.app.viewmodels.TransactionViewModel
import com.google.android.material.tabs.TabLayout
import java.util.Calendar

class TransactionsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTransactionsBinding
    private val viewModel: TransactionViewModel by viewModels()
    /**
     * Created with the activity and attached in onCreate; applyFilters is its only feeder.
     */
    private val adapter = TransactionAdapter()

    /**
     * Filters always start from this full list and never from the shown rows, so widening a filter
     * brings hidden rows back.
     */
    private var allTransactions: List<Transaction> = emptyList()
    /**
     * TabLayout selects the first added tab itself, but the listener is registered only
     * afterwards, so this default has to match that first label.
     */
    private var selectedType = "All"
    /**
     * Midnight of the first picked day, or null for no lower bound.
     */
    private var startDate: Long? = null
    /**
     * Last millisecond of the last picked day, or null for no upper bound.
     */
    private var endDate: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.rvTransactions.layoutManager = LinearLayoutManager(this)
        binding.rvTransactions.adapter = adapter

        // These labels are also the keys matched in applyFilters.
        arrayOf("All", "Received", "Used").forEach { type ->
            binding.tabLayoutType.addTab(binding.tabLayoutType.newTab().setText(type))
        }
        binding.tabLayoutType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A missing tab or missing text falls back to showing everything.
                selectedType = tab?.text?.toString() ?: "All"
                applyFilters()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // The range runs from the start of the first picked day through the end of the last.
        val startLabel = binding.btnStartDate.text
        // Both button texts are read before any pick overwrites them, so clear can put them back.
        val endLabel = binding.btnEndDate.text
        binding.btnStartDate.setOnClickListener {
            pickDate { day ->
                startDate = day
                binding.btnStartDate.text = FormattingUtils.formatDate(day)
            }
        }
        binding.btnEndDate.setOnClickListener {
            pickDate { day ->
                endDate = day + Constants.MS_DAY - 1
                // The button shows the picked day, not the stored end value.
                binding.btnEndDate.text = FormattingUtils.formatDate(day)
            }
        }
        binding.btnClearFilter.setOnClickListener {
            startDate = null
            endDate = null
            binding.btnStartDate.text = startLabel
            binding.btnEndDate.text = endLabel
            // Only the dates are cleared; the selected type tab stays as it is.
            applyFilters()
        }

        // Each new list replaces the held one and is filtered again with the current choices.
        viewModel.transactions.observe(this) { list ->
            allTransactions = list
            applyFilters()
        }
    }

    /** Shows a date picker and hands on the start of the picked day. */
    private fun pickDate(onPicked: (Long) -> Unit) {
        // The dialog opens on today, and its callback reuses this same instance to build the
        // picked time.
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day, 0, 0, 0)
            // set(year, month, day, h, m, s) leaves milliseconds from the current time, so they
            // are zeroed separately to land exactly on midnight.
            calendar.set(Calendar.MILLISECOND, 0)
            onPicked(calendar.timeInMillis)
            // Runs after onPicked so that the new bound is already stored.
            applyFilters()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Filters the full list by type and date, shows the total for the tab, and shows the empty
     * view when no row is left.
     */
    private fun applyFilters() {
        // "All" keeps every type. Otherwise isReceived must match whether the tab is "Received",
        // so "Used" keeps the rows that are not received. Open date bounds become Long.MIN_VALUE
        // or Long.MAX_VALUE, and both ends are inclusive.
        val filtered = allTransactions.filter {
            (selectedType == "All" || it.isReceived == (selectedType == "Received")) &&
                it.date >= (startDate ?: Long.MIN_VALUE) && it.date <= (endDate ?: Long.MAX_VALUE)
        }

        val totalR = filtered.filter { it.isReceived }.sumOf { it.amount }
        val totalU = filtered.filter { !it.isReceived }.sumOf { it.amount }
        // Example: with 1000 received and 200 plus 100 used under "All", the label is the balance
        // string and the total is 1000 − 300 = 700.
        val (label, total) = when (selectedType) {
            "Received" -> R.string.total_received to totalR
            "Used" -> R.string.total_used to totalU
            else -> R.string.balance to totalR - totalU
        }
        binding.tvTotalLabel.setText(label)
        binding.tvTotalAmount.text = FormattingUtils.formatCurrency(total)

        adapter.submitList(filtered)
        // Only the empty view's visibility changes; the list itself stays visible.
        binding.layoutEmpty.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }
}
