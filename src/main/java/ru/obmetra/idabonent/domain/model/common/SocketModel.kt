/*
 * Parcelable pair of event and room hashes, passable through Android Parcels.
 */
package ru.obmetra.idabonent.domain.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocketModel(val eventHash: String, val roomHash: String) : Parcelable
