package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Properties are mutable vars; isWork is false unless passed explicitly.
 */
@Parcelize
class ScheduleFieldModel(var name: String, var type: String, var startTime: Date, var endTime: Date, var isWork: Boolean = false) : Parcelable
