package ru.obmetra.idabonent.data.ws.response.dadata

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataDelivery
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<DaDataDelivery>.
 */
class DaDataDeliveryResponse : BaseResponse<List<DaDataDelivery>>()
