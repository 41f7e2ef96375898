/*
 * Forwards the date picker's confirmed selection, given in UTC milliseconds, to the supplied
 * callback for every classId value.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

class DatePickerPositiveButtonListener(
    private val classId: Int,
    private val function: (Long) -> Unit
) :
    MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long) {
        when (classId) {
            0 -> function.invoke(selection)
            else -> function.invoke(selection)
        }
    }
}
