/*
 * Groups the earliest message id with a page number and page size.
 */
package ru.obmetra.idabonent.domain.usecase.support.param

data class GetMessagesChatParam(
    val earliestChatMessageId: Int,
    val page: Int,
    val pageSize: Int,
)
