/*
 * A click listener that builds a Date from the time picker's hour and minute and passes it to the
 * callback.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.view.View
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar
import java.util.Date

class TimePickerClickListener(
    private val function: (Date) -> Unit,
    private val picker: MaterialTimePicker
) : View.OnClickListener {
    override fun onClick(view: View) {
        val date: Date = Calendar.getInstance().apply {
            // clear() resets every field, so the date part stays at the calendar's epoch origin in
            // the default time zone; for example, hour 14 and minute 5 give 14:05 on that day.
            clear()
            set(Calendar.HOUR_OF_DAY, picker.hour)
            set(Calendar.MINUTE, picker.minute)
        }.time
        function.invoke(date)
    }
}
