package ru.obmetra.idabonent.data.ws.response.common

import ru.obmetra.idabonent.data.ws.dto.common.FinishingText
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is FinishingText.
 */
class FinishingTextResponse : BaseResponse<FinishingText>()
