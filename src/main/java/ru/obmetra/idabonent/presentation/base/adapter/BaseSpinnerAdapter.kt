/*
 * Binds a fixed list to a spinner. It uses a single `populate` hook for both the closed view and
 * the drop-down rows, so subclasses only supply the two views and the binding logic.
 */
package ru.obmetra.idabonent.presentation.base.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class BaseSpinnerAdapter<V : View, T>(private val data: List<T>) : BaseAdapter() {

    abstract val dropDownView: V

    /**
     * Used for the closed spinner, while `dropDownView` serves the open list.
     */
    abstract val view: V

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): T {
        return data[position]
    }

    /**
     * The id is just the index, so it is only stable while the list stays unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val dropDownView = this.view
        val item = getItem(position)
        // A recycled view is reused when one is passed in. The cast below relies on recycled views
        // being ones this adapter returned earlier.
        val mView = convertView ?: dropDownView
        @Suppress("UNCHECKED_CAST")
        populate(mView as V, item)
        return mView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val dropDownView = dropDownView
        val item = getItem(position)
        val mDropDownView = convertView ?: dropDownView
        @Suppress("UNCHECKED_CAST")
        populate(mDropDownView as V, item)
        return mDropDownView
    }

    abstract fun populate(view: V, item: T)
}
