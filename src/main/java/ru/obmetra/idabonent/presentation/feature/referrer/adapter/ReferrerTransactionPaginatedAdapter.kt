/*
 * Shows referrer transactions that the Paging library loads page by page, reusing the row view
 * holder of the plain list adapter.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import ru.obmetra.idabonent.databinding.ItemReferrerTransactionViewBinding
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionModel

class ReferrerTransactionPaginatedAdapter :
	PagingDataAdapter<TransactionModel, ItemReferrerTransactionViewHolder>(DIFF_CALLBACK) {

	override fun onBindViewHolder(holder: ItemReferrerTransactionViewHolder, position: Int) {
		// getItem yields null for a position whose page has not loaded yet, and that row stays
		// unbound until data arrives.
		getItem(position)?.let { holder.populate(it) }
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): ItemReferrerTransactionViewHolder {
		val binding = ItemReferrerTransactionViewBinding.inflate(
			LayoutInflater.from(parent.context), parent, false
		)
		return ItemReferrerTransactionViewHolder(binding)
	}

	companion object {
		/**
		 * Rows are matched by transactionId, and their contents are compared with equals. The same
		 * id with a changed field is therefore redrawn in place rather than treated as a new row.
		 */
		private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TransactionModel>() {
			override fun areContentsTheSame(
				oldItem: TransactionModel,
				newItem: TransactionModel
			) = oldItem == newItem

			override fun areItemsTheSame(
				oldItem: TransactionModel,
				newItem: TransactionModel
			) = oldItem.transactionId == newItem.transactionId
		}
	}
}
