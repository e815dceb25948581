/*
 * Collects a transaction from a form, writes it under the transactions node of Firebase Realtime
 * Database, and then rebuilds the summary node from every stored transaction. onCreate inflates
 * the binding and calls setupUI, which wires the category spinner, a date picker that updates
 * selectedDate, and a save button. The save handler validates the input and passes a Transaction
 * to saveToFirebase, whose success listener calls updateSummaryData and then closes the screen.
 * The summary is recomputed by reading the whole transactions node rather than by adjusting stored
 * totals.
 */
package com.raltebex.app.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.raltebex.app.databinding.ActivityAddTransactionBinding
import com.raltebex.app.models.Summary
import com.raltebex.app.models.Transaction
import com.raltebex.app.utils.Constants
import com.raltebex.app.utils.FormattingUtils
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import java.util.Calendar

class AddTransactionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddTransactionBinding
    private val db = FirebaseDatabase.getInstance()
    /**
     * Defaults to the current moment, so a transaction saved without opening the picker is dated
     * now.
     */
    private var selectedDate: Long = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddTransactionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    private fun setupUI() {
        // Populate spinner with both received and used categories
        val allCategories = Constants.RECV_CATEGORIES + Constants.USED_CATEGORIES
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, allCategories)
        binding.spinnerCategory.adapter = adapter

        // Date Picker
        binding.tvDate.text = FormattingUtils.formatDate(selectedDate)
        binding.btnDatePicker.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The dialog always opens on today's date. The month it reports is zero-based, which
            // matches what Calendar.set expects, and the time of day stays at the moment the
            // button was clicked.
            DatePickerDialog(this, { _, year, month, day ->
                calendar.set(year, month, day)
                selectedDate = calendar.timeInMillis
                binding.tvDate.text = FormattingUtils.formatDate(selectedDate)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        // Save Button
        binding.btnSave.setOnClickListener {
            val desc = binding.etDesc.text.toString()
            // Text that is not a whole number becomes 0, which the check below then rejects along
            // with negative amounts.
            val amount = binding.etAmount.text.toString().toLongOrNull() ?: 0L
            val type = if (binding.rbReceived.isChecked) "received" else "used"
            val category = binding.spinnerCategory.selectedItem.toString()

            if (desc.isEmpty() || amount <= 0) {
                Toast.makeText(this, "Please enter all details", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val newTransaction = Transaction(
                id = "",
                amount = amount,
                type = type,
                category = category,
                description = desc,
                addedBy = "",
                date = selectedDate,
                timestamp = 0 // Will be set by Firebase
            )

            saveToFirebase(newTransaction)
        }
    }

    private fun saveToFirebase(tx: Transaction) {
        val ref = db.getReference(Constants.DB_TRANSACTIONS)
        // push generates a new unique child key, and if no key comes back nothing is saved.
        val key = ref.push().key ?: return

        // Only these keys are stored: the generated key stands in for the id, addedBy is not
        // written, and the server fills in the timestamp.
        val txData = hashMapOf(
            "amount" to tx.amount,
            "type" to tx.type,
            "category" to tx.category,
            "description" to tx.description,
            "date" to tx.date,
            "timestamp" to ServerValue.TIMESTAMP,
            "status" to "completed"
        )

        ref.child(key).setValue(txData).addOnSuccessListener {
            // The summary is rebuilt only after the write succeeds, so the read can include the
            // new transaction.
            updateSummaryData()
            Toast.makeText(this, "Transaction Added", Toast.LENGTH_SHORT).show()
            finish()
        }.addOnFailureListener {
            Toast.makeText(this, "Failed to add", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateSummaryData() {
        // Recompute the summary node from all stored transactions
        val txRef = db.getReference(Constants.DB_TRANSACTIONS)
        val summaryRef = db.getReference(Constants.DB_SUMMARY)

        txRef.get().addOnSuccessListener { snapshot ->
            var totalRecv = 0L
            var totalUsed = 0L
            var count = 0

            // Any entry whose type is not "received", including one with no type, counts as used,
            // and an amount that is not a Long counts as 0. For example, entries of 500 received
            // and 200 used give totals of 500 and 200, a balance of 300 and a count of 2.
            snapshot.children.forEach { child ->
                val type = child.child("type").value as? String
                val amount = child.child("amount").value as? Long ?: 0L
                if (type == "received") totalRecv += amount else totalUsed += amount
                count++
            }

            summaryRef.setValue(Summary(totalRecv, totalUsed, totalRecv - totalUsed, count, System.currentTimeMillis()))
        }
    }
}
