/*
 * Converts a FinishingText response into a FinishingTextModel, replacing a null title or
 * description with an empty string so that the model never holds null text.
 */
package ru.obmetra.idabonent.domain.mapper.common

import ru.obmetra.idabonent.data.ws.dto.common.FinishingText
import ru.obmetra.idabonent.domain.contract.mapper.FinishingTextMapper
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel

class FinishingTextMapperImpl : FinishingTextMapper {
    override fun map(input: FinishingText): FinishingTextModel = FinishingTextModel(
        title = input.title.orEmpty(),
        description = input.description.orEmpty()
    )
}
