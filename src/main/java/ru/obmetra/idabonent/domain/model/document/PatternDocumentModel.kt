/*
 * Names the supported document patterns as parcelable singletons, each with a pattern string and a
 * numeric idType; fromId turns a numeric id back into its pattern.
 */
package ru.obmetra.idabonent.domain.model.document

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PatternDocumentModel(
        val pattern: String,
        val idType: Int
) : Parcelable {

    @Parcelize
    object Mrz : PatternDocumentModel("MRZ", 1000)

    @Parcelize
    object Text : PatternDocumentModel("Text", 0)

    @Parcelize
    object PassportRU : PatternDocumentModel("Passport_RU", 1)

    @Parcelize
    object PassportBY : PatternDocumentModel("Passport_BY", 10)

    @Parcelize
    object IdKZ : PatternDocumentModel("ID_KZ", 11)

    @Parcelize
    object IdKG : PatternDocumentModel("ID_KG", 12)

    @Parcelize
    object IdAM : PatternDocumentModel("ID_AM", 13)

    companion object {
        /**
         * Matches id against each idType in turn; any id with no match, including 0 and unknown
         * values such as 2, yields Text, so the result is never null.
         */
        fun fromId(id: Int): PatternDocumentModel {
            return when (id) {
                Mrz.idType -> Mrz
                PassportRU.idType -> PassportRU
                PassportBY.idType -> PassportBY
                IdKZ.idType -> IdKZ
                IdKG.idType -> IdKG
                IdAM.idType -> IdAM
                else -> Text
            }
        }
    }
}
