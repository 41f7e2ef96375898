/*
 * Bundles a contact model with coordinates that cannot be null; as a plain class it has no
 * generated equality or copy.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import ru.obmetra.idabonent.domain.model.contact.ContactDataModel

class ConfirmContactDataParam(
    val contact: ContactDataModel,
    val latitude: Double,
    val longitude: Double
)
