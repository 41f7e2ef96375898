package ru.obmetra.idabonent.domain.contract.repository

import java.io.File

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.support.MessageChatModel

/**
 * fetchChatMessages is overloaded with and without paging, and both forms are abstract. Both
 * sendMessage arguments are nullable. The null default for evaluation carries over to every
 * override.
 */
interface SupportRepository : BaseRepository {

    /**
     * Получить первые сообщения чата
     * @param page - номер страницы
     * @param pageSize - количество сообщений
     * @return Flow {@link MessageChatModel}
     */
    fun fetchChatMessages(page: Int, pageSize: Int): Flow<List<MessageChatModel>>

    /**
     * Получить первые сообщения чата
     * @return Flow {@link MessageChatModel}
     */
    fun fetchChatMessages(): Flow<List<MessageChatModel>>

    /**
     * Получить более раннии сообщения чата
     * @param earlierMessageId - первый id по которому происходит фильтрация сообщений
     * @return Flow {@link MessageChatModel}
     */
    fun fetchEarlierChatMessages(earlierMessageId: Int): Flow<List<MessageChatModel>>

    /**
     * Отправить сообщение чата
     * @param message - строка сообщения
     * @param file - прикреплённый файл
     * @return Flow { Any }
     */
    fun sendMessage(
        message: String?,
        file: File?
    ): Flow<Any>

    /**
     * Отправить оценку решения проблемы
     * @param userProblemState - ид проблемы
     * @param evaluation - оценка
     * @return Flow { Any }
     */
    fun sendProblemSolutionEvaluation(
        userProblemState: Int,
        evaluation: Int? = null
    ): Flow<Any>

    /**
     * Сообщить, что чат прочитан
     * @return Flow { Any }
     */
    fun notifyReadMessages(): Flow<Any>
}
