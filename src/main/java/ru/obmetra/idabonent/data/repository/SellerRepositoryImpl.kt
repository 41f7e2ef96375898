/*
 * Wraps each SellerApi call in a cold Flow that runs on the IO dispatcher and emits at most one
 * value. Every method follows the same path: call the API, hand a failed BaseResponse's error to
 * throwException, end without emitting when data is null, and otherwise emit the data, mapping
 * Seller payloads to RepresenterModel through SellerMapperImpl. CancellationException and
 * ResponseException are rethrown unchanged; any other throwable is printed and passed to
 * throwException. The api field is the only state the calls share.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

import okhttp3.MultipartBody

import ru.obmetra.idabonent.data.ws.api.SellerApi
import ru.obmetra.idabonent.data.ws.dto.seller.Seller
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.mapper.seller.SellerMapperImpl
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

/**
 * Implements the UserRepository contract for sellers, so each request goes through the seller
 * endpoints of SellerApi.
 */
class SellerRepositoryImpl(@JvmField val api: SellerApi) : UserRepository {

    override fun requestCodePhone(phone: String): Flow<Any> = flow {
        try {
            val response: BaseResponse<*> = api.requestCode(phone)
            if (response.isSuccess.not()) {
                // If throwException returns normally, the flow ends without emitting.
                throwException(response.error, Throwable())
                return@flow
            }
            // A null payload completes the flow with no value, so collectors see completion
            // without an emission.
            emit(response.data ?: return@flow)
        } catch (error: Throwable) {
            // Rethrowing CancellationException keeps coroutine cancellation working, and a
            // ResponseException passes through as is instead of going to throwException again.
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    override fun authorizeByPhoneConfirm(code: String, phone: String): Flow<RepresenterModel> = flow {
        try {
            val response: BaseResponse<Seller> = api.authorizeByPhoneConfirm(code, phone)
            if (response.isSuccess.not()) {
                throwException(response.error, Throwable())
                return@flow
            }
            // Null data ends the flow empty here too, so the mapper never receives null.
            val data: Seller = response.data ?: return@flow
            // A new mapper instance is created on every successful call.
            emit(SellerMapperImpl().map(data))
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The returned flow deletes the photo file in onCompletion, which runs after success, failure
     * or cancellation, so callers must not reuse the file after collecting.
     */
    override fun authorizeByPhoto(file: File): Flow<RepresenterModel> = flow {
        try {
            // The multipart part is built under the form key "photo".
            val part: MultipartBody.Part? = requestFile(KEY_AUTH_PHOTO, file)
            val response: BaseResponse<Seller> = api.authorizeByPhoto(part)
            if (response.isSuccess.not()) {
                throwException(response.error, Throwable())
                return@flow
            }
            val data: Seller = response.data ?: return@flow
            emit(SellerMapperImpl().map(data))
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO).onCompletion { file.delete() }

    override fun fetchUser(idBarcode: String): Flow<RepresenterModel> = flow {
        try {
            val response: BaseResponse<Seller> = api.fetchSeller(idBarcode)
            if (response.isSuccess.not()) {
                throwException(response.error, Throwable())
                return@flow
            }
            val data: Seller = response.data ?: return@flow
            emit(SellerMapperImpl().map(data))
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the raw logout payload without mapping, like requestCodePhone.
     */
    override fun logoutUser(): Flow<Any> = flow {
        try {
            val response: BaseResponse<*> = api.currentSellerLogout()
            if (response.isSuccess.not()) {
                throwException(response.error, Throwable())
                return@flow
            }
            emit(response.data ?: return@flow)
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    companion object {
        // Form-field name of the uploaded photo in authorizeByPhoto.
        private const val KEY_AUTH_PHOTO: String = "photo"
    }
}
