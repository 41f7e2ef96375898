package ru.obmetra.idabonent.data.ws.response.operator

import ru.obmetra.idabonent.data.ws.dto.country.Country
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<Country>.
 */
class CountryListResponse : BaseResponse<List<Country>>()
