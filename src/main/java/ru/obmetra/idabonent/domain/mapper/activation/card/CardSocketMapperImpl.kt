package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.common.SocketModel

/**
 * The socket room and event through which the server reports state changes of the activation.
 */
class CardSocketMapperImpl : Mapper<Activation, SocketModel> {
    override fun map(input: Activation): SocketModel = SocketModel(
        eventHash = input.data?.stateChangeHash.orEmpty(),
        roomHash = input.data?.stateChangeRoomHash.orEmpty()
    )
}
