/*
 * Saves a phone string alongside a view's superclass state. writeToParcel writes the superclass
 * state and then the phone, and CREATOR reads them back in that same order, so the two must change
 * together.
 */
package ru.obmetra.idabonent.presentation.base.view.phone

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class CustomSavedState : View.BaseSavedState {

    var phone: String? = null

    constructor(parcel: Parcel) : super(parcel)

    constructor(parcelable: Parcelable) : super(parcelable)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(phone)
    }

    companion object CREATOR : Parcelable.Creator<CustomSavedState> {
        override fun createFromParcel(parcel: Parcel): CustomSavedState {
            val state = CustomSavedState(parcel)
            // This read must come after the superclass state that the constructor reads.
            state.phone = parcel.readString()
            return state
        }

        override fun newArray(size: Int): Array<CustomSavedState?> {
            return arrayOfNulls(size)
        }
    }
}
