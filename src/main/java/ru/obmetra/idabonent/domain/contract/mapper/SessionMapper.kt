/*
 * Maps a Session DTO into a SessionModel, separately from ScopeSessionMapper.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.session.Session
import ru.obmetra.idabonent.domain.model.SessionModel

interface SessionMapper : Mapper<Session, SessionModel>
