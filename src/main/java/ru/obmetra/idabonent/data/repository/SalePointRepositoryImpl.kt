/*
 * Wraps each sale-point call of RepresenterApi in a cold Flow that runs on Dispatchers.IO, maps
 * the response data into domain models where a mapper exists, and emits at most one value. Every
 * method follows the same path: build the request values, call the api, pass an unsuccessful
 * response to throwException, emit only non-null data, and send unexpected throwables through
 * throwException while cancellation and ResponseException pass unchanged. Nothing happens until a
 * flow is collected, and each collection repeats the network call. The only state the methods
 * share is the injected api and the photo part key.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.RepresenterApi
import ru.obmetra.idabonent.data.ws.request.salepoint_schedule.ScheduleSalePointRequest
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.BaseRepository
import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.mapper.representer.SalePointBarcodeMapperImpl
import ru.obmetra.idabonent.domain.mapper.representer.SalePointMapperImpl
import ru.obmetra.idabonent.domain.mapper.representer.SalePointPhotoMapperImpl
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel
import ru.obmetra.idabonent.presentation.utils.extensions.timeHHMMFormat

/**
 * Helpers such as requestValue, requestFile, requestArray, jsonArray and throwException come from
 * BaseRepository. The class holds no mutable fields, and each collection creates its own mapper
 * instances.
 */
class SalePointRepositoryImpl(private val api: RepresenterApi) : BaseRepository, SalePointRepository {

    /**
     * flowOn(Dispatchers.IO) runs the api call and the mapping off the collector's dispatcher,
     * while emitted values still reach the collector in its own context.
     */
    override fun fetchSalePointList(): Flow<List<SalePointModel>> = flow {
        try {
            val response = api.fetchSalePointList()
            // If throwException returns instead of throwing, return@flow ends the flow with no
            // emission, so a failed response never reaches the mapper.
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            // A successful response with null data completes the flow without emitting, so
            // collectors see completion and no list.
            response.data?.let { data ->
                val result = ListMapperImpl(SalePointMapperImpl()).map(data)
                emit(result)
            }
        } catch (e: Throwable) {
            // CancellationException must propagate for coroutine cancellation to work.
            // ResponseException is rethrown as is so it does not pass through throwException a
            // second time. Any other error, for example an IOException from the api call, is
            // printed and then handed to throwException.
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun createSalePoint(
        phone: String,
        code: String,
        email: String,
        title: String,
        ownerName: String,
        address: String,
        photoFile: File?,
        schedule: List<DayPointModel>
    ): Flow<Any> {

        // The schedule is converted when createSalePoint is called, not when the flow is
        // collected. An exception from uppercase or timeHHMMFormat therefore reaches the caller
        // directly and skips the flow's catch block. Each day type is uppercased, so "monday"
        // becomes "MONDAY".
        val requestSchedule = schedule.map { day ->
            ScheduleSalePointRequest(
                day = day.type.uppercase(),
                startTime = day.startTime.timeHHMMFormat(),
                endTime = day.endTime.timeHHMMFormat()
            )
        }

        return flow {
            try {
                val requestName = requestValue(phone)
                val requestCode = requestValue(code)
                val requestEmail = requestValue(email)
                val requestTitle = requestValue(title)
                val requestOwnerName = requestValue(ownerName)
                val requestAddress = requestValue(address)
                // photoFile may be null and is passed unchanged to requestFile under
                // KEY_PHOTO_FILE. sendPhotoReport uses the same part key.
                val requestPhotoFile = requestFile(KEY_PHOTO_FILE, photoFile)
                // This local shadows the outer requestSchedule: the list of
                // ScheduleSalePointRequest built above is wrapped with requestArray here.
                val requestSchedule = requestArray(requestSchedule)

                // The arguments are matched by position. Every text field is built by the same
                // requestValue call, so swapping two of them would still compile and would send
                // the wrong values.
                val response = api.createSalePoint(
                    requestName,
                    requestCode,
                    requestEmail,
                    requestTitle,
                    requestOwnerName,
                    requestAddress,
                    requestPhotoFile,
                    requestSchedule
                )

                if (!response.isSuccess) {
                    throwException(response.error, Throwable())
                    return@flow
                }

                // The data is emitted without mapping, which is why the flow is typed Flow<Any>.
                response.data?.let { data ->
                    emit(data)
                }
            } catch (e: Throwable) {
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * idPoint and idState go to the api unchanged, with no local range check. The updated sale
     * point comes back mapped by SalePointMapperImpl.
     */
    override fun updateSalePointState(idPoint: Int, idState: Int): Flow<SalePointModel> = flow {
        try {
            val response = api.updateSalePointState(idPoint, idState)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            response.data?.let { data ->
                val result = SalePointMapperImpl().map(data)
                emit(result)
            }
        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun updateSalePointSchedule(
        idPoint: Int,
        schedule: List<DayPointModel>
    ): Flow<SalePointModel> {

        // This is the same day conversion as in createSalePoint, and it also runs at call time,
        // outside the flow's catch block.
        val requestSchedule = schedule.map { day ->
            ScheduleSalePointRequest(
                day = day.type.uppercase(),
                startTime = day.startTime.timeHHMMFormat(),
                endTime = day.endTime.timeHHMMFormat()
            )
        }

        return flow {
            try {
                // Unlike createSalePoint, this method encodes the schedule with jsonArray rather
                // than requestArray. Keep each method's helper if you change either one.
                val requestSchedule = jsonArray(requestSchedule)

                val response = api.updateSalePointSchedule(idPoint, requestSchedule)
                if (!response.isSuccess) {
                    throwException(response.error, Throwable())
                    return@flow
                }

                response.data?.let { data ->
                    val result = SalePointMapperImpl().map(data)
                    emit(result)
                }
            } catch (e: Throwable) {
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The phone number is sent exactly as given, and nothing here formats or validates it.
     */
    override fun sendVerificationRequest(phone: String): Flow<Any> = flow {
        try {

            val response = api.requestSmsVerification(phone)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            response.data?.let { data -> emit(data) }
        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun uploadSim(idPoint: Int, iccIds: List<String>): Flow<Any> = flow {
        try {
            // All ICC ids go in a single jsonArray request. An empty list is still sent to the api
            // rather than short-circuited.
            val requestIccIds = jsonArray(iccIds)

            val response = api.uploadSim(idPoint, requestIccIds)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            response.data?.let { data -> emit(data) }
        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun deleteSim(salesPointId: Int, iccId: String): Flow<Any> = flow {
        try {
            // Removes one ICC id from the given sales point. Whatever data the server returns is
            // emitted without mapping.
            val response = api.deleteSim(salesPointId, iccId)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            response.data?.let { data -> emit(data) }
        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchRemainingSims(idPoint: Int): Flow<List<SalePointBarcodeModel>> = flow {
        try {
            val response = api.fetchRemainingSims(idPoint)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            // Each barcode entry is mapped by SalePointBarcodeMapperImpl through ListMapperImpl,
            // so the list order follows the response.
            response.data?.let { data ->
                val result = ListMapperImpl(SalePointBarcodeMapperImpl())
                    .map(data)
                emit(result)
            }
        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchCheckSim(
        idPoint: Int, iccId: String?, fromIccId: String?, toIccId: String?
    ): Flow<List<SalePointBarcodeModel>> = flow {
        try {

            // All three ICC arguments are nullable and passed through unchanged. Nothing here
            // checks that any of them is set, so choosing a single iccId or a fromIccId to toIccId
            // range is left to the caller.
            val response = api.fetchCheckSim(idPoint, iccId, fromIccId, toIccId)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            response.data?.let { data ->
                val result = ListMapperImpl(SalePointBarcodeMapperImpl())
                    .map(data)
                emit(result)
            }
        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendPhotoReport(salesPointId: Int, photoFile: File?): Flow<Any> = flow {
        try {

            // The id is turned into text before requestValue, so 42 is sent as "42", the same way
            // as the string fields in createSalePoint.
            val salesPointIdRequest = requestValue(salesPointId.toString())
            val photoFileRequest = requestFile(KEY_PHOTO_FILE, photoFile)

            val response = api.sendPhotoReport(salesPointIdRequest, photoFileRequest)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            // A null data field on success ends the flow without emitting, even though the upload
            // itself succeeded.
            response.data?.let { data -> emit(data) }

        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchPhotoReport(salesPointId: Int): Flow<List<SalePointPhotoModel>> = flow {
        try {
            val response = api.fetchPhotoReport(salesPointId)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            response.data?.let { data ->
                val result = ListMapperImpl(SalePointPhotoMapperImpl()).map(data)
                emit(result)
            }
        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    override fun deleteSalesPointPhoto(salesPointId: Int, photoId: Int): Flow<Any> = flow {
        try {

            // The sales point id and the photo id are both sent. The returned data is emitted as
            // is, without a mapper.
            val response = api.deleteSalesPointPhoto(salesPointId, photoId)
            if (!response.isSuccess) {
                throwException(response.error, Throwable())
                return@flow
            }

            response.data?.let { data -> emit(data) }

        } catch (e: Throwable) {
            if (e is CancellationException || e is ResponseException) throw e
            e.printStackTrace()
            throwException(e)
        }
    }.flowOn(Dispatchers.IO)

    private companion object {
        // Part name for the photo upload, shared by createSalePoint and sendPhotoReport. Changing
        // it changes both requests.
        const val KEY_PHOTO_FILE = "photoFile"
    }
}
