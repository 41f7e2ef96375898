/*
 * Maps a ScopeSession DTO into a ScopeSessionModel, while SessionMapper handles the plain Session
 * type.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.session.ScopeSession
import ru.obmetra.idabonent.domain.model.ScopeSessionModel

interface ScopeSessionMapper : Mapper<ScopeSession, ScopeSessionModel>
