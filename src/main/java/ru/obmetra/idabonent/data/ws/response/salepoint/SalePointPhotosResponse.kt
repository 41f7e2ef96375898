/*
 * Gives BaseResponse a payload that is a list of SalePointPhoto entries.
 */
package ru.obmetra.idabonent.data.ws.response.salepoint

import ru.obmetra.idabonent.data.ws.dto.representer.SalePointPhoto
import ru.obmetra.idabonent.data.ws.response.BaseResponse

class SalePointPhotosResponse : BaseResponse<List<SalePointPhoto>>()
