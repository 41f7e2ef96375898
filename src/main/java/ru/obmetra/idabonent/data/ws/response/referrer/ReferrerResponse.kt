/*
 * Gives BaseResponse a concrete Referrer payload type.
 */
package ru.obmetra.idabonent.data.ws.response.referrer

import ru.obmetra.idabonent.data.ws.dto.referrer.Referrer
import ru.obmetra.idabonent.data.ws.response.BaseResponse

class ReferrerResponse : BaseResponse<Referrer>()
