/*
 * Lists address search results in a RecyclerView, showing each SearchAddressModel as a row with
 * the suggestion on the first line and region plus country on the second. The base
 * RecyclerListAdapter supplies items by position to onBindCustomViewHolder, which hands them to
 * the holder's populate, and a tap on a row passes that model to the setActionItemClick callback.
 */
package ru.obmetra.idabonent.presentation.base.view.text.address

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemFindAddressViewBinding
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter

class FindAddressAdapter : RecyclerListAdapter<SearchAddressModel, FindAddressAdapter.ItemFindAddressViewHolder>() {

    /**
     * Null until setActionItemClick is called, so taps before then do nothing.
     */
    private var actionItemClick: ((SearchAddressModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemFindAddressViewHolder {
        val binding = ItemFindAddressViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemFindAddressViewHolder(binding)
    }

    override fun onBindCustomViewHolder(holder: ItemFindAddressViewHolder, position: Int) {
        holder.populate(getItem(position))
    }

    fun setActionItemClick(actionItemClick: (SearchAddressModel) -> Unit) {
        this.actionItemClick = actionItemClick
    }

    inner class ItemFindAddressViewHolder(val binding: ItemFindAddressViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun populate(item: SearchAddressModel) {
            binding.apply {
                itemAddressText1.text = item.suggestion
                // Joins region then country with a comma, e.g. region "A" and country "B" show as
                // "A, B".
                itemAddressText2.text = "%s, %s".format(item.nameRegion, item.nameCountry)
                // The listener is set again on every bind, so a recycled row reports the item it
                // now shows.
                root.setOnClickListener {
                    actionItemClick?.invoke(item)
                }
            }
        }
    }
}
