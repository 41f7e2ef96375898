package ru.obmetra.idabonent.data.ws.response

/**
 * Response wrapper for calls whose payload carries no data the app reads.
 */
class EmptyResponse : BaseResponse<Any>()
