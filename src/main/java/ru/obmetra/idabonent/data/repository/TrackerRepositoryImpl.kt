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
     * These overrides only forward to the inherited implementations, without changing arguments or
     * results.
     */
    override fun <T> jsonArray(o: T): String = super.jsonArray(o)

    override fun <T> requestArray(o: T): RequestBody = super.requestArray(o)

    override fun requestFile(s: String, file: File?): MultipartBody.Part? = super.requestFile(s, file)

    override fun <T> requestObject(o: T): RequestBody = super.requestObject(o)

    override fun requestValue(s: String?): RequestBody = super.requestValue(s)

    override fun sendReport(response: String?) {
        // Blocks the caller until the report is sent; failures are only logged
        runBlocking {
            // The call runs inside a flow so that catch sees any exception it throws; the empty
            // collect only starts the flow.
            flow { emit(api.sendReport(response)) }
                .catch { throwable -> throwable.printStackTrace() }
                .collect { }
        }
    }
}
