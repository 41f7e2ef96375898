/*
 * Closes the dialog through cancel() on the negative button, so no date is applied.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer

import android.content.DialogInterface

class NegativeClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }
}
