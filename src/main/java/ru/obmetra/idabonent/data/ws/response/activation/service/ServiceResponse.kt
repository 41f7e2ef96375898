package ru.obmetra.idabonent.data.ws.response.activation.service

import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.data.ws.response.BaseResponse

/**
 * Response wrapper whose payload is Service.
 */
class ServiceResponse : BaseResponse<Service>()
