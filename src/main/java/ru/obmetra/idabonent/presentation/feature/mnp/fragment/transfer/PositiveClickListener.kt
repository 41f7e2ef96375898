package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer

import android.app.DatePickerDialog
import android.content.DialogInterface

// Forwards the positive click to the dialog so its date-set listener fires
class PositiveClickListener(private val dialog: DatePickerDialog) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Makes the dialog run its date-set listener with the picker's current date.
        dialog.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE)
        dialogInterface.dismiss()
    }
}
