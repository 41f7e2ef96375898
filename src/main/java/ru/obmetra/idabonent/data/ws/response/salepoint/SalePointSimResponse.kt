package ru.obmetra.idabonent.data.ws.response.salepoint

import ru.obmetra.idabonent.data.ws.dto.representer.SalePointBarcode
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is List<SalePointBarcode>.
 */
class SalePointSimResponse : BaseResponse<List<SalePointBarcode>>()
