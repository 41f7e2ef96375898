/*
 * Assembles a full ActivationModel for a service activation by running several Service sub-mappers
 * over the same input and reusing UserMapperImpl for the user. The card-only parts (payment,
 * mobile ID URL, missing fields) are filled with empty values.
 */
package ru.obmetra.idabonent.domain.mapper.activation.service

import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.mapper.ServiceMapper
import ru.obmetra.idabonent.domain.mapper.activation.UserMapperImpl
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel
import ru.obmetra.idabonent.domain.model.common.SocketModel

/**
 * Builds a service activation; an unknown state id is derived from the final-state and decline
 * flags, as for card activations.
 */
class ServiceMapperImpl : ServiceMapper {
    override fun map(input: Service): ActivationModel {
        // This is mapped first because its inFinalState and hasDeclineReason flags drive the state
        // fallback below. The same result is then stored in the model as service.
        val service = ServiceServiceMapperImpl().map(input)
        // For example, with idState null, inFinalState true and hasDeclineReason false, the state
        // becomes STATE_CONFIRMED.
        val state = input.idState?.let { ServiceStateModel.valueBy(it) }
            ?: when {
                // This branch must come before the plain inFinalState branch. Otherwise a declined
                // service in its final state would be read as confirmed.
                service.inFinalState && service.hasDeclineReason -> ServiceStateModel.STATE_DECLINE
                service.inFinalState -> ServiceStateModel.STATE_CONFIRMED
                else -> ServiceStateModel.STATE_NEW
            }
        // The id falls back to 0. The socket hashes are read from the top level of Service, not
        // from a nested data object as for cards.
        return ActivationModel(
            id = input.activationId ?: 0,
            typeServiceState = state,
            titleState = input.state?.title.orEmpty(),
            progressState = input.state?.progress ?: ActivationModel.EMPTY_PROGRESS_STATE,
            flow = ServiceFlowMapperImpl().map(input),
            user = UserMapperImpl().map(input.user),
            operator = ServiceOperatorMapperImpl().map(input),
            mobileIdAuthUrl = "",
            service = service,
            payment = ActivationModel.PaymentModel(),
            socket = SocketModel(
                eventHash = input.stateChangeHash.orEmpty(),
                roomHash = input.stateChangeRoomHash.orEmpty()
            ),
            missingFields = emptyList(),
            distributorPartner = ServicePartnerMapperImpl().map(input)
        )
    }
}
