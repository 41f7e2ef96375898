package ru.obmetra.idabonent.data.ws.response.faq

import ru.obmetra.idabonent.data.ws.dto.faq.Category
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<Category>.
 */
class CategoryListResponse : BaseResponse<List<Category>>()
