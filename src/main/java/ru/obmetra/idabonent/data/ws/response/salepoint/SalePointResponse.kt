package ru.obmetra.idabonent.data.ws.response.salepoint

import ru.obmetra.idabonent.data.ws.dto.representer.SalePoint
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is SalePoint.
 */
class SalePointResponse : BaseResponse<SalePoint>()
