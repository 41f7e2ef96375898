/*
 * Gives BaseResponse a concrete RecognizeData payload type.
 */
package ru.obmetra.idabonent.data.ws.response.activation.card

import ru.obmetra.idabonent.data.ws.response.BaseResponse

class RecognizeResponse : BaseResponse<RecognizeData>()
