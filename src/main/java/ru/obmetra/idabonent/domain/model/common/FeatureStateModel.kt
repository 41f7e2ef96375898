/*
 * Bundles per-feature on/off flags with related strings, filter types and an optional problem
 * solution. Because it is Parcelable, it can be written to an Android Parcel, for example inside a
 * Bundle.
 */
package ru.obmetra.idabonent.domain.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeatureStateModel(
    val isEnabledSim: Boolean,
    val isEnabledEsim: Boolean,
    val isEnabledInternet: Boolean,
    val isEnabledIntercom: Boolean,
    val isEnabledIdent: Boolean,
    val isEnabledSalePoint: Boolean,
    val isEnabledSellerSim: Boolean,
    val isEnabledReferrers: Boolean,
    val link: String?,
    val privacy: String,
    val offerUsers: String,
    val distributorPartnerOrderFiltersType: List<FilterTypeModel>,
    val problemSolution: ProblemSolutionModel?,
    val serverSideDocumentRecognition: Boolean
) : Parcelable
