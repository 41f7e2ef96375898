/*
 * A company id, title and flag file URL, made Parcelable so it can travel in a Bundle or Intent.
 */
package ru.obmetra.idabonent.domain.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompanyModel(
  val id: Int,
  val title: String,
  val flagUrlFile: String
) : Parcelable
