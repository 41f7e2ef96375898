package ru.obmetra.idabonent.data.ws.response.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.InvoiceTariff
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is InvoiceTariff.
 */
class InvoiceTariffResponse : BaseResponse<InvoiceTariff>()
