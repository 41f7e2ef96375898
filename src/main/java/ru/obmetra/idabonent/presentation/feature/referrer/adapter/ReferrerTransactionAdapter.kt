/*
 * Feeds a plain, non-paged list of referrer transactions to a RecyclerView, building each row with
 * the shared transaction view holder.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemReferrerTransactionViewBinding
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter

class ReferrerTransactionAdapter :
	RecyclerListAdapter<TransactionModel, ItemReferrerTransactionViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		// Inflating with attachToParent false lets the RecyclerView add the row itself, while the
		// layout params still come from the parent.
		val binding = ItemReferrerTransactionViewBinding.inflate(layoutInflater, parent, false)

		return ItemReferrerTransactionViewHolder(binding)
	}

	override fun onBindCustomViewHolder(
		holder: ItemReferrerTransactionViewHolder, position: Int
	) {
		holder.populate(getItem(position))
	}
}
