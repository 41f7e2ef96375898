package ru.obmetra.idabonent.data.ws.response.common

import ru.obmetra.idabonent.data.ws.dto.common.DocumentText
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<DocumentText>.
 */
class DocumentTextListResponse : BaseResponse<List<DocumentText>>()
