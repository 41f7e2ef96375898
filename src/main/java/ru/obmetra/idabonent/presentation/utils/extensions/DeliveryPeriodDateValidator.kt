/*
 * A date picker constraint that enables only days from periodDate through maxPeriodDate inclusive;
 * with 100 and 200, dates 100 and 200 pass and 201 fails.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import kotlinx.parcelize.Parcelize

@Parcelize
class DeliveryPeriodDateValidator(
    val periodDate: Long,
    val maxPeriodDate: Long
) : CalendarConstraints.DateValidator {
    override fun isValid(date: Long): Boolean {
        return date <= maxPeriodDate && periodDate <= date
    }
}
