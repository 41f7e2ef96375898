package ru.obmetra.idabonent.data.ws.response.dadata

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataCode
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<DaDataCode>.
 */
class DaDataCodeListResponse : BaseResponse<List<DaDataCode>>()
