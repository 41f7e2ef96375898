package ru.obmetra.idabonent.data.ws.response.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Region
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<Region>.
 */
class RegionListResponse : BaseResponse<List<Region>>()
