package ru.obmetra.idabonent.data.ws.response.seller

import ru.obmetra.idabonent.data.ws.dto.seller.Seller
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Seller.
 */
class SellerResponse : BaseResponse<Seller>()
