/*
 * Renders history records as rows, each showing a formatted title, a state label and up to two
 * buttons that open linked files. onCreateViewHolder inflates a fresh binding per holder, and
 * onBindCustomViewHolder passes populate the item plus whether it is the final row. An empty URL
 * hides its button, and a non-empty one gets a click listener that hands the URL to an ACTION_VIEW
 * intent.
 */
package ru.obmetra.idabonent.presentation.feature.history.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemHistoryViewBinding
import ru.obmetra.idabonent.domain.model.common.HistoryModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.stringBy

class HistoryAdapter : RecyclerListAdapter<HistoryModel, HistoryAdapter.ItemHistoryModelViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemHistoryViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemHistoryModelViewHolder(binding)
    }

    override fun onBindCustomViewHolder(holder: ItemHistoryModelViewHolder, position: Int) {
        // With itemCount 3, position 2 gives 3 == 3, so only the last row is flagged.
        holder.populate(getItem(position), position + 1 == itemCount)
    }

    inner class ItemHistoryModelViewHolder(val binding: ItemHistoryViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun populate(item: HistoryModel, isLast: Boolean) = with(binding) {
            itemHistoryTitleView.text = stringBy(R.string.card_history_title).format(item.idBarcode)
            itemHistoryStateView.text = item.stateTitle

            item.urlContractFile.let {
                // The listener is attached only when the URL is non-empty; otherwise the view is
                // GONE and receives no clicks.
                itemHistoryContractView.visibility = if (it.isEmpty()) View.GONE else {
                    itemHistoryContractView.setOnClickListener { _ ->
                        itemHistoryContractView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                    View.VISIBLE
                }
            }

            item.urlMnpFile.let {
                itemHistoryRequestView.visibility = if (it.isEmpty()) View.GONE else {
                    itemHistoryRequestView.setOnClickListener { _ ->
                        itemHistoryRequestView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    }
                    View.VISIBLE
                }
            }

            // Every row but the last shows its divider.
            itemHistoryDividerView.visibility = if (!isLast) View.VISIBLE else View.GONE
        }
    }
}
