/*
 * Binds one referrer transaction to a card row. It sets the type title, the formatted date and the
 * amount with a rouble sign, and it picks a reward or withdraw colour scheme from the sign of the
 * amount.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemReferrerTransactionViewBinding
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionModel
import ru.obmetra.idabonent.presentation.utils.extensions.stringBy
import ru.obmetra.idabonent.presentation.utils.extensions.dateTimeDMYHMSFormat
import ru.obmetra.idabonent.presentation.utils.extensions.toDate
import ru.obmetra.idabonent.presentation.utils.extensions.costFormat

class ItemReferrerTransactionViewHolder(val binding: ItemReferrerTransactionViewBinding) :
	RecyclerView.ViewHolder(binding.root) {

	fun populate(item: TransactionModel) = with(binding) {
		referrerTransactionTitle.setText(item.transactionType.title)
		// A null createDate leaves the text null, which the TextView shows as empty.
		referrerTransactionDate.text = item.createDate?.toDate()?.dateTimeDMYHMSFormat()
		referrerTransactionSum.text = item.value.costFormat(stringBy(R.string.symbol_rouble))

		// Zero counts as a reward: 0 and 150 get reward colours, while -150 gets withdraw colours.
		// Both branches set the text and card colours, so a recycled holder never keeps the
		// previous item's scheme.
		if (item.value >= 0) {
			referrerTransactionSum.setTextColor(ContextCompat.getColor(root.context, R.color.color_sum_reward))
			root.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.color_reward))
		} else {
			referrerTransactionSum.setTextColor(ContextCompat.getColor(root.context, R.color.color_sum_withdraw))
			root.setCardBackgroundColor(ContextCompat.getColor(root.context, R.color.color_withdraw))
		}
	}
}
