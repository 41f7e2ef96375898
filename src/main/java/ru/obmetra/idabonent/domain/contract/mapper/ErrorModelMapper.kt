/*
 * Turns a BaseResponse.Error, which may be null, into an ErrorModel that is never null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.model.ErrorModel

interface ErrorModelMapper : Mapper<BaseResponse.Error?, ErrorModel>
