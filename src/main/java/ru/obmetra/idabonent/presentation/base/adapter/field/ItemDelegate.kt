/*
 * Describes one row kind in a multi-type list. It matches a row either by its field or by its
 * view-type int, creates that row's binding and fills it from a model.
 */
package ru.obmetra.idabonent.presentation.base.adapter.field

import android.content.Context
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

interface ItemDelegate<in M, in T, B : ViewBinding> {

    /**
     * Supported ViewType
     */
    fun type(): Int

    fun conditionField(input: T): Boolean

    fun conditionType(input: Int): Boolean

    fun binding(context: Context, parent: ViewGroup): B

    fun holder(binding: B, model: M)

    var position: Int

    companion object {
        /**
         * Marks that no position has been assigned yet.
         */
        const val NO_POSITION: Int = -1
    }
}
