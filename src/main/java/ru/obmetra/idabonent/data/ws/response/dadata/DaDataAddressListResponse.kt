package ru.obmetra.idabonent.data.ws.response.dadata

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataAddress
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<DaDataAddress>.
 */
class DaDataAddressListResponse : BaseResponse<List<DaDataAddress>>()
