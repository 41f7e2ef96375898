package ru.obmetra.idabonent.data.ws.response.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Activation.
 */
class ActivationResponse : BaseResponse<Activation>()
