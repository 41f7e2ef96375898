/*
 * Unpacks phone, email, latitude and longitude from the param and passes them to createActivation
 * in that order. No values are validated here, and the repository's result is returned as is.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmEmailOrPhoneUseCase
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmEmailOrPhoneParam

class CreateActivationInteractor(private val repository: CardRepository) :
    ConfirmEmailOrPhoneUseCase {
    override fun execute(param: ConfirmEmailOrPhoneParam) =
        with(param) { repository.createActivation(phone, email, latitude, longitude) }
}
