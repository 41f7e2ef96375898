/*
 * Maps a card Activation DTO into a whole ActivationModel in one call.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface CardMapper : Mapper<Activation, ActivationModel>
