/*
 * Parcelable bundle of schedule rows, optionally tied to one sales point id.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ScheduleData(val salesPointId: Int? = null, val schedule: List<ScheduleFieldModel>) : Parcelable
