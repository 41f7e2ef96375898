package ru.obmetra.idabonent.data.ws.response.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<Tariff>.
 */
class TariffListResponse : BaseResponse<List<Tariff>>()
