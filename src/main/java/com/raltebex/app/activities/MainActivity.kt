/*
 * Drives a dashboard screen that sends users who are not logged in to the login screen. Otherwise
 * it shows transaction totals, a short list and several charts for the period picked on a tab.
 * Each list the view model emits is stored in allTransactions, and each tab change re-runs
 * applyFilters on that stored list. applyFilters cuts the list to the period, fills the stats and
 * list, then calls updateCharts, which hands the same filtered list to every chart builder. The
 * line and bar charts share groupTransactions, whose date buckets depend on selectedPeriod, so
 * that field must be set before any chart is redrawn.
 */
package com.raltebex.app.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltebex.app.R
import com.raltebex.app.adapters.TransactionAdapter
import com.raltebex.app.databinding.ActivityMainBinding
import com.raltebex.app.models.Transaction
import com.raltebex.app.utils.Constants
import com.raltebex.app.utils.FormattingUtils
import com.raltebex.app.utils.PreferenceManager
import com.raltebex.app.viewmodels.TransactionViewModel
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var prefs: PreferenceManager
    private val viewModel: TransactionViewModel by viewModels()
    /**
     * Created with the activity and handed only the first five filtered transactions each time
     * applyFilters runs.
     */
    private val adapter = TransactionAdapter()
    
    /**
     * The full, unfiltered list last emitted by the view model; every period filter starts again
     * from this list.
     */
    private var allTransactions: List<Transaction> = emptyList()
    /**
     * Must match a tab's text exactly, because applyFilters and groupTransactions compare against
     * these literal strings; "All Time" means no cutoff.
     */
    private var selectedPeriod = "All Time"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        prefs = PreferenceManager(this)

        // Returns before any listener or observer is registered, so a redirected activity never
        // loads data.
        if (!prefs.isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        setupUI()
        setupFilters()
        observeViewModel()
    }

    private fun setupUI() {
        binding.rvTransactions.layoutManager = LinearLayoutManager(this)
        binding.rvTransactions.adapter = adapter

        // Only admins see the add button.
        binding.fabAdd.visibility = if (prefs.isAdmin) View.VISIBLE else View.GONE
        binding.fabAdd.setOnClickListener {
            startActivity(Intent(this, AddTransactionActivity::class.java))
        }

        binding.btnViewAll.setOnClickListener {
            startActivity(Intent(this, TransactionsActivity::class.java))
        }

        // Unchecked events are ignored, so only the newly checked button decides which chart
        // shows; INVISIBLE keeps the hidden chart's layout space.
        binding.chartToggleGrp.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                if (checkedId == R.id.btnToggleLine) {
                    binding.lineChart.visibility = View.VISIBLE
                    binding.barChart.visibility = View.INVISIBLE
                } else {
                    binding.lineChart.visibility = View.INVISIBLE
                    binding.barChart.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setupFilters() {
        val periods = arrayOf("All Time", "Daily", "Weekly", "Monthly", "Yearly")
        // TabLayout selects the first added tab on its own, but the listener is added afterwards,
        // so that first selection fires no callback; the "All Time" default covers it.
        periods.forEach { period ->
            binding.tabLayoutPeriod.addTab(
                binding.tabLayoutPeriod.newTab().setText(period).setIcon(R.drawable.ic_calendar_tab)
            )
        }

        binding.tabLayoutPeriod.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A tab with no text falls back to "All Time", which applies no cutoff.
                selectedPeriod = tab?.text?.toString() ?: "All Time"
                // Before the first emission there is nothing to filter; the observer runs
                // applyFilters once data arrives.
                if (allTransactions.isNotEmpty()) {
                    applyFilters()
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun applyFilters() {
        val filtered = allTransactions.let { list ->
            val now = System.currentTimeMillis()
            // The cutoff is a millisecond timestamp: for "Weekly" it is now minus MS_WEEK, and
            // transactions dated at or after it are kept; 0 skips filtering.
            val cutoff = when (selectedPeriod) {
                "Daily" -> now - Constants.MS_DAY
                "Weekly" -> now - Constants.MS_WEEK
                "Monthly" -> now - Constants.MS_MONTH
                "Yearly" -> now - Constants.MS_YEAR
                else -> 0L
            }
            if (cutoff > 0) list.filter { it.date >= cutoff } else list
        }

        // Update Dashboard stats based on filtered period
        val totalR = filtered.filter { it.isReceived }.sumOf { it.amount }
        val totalU = filtered.filter { !it.isReceived }.sumOf { it.amount }
        val bal = totalR - totalU
        // Used as a percentage of received: 500 used of 2000 received gives 25.0; with nothing
        // received it stays 0 instead of dividing by zero.
        val util = if (totalR > 0) (totalU.toFloat() / totalR) * 100 else 0f

        binding.tvTotalReceived.text = FormattingUtils.formatCurrency(totalR)
        binding.tvTotalUsed.text = FormattingUtils.formatCurrency(totalU)
        binding.tvBalance.text = FormattingUtils.formatCurrency(bal)
        binding.tvUtilisation.text = "${String.format("%.1f", util)}%"
        // toInt truncates, so 37.9 sets the bar to 37.
        binding.progressBarUtil.progress = util.toInt()

        // Takes the first five in the order the view model delivered them, not re-sorted here.
        adapter.submitList(filtered.take(5))
        binding.layoutEmpty.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE

        updateCharts(filtered)
    }

    private fun observeViewModel() {
        // The observer is bound to this activity's lifecycle; each emission hides the loading
        // shimmer, replaces the stored list and re-applies the current period.
        viewModel.transactions.observe(this) { list ->
            binding.shimmerView.stopShimmer()
            binding.shimmerView.visibility = View.GONE
            
            allTransactions = list
            applyFilters()
        }
    }

    private fun updateCharts(list: List<Transaction>) {
        // With nothing to show, every chart is hidden, including both toggle charts, so the
        // non-empty path below must restore the selected one.
        if (list.isEmpty()) {
            binding.pieChart.visibility = View.INVISIBLE
            binding.lineChart.visibility = View.INVISIBLE
            binding.barChart.visibility = View.INVISIBLE
            binding.catRecvChart.visibility = View.INVISIBLE
            binding.catUsedChart.visibility = View.INVISIBLE
            return
        }
        binding.pieChart.visibility = View.VISIBLE
        binding.catRecvChart.visibility = View.VISIBLE
        binding.catUsedChart.visibility = View.VISIBLE
        
        // Restore chart state
        if (binding.chartToggleGrp.checkedButtonId == R.id.btnToggleLine) {
            binding.lineChart.visibility = View.VISIBLE
            binding.barChart.visibility = View.INVISIBLE
        } else {
            // Reached for any checked id other than the line button, including when nothing is
            // checked.
            binding.barChart.visibility = View.VISIBLE
            binding.lineChart.visibility = View.INVISIBLE
        }

        updatePieChart(list)
        updateLineChart(list)
        updateBarChart(list)
        updateCategoryCharts(list)
    }

    private fun updatePieChart(list: List<Transaction>) {
        // A slice is added only for a positive total, so a period with no spending gives a single
        // Received slice.
        val tr = list.filter { it.isReceived }.sumOf { it.amount }.toFloat()
        val tu = list.filter { !it.isReceived }.sumOf { it.amount }.toFloat()

        val entries = ArrayList<PieEntry>()
        if (tr > 0) entries.add(PieEntry(tr, "Received"))
        if (tu > 0) entries.add(PieEntry(tu, "Used"))

        val dataSet = PieDataSet(entries, "Funding Split")
        // Each colour goes with its slice, so a lone Used slice is red too.
        val colors = listOfNotNull(R.color.green.takeIf { tr > 0 }, R.color.red.takeIf { tu > 0 }).toIntArray()
        // This overload treats the ints as colour resource ids and resolves them through this
        // context.
        dataSet.setColors(colors, this)
        dataSet.valueTextColor = Color.WHITE
        dataSet.valueTextSize = 14f

        binding.pieChart.data = PieData(dataSet)
        binding.pieChart.description.isEnabled = false
        binding.pieChart.centerText = "Fund Split"
        binding.pieChart.animateY(1000)
        binding.pieChart.invalidate()
    }

    /**
     * Sorting first and then grouping keeps the groups in chronological order, because groupBy
     * keeps first-seen key order. Transactions whose formatted dates match share one bucket; for
     * example, under "Monthly" three transactions on Mar 05 become a single "Mar 05" group.
     */
    private fun groupTransactions(list: List<Transaction>): List<Pair<String, List<Transaction>>> {
        val sorted = list.sortedBy { it.date }
        if (sorted.isEmpty()) return emptyList()

        val pattern = when (selectedPeriod) {
            "Daily" -> "HH:mm"
            "Weekly", "Monthly" -> "MMM dd"
            else -> "MMM yyyy"
        }
        // Uses the device locale for month names and the default time zone for bucketing.
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        
        return sorted
            .groupBy { sdf.format(Date(it.date)) }
            .toList()
    }

    private fun updateLineChart(list: List<Transaction>) {
        val grouped = groupTransactions(list)
        val labels = grouped.map { it.first }
        
        // A running total across buckets that starts at zero within the filtered window: nets of
        // +300 then -100 give points (0, 300) and (1, 200).
        var currentBalance = 0f
        val entries = grouped.mapIndexed { index, pair ->
            val tr = pair.second.filter { it.isReceived }.sumOf { it.amount }.toFloat()
            val tu = pair.second.filter { !it.isReceived }.sumOf { it.amount }.toFloat()
            currentBalance += (tr - tu)
            Entry(index.toFloat(), currentBalance)
        }

        val dataSet = LineDataSet(entries, "Net Balance")
        dataSet.color = getColor(R.color.accent)
        dataSet.setDrawFilled(true)
        dataSet.fillAlpha = 50
        dataSet.fillColor = getColor(R.color.accent)
        dataSet.lineWidth = 2.5f
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        binding.lineChart.data = LineData(dataSet)
        binding.lineChart.description.isEnabled = false
        binding.lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        binding.lineChart.xAxis.setDrawGridLines(false)
        // X values are bucket indexes, so the formatter maps index i to labels[i]; granularity 1
        // stops fractional positions from repeating a label.
        binding.lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        binding.lineChart.xAxis.granularity = 1f
        binding.lineChart.xAxis.setLabelCount(minOf(labels.size, 5))
        binding.lineChart.animateX(1000)
        binding.lineChart.invalidate()
    }

    private fun updateBarChart(list: List<Transaction>) {
        val grouped = groupTransactions(list)
        val labels = grouped.map { it.first }

        // Both lists use the same indexes, so each bucket's received and used bars pair up when
        // grouped.
        val entriesRecv = grouped.mapIndexed { index, pair ->
            BarEntry(index.toFloat(), pair.second.filter { it.isReceived }.sumOf { it.amount }.toFloat())
        }
        val entriesUsed = grouped.mapIndexed { index, pair ->
            BarEntry(index.toFloat(), pair.second.filter { !it.isReceived }.sumOf { it.amount }.toFloat())
        }

        val setRecv = BarDataSet(entriesRecv, "Received")
        setRecv.color = getColor(R.color.green)
        
        val setUsed = BarDataSet(entriesUsed, "Used")
        setUsed.color = getColor(R.color.red)

        val data = BarData(setRecv, setUsed)
        // One group's width is (0.45 + 0.02) * 2 + 0.06 = 1.0, so each bucket fills exactly one x
        // unit, which makes axisMaximum equal to the bucket count.
        val groupSpace = 0.06f
        val barSpace = 0.02f
        val barWidth = 0.45f
        data.barWidth = barWidth
        
        binding.barChart.data = data
        binding.barChart.description.isEnabled = false
        binding.barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        binding.barChart.xAxis.setDrawGridLines(false)
        binding.barChart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        
        if (grouped.isNotEmpty()) {
            // Centred labels sit under each pair of bars rather than at the group's left edge,
            // since groupBars starts the first group at x 0.
            binding.barChart.xAxis.setCenterAxisLabels(true)
            binding.barChart.xAxis.axisMinimum = 0f
            binding.barChart.xAxis.axisMaximum = grouped.size.toFloat()
            binding.barChart.groupBars(0f, groupSpace, barSpace)
        }
        binding.barChart.xAxis.granularity = 1f
        binding.barChart.animateY(1000)
        binding.barChart.invalidate()
    }

    private fun updateCategoryCharts(list: List<Transaction>) {
        // Sums amounts per category separately for received and used transactions; each category
        // becomes one slice.
        val recvGrouped = list.filter { it.isReceived }.groupBy { it.category }.mapValues { it.value.sumOf { t -> t.amount }.toFloat() }
        val usedGrouped = list.filter { !it.isReceived }.groupBy { it.category }.mapValues { it.value.sumOf { t -> t.amount }.toFloat() }

        // These are colour values, not resource ids, so the list overload of setColors takes them
        // directly.
        val colors = ColorTemplate.MATERIAL_COLORS.toList()

        val recvEntries = recvGrouped.map { PieEntry(it.value, it.key) }
        if (recvEntries.isNotEmpty()) {
            val recvSet = PieDataSet(recvEntries, "").apply {
                setColors(colors)
                valueTextColor = Color.WHITE
            }
            binding.catRecvChart.data = PieData(recvSet)
            binding.catRecvChart.description.isEnabled = false
            binding.catRecvChart.centerText = "Income"
            binding.catRecvChart.animateY(1000)
        } else {
            // Clearing the data stops slices from an earlier period from staying on screen when
            // this period has no income.
            binding.catRecvChart.data = null
        }
        binding.catRecvChart.invalidate()

        val usedEntries = usedGrouped.map { PieEntry(it.value, it.key) }
        if (usedEntries.isNotEmpty()) {
            val usedSet = PieDataSet(usedEntries, "").apply {
                // Reversing the palette makes the spending chart start from the other end of the
                // colour list than the income chart.
                setColors(colors.reversed())
                valueTextColor = Color.WHITE
            }
            binding.catUsedChart.data = PieData(usedSet)
            binding.catUsedChart.description.isEnabled = false
            binding.catUsedChart.centerText = "Spending"
            binding.catUsedChart.animateY(1000)
        } else {
            binding.catUsedChart.data = null
        }
        binding.catUsedChart.invalidate()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_logout) {
            // Preferences are cleared before the login screen starts, and finish takes the
            // dashboard off the back stack.
            prefs.clear()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
