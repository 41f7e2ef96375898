/*
 * Reads the payment title and price of a card activation into a PaymentModel. If the data or
 * either value is missing, the EMPTY_TITLE or EMPTY_PRICE constant of PaymentModel is used
 * instead.
 */
package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class CardPaymentMapperImpl : Mapper<Activation, ActivationModel.PaymentModel> {
    override fun map(input: Activation): ActivationModel.PaymentModel = ActivationModel.PaymentModel(
        title = input.data?.paymentTitle ?: ActivationModel.PaymentModel.EMPTY_TITLE,
        price = input.data?.paymentPrice ?: ActivationModel.PaymentModel.EMPTY_PRICE
    )
}
