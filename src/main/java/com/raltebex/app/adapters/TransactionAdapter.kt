/*
 * Displays a list of Transaction records in a RecyclerView, inflating one item layout per row.
 * ListAdapter runs TransactionDiffCallback on each submitted list. It matches rows by id and
 * rebinds only the rows whose contents changed. Each bind fills in the description, date and
 * capitalised category. Received transactions then get green, a plus sign and a down arrow, and
 * all others get red, a minus sign and an up arrow.
 */
package com.raltebex.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raltebex.app.R
import com.raltebex.app.databinding.ItemTransactionBinding
import com.raltebex.app.models.Transaction
import com.raltebex.app.utils.FormattingUtils

class TransactionAdapter : ListAdapter<Transaction, TransactionAdapter.TransactionViewHolder>(TransactionDiffCallback()) {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val binding = ItemTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TransactionViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
    
    class TransactionViewHolder(private val binding: ItemTransactionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(transaction: Transaction) {
            binding.tvDesc.text = transaction.description
            binding.tvAmount.text = FormattingUtils.formatCurrency(transaction.amount)
            binding.tvDate.text = FormattingUtils.formatDate(transaction.date)
            // Only the first character is uppercased, so "food" shows as "Food", and an empty
            // category stays empty.
            binding.tvCategory.text = transaction.category.replaceFirstChar { it.uppercase() }
            
            // Only type "received" gets green; every other type, including an empty one, is shown
            // in red.
            val color = if (transaction.isReceived) R.color.green else R.color.red
            val colorValue = ContextCompat.getColor(binding.root.context, color)
            binding.tvAmount.setTextColor(colorValue)
            
            val sign = if (transaction.isReceived) "+" else "-"
            // The sign and a space go before the formatted amount, for example "+ " for a received
            // transaction.
            binding.tvAmount.text = "$sign ${FormattingUtils.formatCurrency(transaction.amount)}"
            
            val icon = if (transaction.isReceived) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up
            binding.ivType.setImageResource(icon)
            // The arrow is tinted with the same resolved colour as the amount text.
            binding.ivType.setColorFilter(colorValue)
        }
    }
    
    class TransactionDiffCallback : DiffUtil.ItemCallback<Transaction>() {
        /**
         * Rows count as the same item when their ids match, even if other fields differ.
         */
        override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction): Boolean = oldItem.id == newItem.id
        /**
         * Data class equality compares every constructor property, so a change to any field
         * rebinds the row.
         */
        override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction): Boolean = oldItem == newItem
    }
}
