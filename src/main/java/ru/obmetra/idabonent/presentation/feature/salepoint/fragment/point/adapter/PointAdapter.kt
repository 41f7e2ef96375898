/*
 * Recycler adapter that draws PointFieldModel items through pluggable delegates. For each item it
 * picks the first delegate whose field condition accepts the item's type, and falls back to the
 * default delegate. getItemViewType turns that choice into the delegate's view type number.
 * onCreateViewHolder turns the number back into a delegate, which inflates the binding. Each
 * holder keeps its delegate and binding and passes every bound item to that delegate.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

class PointAdapter(
    private val delegates: List<ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, out ViewBinding>>,
    private val defaultDelegate: ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, out ViewBinding>
) : RecyclerListAdapter<PointFieldModel, PointAdapter.ItemPointViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The order of the list matters because the first match wins. A delegate whose
        // conditionField accepts every type would hide any delegate listed after it.
        val delegate = delegates.firstOrNull { it.conditionField(item.type) }
        return delegate?.type() ?: defaultDelegate.type()
    }


    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // This lookup must land on the same delegate that getItemViewType chose. If two delegates
        // share a type number, the first one listed creates the binding for both.
        val delegate = delegates.firstOrNull { it.conditionType(viewType) } ?: defaultDelegate
        val binding = delegate.binding(parent.context, parent)
        // The delegate produced this binding itself, so it can safely take it back as a plain ViewBinding
        return ItemPointViewHolder(
            delegate as ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ViewBinding>,
            binding
        )
    }


    override fun onBindCustomViewHolder(holder: ItemPointViewHolder, position: Int) {
        holder.populate(getItem(position))
    }

    inner class ItemPointViewHolder(
        private val delegate: ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ViewBinding>,
        private val binding: ViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun populate(item: PointFieldModel) {
            // One delegate instance serves every holder of its type. So this position only
            // reflects the holder bound most recently.
            delegate.position = bindingAdapterPosition
            delegate.holder(binding, item)
        }

    }

}
