/*
 * Turns a SendValidateDataAction into a validity change for the contact form, which is valid only
 * when address, phone, full name and email are all non-empty and the offer is accepted.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

internal class ValidateContactCollector<T>(
    val collector: FlowCollector<ContactChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any other value type throws ClassCastException here.
        value as ContactAction.SendValidateDataAction
        val isAddressEmpty = value.model.address.isNullOrEmpty()
        val isPhoneEmpty = value.model.phone.isNullOrEmpty()
        val isFullNameEmpty = value.model.fullName.isNullOrEmpty()
        val isEmailEmpty = value.model.email.isNullOrEmpty()
        val isAcceptOffer = value.model.isAcceptOffer
        // For example, four filled fields with isAcceptOffer false give NonValidateContactChange,
        // and a blank string still counts as filled because only null or empty fails.
        val data: ContactChange =
            if (isAddressEmpty || isPhoneEmpty ||
                isFullNameEmpty || isEmailEmpty ||
                !isAcceptOffer
            ) {
                ContactChange.NonValidateContactChange
            } else {
                ContactChange.ValidateContactChange
            }
        collector.emit(data)
    }
}
