/*
 * Builds the full activation model from a card activation response. It joins the results of the
 * service, flow, user, operator, payment, socket and seller-agent mappers, each created anew per
 * call. It also picks the card state, falling back to the service flags when the response has no
 * state id.
 */
package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.mapper.CardMapper
import ru.obmetra.idabonent.domain.mapper.activation.UserMapperImpl
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel

class CardMapperImpl : CardMapper {

    override fun map(input: Activation): ActivationModel {
        val data = input.data
        // Mapped before the state because the fallback reads its inFinalState and
        // hasDeclineReason; typeCardState can therefore differ from the STATE_NEW fallback that
        // CardFlowMapperImpl uses.
        val service = CardServiceMapperImpl().map(input)
        // неизвестный статус выводится из признаков сервиса
        val state = data?.activationStateId?.let { CardStateModel.valueBy(it) }
            ?: when {
                // Example: a final state with a non-blank decline reason gives DECLINE, a final
                // state without one gives CONFIRMED, and a state that is not final gives NEW.
                service.inFinalState && service.hasDeclineReason -> CardStateModel.STATE_DECLINE
                service.inFinalState -> CardStateModel.STATE_CONFIRMED
                else -> CardStateModel.STATE_NEW
            }

        return ActivationModel(
            id = data?.activationId ?: 0,
            typeCardState = state,
            titleState = data?.state?.title ?: "",
            progressState = data?.state?.progress ?: 0f,
            flow = CardFlowMapperImpl().map(input),
            user = UserMapperImpl().map(data?.user),
            operator = CardOperatorMapperImpl().map(input),
            mobileIdAuthUrl = data?.mobileIdData?.authUrl ?: "",
            service = service,
            payment = CardPaymentMapperImpl().map(input),
            socket = CardSocketMapperImpl().map(input),
            missingFields = data?.missingFields ?: emptyList(),
            sellerAgent = SellerAgentMapperImpl().map(data?.sellerAgent)
        )
    }
}
