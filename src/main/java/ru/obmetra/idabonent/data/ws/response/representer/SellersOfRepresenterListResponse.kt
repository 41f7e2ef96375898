/*
 * Gives BaseResponse a concrete SellersOfRepresenter payload type under its own class name.
 */
package ru.obmetra.idabonent.data.ws.response.representer

import ru.obmetra.idabonent.data.ws.dto.representer.SellersOfRepresenter
import ru.obmetra.idabonent.data.ws.response.BaseResponse

class SellersOfRepresenterListResponse : BaseResponse<SellersOfRepresenter>()
