/*
 * Pairs a FieldDocumentModel type with its text in a mutable parcelable holder; text falls back to
 * DEFAULT_TEXT when omitted.
 */
package ru.obmetra.idabonent.domain.model.document

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FieldOutModel(
        var type: FieldDocumentModel,
        var text: String = DEFAULT_TEXT
) : Parcelable {

    companion object {
        const val DEFAULT_TEXT: String = ""
    }

}
