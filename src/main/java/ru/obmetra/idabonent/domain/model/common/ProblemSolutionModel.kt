/*
 * Parcelable pair of request and success texts, so it can pass through Android Parcels.
 */
package ru.obmetra.idabonent.domain.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProblemSolutionModel(val requestText: String, val successText: String) : Parcelable
