/*
 * Gives BaseResponse a concrete EsiaData payload type under its own class name.
 */
package ru.obmetra.idabonent.data.ws.response.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.EsiaData
import ru.obmetra.idabonent.data.ws.response.BaseResponse

class EsiaResponse : BaseResponse<EsiaData>()
