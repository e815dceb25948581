/*
 * Mirrors two Firebase Realtime Database nodes into LiveData: the transaction list and the summary
 * object. Init attaches both listeners, so building the view model starts the subscriptions. Each
 * change rebuilds the whole value rather than patching it. Firebase delivers these callbacks on
 * the main thread, so value is assigned directly.
 */
package com.raltebex.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raltebex.app.models.Summary
import com.raltebex.app.models.Transaction
import com.raltebex.app.utils.Constants
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class TransactionViewModel : ViewModel() {

    private val db      = FirebaseDatabase.getInstance()
    private val txRef   = db.getReference(Constants.DB_TRANSACTIONS)
    private val sumRef  = db.getReference(Constants.DB_SUMMARY)

    private val _transactions = MutableLiveData<List<Transaction>>()
    val transactions: LiveData<List<Transaction>> = _transactions

    private val _summary = MutableLiveData<Summary>()
    val summary: LiveData<Summary> = _summary

    /**
     * These are assigned during init and read in onCleared, so the listen functions must keep
     * assigning them.
     */
    private lateinit var txListener: ValueEventListener
    private lateinit var sumListener: ValueEventListener

    // ----------------------------------------------------
    // Init — attach real-time listeners via ValueEventListener
    // ----------------------------------------------------
    init {
        listenForTransactions()
        listenForSummary()
    }

    private fun listenForTransactions() {
        // Children arrive sorted ascending by their date field, and snapshot.children iterates
        // them in that order.
        txListener = txRef.orderByChild("date").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val list = mutableListOf<Transaction>()
                for (child in snapshot.children) {
                    // Entries that read as null are skipped.
                    val tx = child.getValue(Transaction::class.java)
                    if (tx != null) {
                        // The node key is not part of the stored object, so it is copied into id.
                        tx.id = child.key ?: ""
                        list.add(tx)
                    }
                }
                // Newest first
                _transactions.value = list.reversed()
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    private fun listenForSummary() {
        sumListener = sumRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing summary node reads as null and becomes a default Summary(), so
                // observers never receive null.
                _summary.value = snapshot.getValue(Summary::class.java) ?: Summary()
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    // The listeners hold this view model, so they are removed once it is cleared.
    override fun onCleared() {
        // orderByChild builds a new query on the same path and ordering as the one subscribed, and
        // removal uses that match to find txListener.
        txRef.orderByChild("date").removeEventListener(txListener)
        sumRef.removeEventListener(sumListener)
    }
}
