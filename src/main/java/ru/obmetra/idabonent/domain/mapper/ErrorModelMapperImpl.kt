package ru.obmetra.idabonent.domain.mapper

import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.mapper.ErrorModelMapper
import ru.obmetra.idabonent.domain.model.ErrorModel

class ErrorModelMapperImpl : ErrorModelMapper {

    override fun map(input: BaseResponse.Error?): ErrorModel {
        // A null detail message becomes an empty string, so the list keeps one entry per error
        // item.
        val messages = input
            ?.errorDataList
            ?.map { it.detailMessage ?: "" }
            .orEmpty()

        // A non-empty first detail message wins over the top-level message. A null input gives
        // code 0 and empty strings.
        return ErrorModel(
            code = input?.code ?: 0,
            displayErrorMessage = messages.firstOrNull()?.takeIf { it.isNotEmpty() } ?: input?.message ?: "",
            message = input?.message ?: "",
            causeMessages = messages
        )
    }
}
