package ru.obmetra.idabonent.data.ws.response.common

import ru.obmetra.idabonent.data.ws.dto.common.CodeCountry
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<CodeCountry>.
 */
class CodeCountryListResponse : BaseResponse<List<CodeCountry>>()
