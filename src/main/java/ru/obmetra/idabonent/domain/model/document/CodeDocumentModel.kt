/*
 * Maps a document code string to a parcelable sealed type, with known codes as singleton objects
 * and any other string kept in Other.
 */
package ru.obmetra.idabonent.domain.model.document

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CodeDocumentModel(val code: String): Parcelable {
    @Parcelize object CodeID: CodeDocumentModel("ID")
    @Parcelize object CodeI: CodeDocumentModel("I<")
    @Parcelize object CodePN: CodeDocumentModel("PN")
    @Parcelize object CodeP: CodeDocumentModel("P<")
    @Parcelize data class Other(val other: String = "Other"): CodeDocumentModel(other)

    companion object {
        /**
         * Matches each known code exactly and case-sensitively; any unmatched text becomes Other
         * carrying that text, so "Other" appears only when Other is built with no argument.
         */
        fun typeByCode(text: String) = when (text) {
            CodeID.code -> CodeID
            CodeI.code -> CodeI
            CodePN.code -> CodePN
            CodeP.code -> CodeP
            else -> Other(text)
        }
    }
}
