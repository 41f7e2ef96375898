package ru.obmetra.idabonent.data.ws.response.common

import ru.obmetra.idabonent.data.ws.dto.company.Company
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<Company>.
 */
class CompanyListResponse : BaseResponse<List<Company>>()
