/*
 * Shows a RecyclerView list that can be narrowed by a text query. It keeps two lists:
 * `originalData` is the full set, and `data` is what is displayed. Row inflation, row filling and
 * query matching are all delegated to `D`. Android's `Filter` computes matches off the main
 * thread, then `publishResults` swaps `data`, reports whether the result is empty and redraws
 * everything.
 */
package ru.obmetra.idabonent.presentation.base.adapter.filter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce

@ExperimentalCoroutinesApi
@FlowPreview
abstract class BaseFilterAdapter<M, B : ViewBinding, D : BaseFilterDelegate<M, B>>(
    protected val delegate: D
) : RecyclerListAdapter<M, BaseFilterAdapter<M, B, D>.ItemBaseViewHolder>(), Filterable {

    /**
     * The unfiltered source that every query is matched against.
     */
    var originalData = mutableListOf<M>()

    /**
     * Created on first use and then reused, so `filter` and `releaseFilter` share one instance.
     */
    private var cachedFilter: BaseFilter? = null

    private var actionClick: ((M) -> Unit)? = null

    private var actionIsEmpty: ((Boolean) -> Unit)? = null

    fun setActionClick(actionClick: (M) -> Unit) {
        this.actionClick = actionClick
    }

    fun setActions(actionIsEmpty: ((Boolean) -> Unit)? = null, actionClick: (M) -> Unit) {
        this.actionClick = actionClick
        this.actionIsEmpty = actionIsEmpty
    }

    /**
     * Keeps a copy as the filter source before the base class stores the items for display.
     */
    override fun addAll(items: MutableList<out M>): Boolean {
        originalData = items.toMutableList()
        return super.addAll(items)
    }

    fun filter(query: String) {
        filter.filter(query)
    }

    override fun getFilter(): Filter {
        return cachedFilter ?: BaseFilter().also {
            this.cachedFilter = it
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = delegate.getBinding(inflater, parent)
        return ItemBaseViewHolder(binding)
    }

    override fun onBindCustomViewHolder(holder: ItemBaseViewHolder, position: Int) {
        // The flag marks the final row, for example position 4 of 5 items.
        holder.populate(getItem(position), (position + 1) == itemCount)
    }

    /**
     * A null query makes `performFiltering` return `originalData`, which brings back the full
     * list.
     */
    fun releaseFilter() {
        filter.filter(null)
    }

    /**
     * Resets both lists, so the next query searches `newList`.
     */
    fun updateItems(newList: List<M>) {
        originalData = newList.toMutableList()
        data = newList.toMutableList()
    }

    inner class ItemBaseViewHolder constructor(private val binding: B) : RecyclerView.ViewHolder(binding.root) {

        fun populate(item: M, isLast: Boolean) {
            delegate.populate(binding, item, isLast)
            // The listener is attached on every bind, so it always captures the item currently
            // bound to that holder.
            actionClick?.let { action ->
                binding.root.onClickedDebounce { action.invoke(item) }
            }
        }

    }

    inner class BaseFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            // An empty or null query skips the predicate and shows everything.
            if (charSequence.isNullOrEmpty()) {
                filterResults.values = originalData
            } else {
                val resultList = ArrayList<M>()
                originalData.forEach {
                    // With originalData [a, b, c], if only b passes the predicate, the display
                    // becomes [b].
                    if (delegate.filterPredicate(it, charSequence.toString())) {
                        resultList.add(it)
                    }
                }
                filterResults.values = resultList
            }
            return filterResults
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            data = filterResults.values as ArrayList<M>
            // Called after `data` is replaced, so the callback sees the filtered size, which lets
            // callers show an empty state.
            actionIsEmpty?.invoke(data.isEmpty())
            notifyDataSetChanged()
        }
    }
}
