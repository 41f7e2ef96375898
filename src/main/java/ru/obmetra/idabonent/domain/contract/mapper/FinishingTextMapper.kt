/*
 * Maps a FinishingText DTO into a FinishingTextModel, and neither the input nor the result may be
 * null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.common.FinishingText
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel

interface FinishingTextMapper : Mapper<FinishingText, FinishingTextModel>
