/*
 * Supplies what `BaseFilterAdapter` needs for each row: the binding, how to fill it, and whether
 * it matches a query.
 */
package ru.obmetra.idabonent.presentation.base.adapter.filter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

interface BaseFilterDelegate<M, B : ViewBinding> {

    fun populate(binding: B, model: M, isLast: Boolean)

    /**
     * This runs off the main thread while filtering.
     */
    fun filterPredicate(model: M, query: String): Boolean

    fun getBinding(inflater: LayoutInflater, parent: ViewGroup): B

}
