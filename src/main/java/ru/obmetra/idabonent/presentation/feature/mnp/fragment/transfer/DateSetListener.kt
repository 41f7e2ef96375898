/*
 * Takes the day picked in the transfer-date dialog, stores it in the shared calendar and writes
 * it, formatted, into the fragment's date text field.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer

import android.app.DatePickerDialog
import android.widget.DatePicker

import java.util.Calendar

import ru.obmetra.idabonent.presentation.utils.extensions.dateDMYFormat

class DateSetListener(
    private val calendar: Calendar,
    private val fragment: MnpTransferDateFragment
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker, year: Int, month: Int, day: Int) {
        calendar[Calendar.YEAR] = year
        // DatePicker and Calendar both count months from zero, so no shift is needed.
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day

        fragment.binding.mnpImplementTransferDateTextView.text = calendar.time.dateDMYFormat()
    }
}
