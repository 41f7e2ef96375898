/*
 * Parcelable operator record that Android components can pass to each other, with a nested option
 * type that can be selected.
 */
package ru.obmetra.idabonent.domain.model.operator

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OperatorModel(
    val id: Int,
    val title: String,
    val logoUrl: String,
    val bodyDeclineReason: String,
    val bodyForSignature: String
) : Parcelable {

    /**
     * isChecked is the only var in this file, so an option's selection can change in place while
     * body and description stay fixed.
     */
    @Parcelize
    data class OptionModel(
        var isChecked: Boolean,
        val body: String,
        val description: String
    ) : Parcelable

}
