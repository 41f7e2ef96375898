/*
 * Wraps the support chat calls of SupportApi in cold flows that run on the IO dispatcher. Each
 * collection makes one API call and emits the result once. Message lists are mapped to
 * MessageChatModel by a ListMapperImpl built around the injected MessageChatMapper. A failed
 * response passes its error to throwException. Other exceptions are printed and passed to
 * throwException, while cancellation and ResponseException propagate unchanged. A successful
 * response with null data completes the flow without emitting anything.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.SupportApi
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.mapper.MessageChatMapper
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

@ExperimentalCoroutinesApi
class SupportRepositoryImpl(
    private val api: SupportApi,
    private val messageChatMapper: MessageChatMapper
) : SupportRepository {

    /**
     * The page and pageSize values go to the API unchanged, with no range check.
     */
    override fun fetchChatMessages(page: Int, pageSize: Int): Flow<List<MessageChatModel>> =
        flow {
            try {
                val response = api.fetchChatMessages(page, pageSize)
                // A fresh ListMapperImpl is created around the shared messageChatMapper on each
                // collection. If data is null, result stays null.
                val result =
                    if (response.isSuccess) response.data?.let { ListMapperImpl(messageChatMapper).map(it) }
                    else {
                        // The null that follows this call only takes effect if throwException
                        // returns. In that case the flow then completes empty.
                        throwException(response.error, Throwable())
                        null
                    }

                // return@flow leaves the flow block normally, so a collector sees completion with
                // zero items instead of an error.
                emit(result ?: return@flow)
            } catch (t: Throwable) {
                // These two types are rethrown first so that cancellation stays cooperative and a
                // ResponseException does not reach throwException a second time.
                if (t is CancellationException || t is ResponseException) throw t
                t.printStackTrace()
                throwException(t)
            }
        }.flowOn(Dispatchers.IO)

    /**
     * This works like the paged overload but passes no paging arguments to the API.
     */
    override fun fetchChatMessages(): Flow<List<MessageChatModel>> = flow {
        try {
            val response = api.fetchChatMessages()
            val result =
                if (response.isSuccess) response.data?.let { ListMapperImpl(messageChatMapper).map(it) }
                else {
                    throwException(response.error, Throwable())
                    null
                }

            emit(result ?: return@flow)
        } catch (t: Throwable) {
            if (t is CancellationException || t is ResponseException) throw t
            t.printStackTrace()
            throwException(t)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * earlierMessageId is forwarded as is, and its value is not validated here.
     */
    override fun fetchEarlierChatMessages(earlierMessageId: Int): Flow<List<MessageChatModel>> = flow {
        try {
            val response = api.fetchEarlierChatMessages(earlierMessageId)
            val result =
                if (response.isSuccess) response.data?.let { ListMapperImpl(messageChatMapper).map(it) }
                else {
                    throwException(response.error, Throwable())
                    null
                }

            emit(result ?: return@flow)
        } catch (t: Throwable) {
            if (t is CancellationException || t is ResponseException) throw t
            t.printStackTrace()
            throwException(t)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The response data is emitted as Any, with no mapping step.
     */
    override fun notifyReadMessages(): Flow<Any> = flow {
        try {
            val response = api.sendNotifyReadMessages()
            val result =
                if (response.isSuccess) response.data
                else {
                    throwException(response.error, Throwable())
                    null
                }

            emit(result ?: return@flow)
        } catch (t: Throwable) {
            if (t is CancellationException || t is ResponseException) throw t
            t.printStackTrace()
            throwException(t)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * A null evaluation is passed through unchanged together with the userProblemState code.
     */
    override fun sendProblemSolutionEvaluation(userProblemState: Int, evaluation: Int?): Flow<Any> =
        flow {
            try {
                val response = api.sendProblemSolutionEvaluation(userProblemState, evaluation)
                val result =
                    if (response.isSuccess) response.data
                    else {
                        throwException(response.error, Throwable())
                        null
                    }

                emit(result ?: return@flow)
            } catch (t: Throwable) {
                if (t is CancellationException || t is ResponseException) throw t
                t.printStackTrace()
                throwException(t)
            }
        }.flowOn(Dispatchers.IO)

    /**
     * The request parts are built once, when sendMessage is called, not each time the returned
     * flow is collected. Every collection therefore sends the same parts.
     */
    override fun sendMessage(message: String?, file: File?): Flow<Any> {
        val bodyMessage = requestValue(message)
        // The file is attached under KEY_PHOTO_FILE. A null file is still handed to requestFile.
        val filePhoto = requestFile(KEY_PHOTO_FILE, file)

        return flow {
            try {
                val response = api.sendChatMessage(bodyMessage, filePhoto)
                val result =
                    if (response.isSuccess) response.data
                    else {
                        throwException(response.error, Throwable())
                        null
                    }

                emit(result ?: return@flow)
            } catch (t: Throwable) {
                if (t is CancellationException || t is ResponseException) throw t
                t.printStackTrace()
                throwException(t)
            }
        }.flowOn(Dispatchers.IO)
    }

    companion object {
        /**
         * This is the key passed to requestFile for the attached file.
         */
        private const val KEY_PHOTO_FILE = "file"
    }
}
