package ru.obmetra.idabonent.presentation.base.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter over [data]. Subclasses create their holders and bind them in
 * [onBindCustomViewHolder], which gets the holder already cast to [VH].
 */
abstract class RecyclerListAdapter<M, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The shown items. Assigning it does not notify the list; the callers that assign it dispatch
     * the change themselves.
     */
    var data: List<M> = mutableListOf()

    val currentList: List<M>
        get() = data

    abstract fun onBindCustomViewHolder(holder: VH, position: Int)

    override fun getItemCount(): Int = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindCustomViewHolder(holder as VH, position)
    }

    fun getItem(position: Int): M = data[position]

    /**
     * Appends [items] after the current ones; true when something was added.
     */
    open fun addAll(items: MutableList<out M>): Boolean {
        if (items.isEmpty()) return false
        val start = data.size
        data = data + items
        notifyItemRangeInserted(start, items.size)
        return true
    }

    @JvmName("addAllList")
    fun addAll(collectionItems: List<M>): Boolean = addAll(collectionItems.toMutableList())

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        data = mutableListOf()
        notifyDataSetChanged()
    }

    /**
     * Replaces the items and redraws the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun submitList(list: List<M>) {
        data = list.toMutableList()
        notifyDataSetChanged()
    }

    fun setItems(list: List<M>) = submitList(list)

    /**
     * Redraws every row, for items changed in place.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList() {
        notifyDataSetChanged()
    }
}
