/*
 * Sends tracker reports through TrackerApi, and otherwise forwards the JSON and request-body
 * helpers to the inherited interface defaults. Only sendReport touches the API.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

import okhttp3.MultipartBody
import okhttp3.RequestBody

import ru.obmetra.idabonent.data.ws.api.TrackerApi
import ru.obmetra.idabonent.domain.contract.repository.BaseRepository
import ru.obmetra.idabonent.domain.contract.repository.TrackerRepository

class TrackerRepositoryImpl(val api: TrackerApi) : TrackerRepository {
    /**
     * Each of these helpers passes its arguments unchanged to the inherited default
     * implementation.
     */
    override fun <T> jsonArray(value: T): String = super.jsonArray(value)

    override fun <T> requestArray(value: T): RequestBody = super.requestArray(value)

    override fun requestFile(key: String, file: File?): MultipartBody.Part? = super.requestFile(key, file)

    override fun <T> requestObject(value: T): RequestBody = super.requestObject(value)

    override fun requestValue(value: String?): RequestBody = super.requestValue(value)

    override fun sendReport(response: String?) {
        // Blocks the caller until the report is sent; failures are only logged
        runBlocking {
            // Wrapping the single call in a flow lets catch absorb any exception thrown by
            // api.sendReport. The empty collect only starts execution, and the API result is
            // discarded. A null response is passed to the API as is.
            flow { emit(api.sendReport(response)) }
                .catch { throwable -> throwable.printStackTrace() }
                .collect { }
        }
    }
}
