/*
 * Converts a Session response into a SessionModel. A null id takes SessionModel.EMPTY_ID, a null
 * token becomes empty, and the event and room hashes form its SocketModel.
 */
package ru.obmetra.idabonent.domain.mapper.session

import ru.obmetra.idabonent.data.ws.dto.session.Session
import ru.obmetra.idabonent.domain.contract.mapper.SessionMapper
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.model.common.SocketModel

class SessionMapperImpl : SessionMapper {
    override fun map(input: Session): SessionModel = SessionModel(
        id = input.id ?: SessionModel.EMPTY_ID,
        token = input.token.orEmpty(),
        socket = SocketModel(eventHash = input.eventHash.orEmpty(), roomHash = input.roomHash.orEmpty())
    )
}
