package ru.obmetra.idabonent.data.ws.response.dadata

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataParty
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<DaDataParty>.
 */
class DaDataInnListResponse : BaseResponse<List<DaDataParty>>()
