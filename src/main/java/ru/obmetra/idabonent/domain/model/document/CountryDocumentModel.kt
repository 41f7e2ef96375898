/*
 * Maps a country code string to a parcelable sealed type: five known codes are singleton objects,
 * and any other string is wrapped in Unknown so the original value is kept.
 */
package ru.obmetra.idabonent.domain.model.document

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CountryDocumentModel(val country: String): Parcelable {
    @Parcelize object CountryRus: CountryDocumentModel("RUS")
    @Parcelize object CountryBlr: CountryDocumentModel("BLR")
    @Parcelize object CountryKaz: CountryDocumentModel("KAZ")
    @Parcelize object CountryKgz: CountryDocumentModel("KGZ")
    @Parcelize object CountryArm: CountryDocumentModel("ARM")
    @Parcelize data class Unknown(val unknown: String = "Unknown"): CountryDocumentModel(unknown)

    companion object {
        /**
         * Matching is exact and case-sensitive, so "rus" becomes Unknown("rus") rather than
         * CountryRus.
         */
        fun typeByCode(country: String) = when (country) {
            CountryRus.country -> CountryRus
            CountryBlr.country -> CountryBlr
            CountryKaz.country -> CountryKaz
            CountryKgz.country -> CountryKgz
            CountryArm.country -> CountryArm
            else -> Unknown(country)
        }
    }
}
