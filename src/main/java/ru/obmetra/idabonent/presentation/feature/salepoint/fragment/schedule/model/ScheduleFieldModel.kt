/*
 * Parcelable, mutable schedule row: name, type, start and end times, and a work flag.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date
import ru.obmetra.idabonent.presentation.utils.extensions.timeHHMMFormat

/**
 * getStringFormat uses only name and the two times; type and isWork are not shown.
 */
@Parcelize
class ScheduleFieldModel(var name: String, var type: String, var startTime: Date, var endTime: Date, var isWork: Boolean = false) : Parcelable {

    /**
     * One schedule line, e.g. "Mon 10:00-20:00".
     */
    fun getStringFormat(): String = "$name ${startTime.timeHHMMFormat()}-${endTime.timeHHMMFormat()}"
}
