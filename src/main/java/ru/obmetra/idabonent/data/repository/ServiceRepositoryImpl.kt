/*
 * Implements ServiceRepository by wrapping each server exchange of the activation flow in a cold
 * Flow whose upstream runs on Dispatchers.IO, so nothing is sent until a collector subscribes.
 * Inside each flow block the work goes to a helper that receives either the repository itself or
 * the flow's collector, together with request values already prepared here. For photo,
 * registration and signature calls, the multipart parts are built when the method is called,
 * before collection starts. The api and the three mappers are internal, so they can be read
 * through the repository instance the helpers receive. Two internal building blocks are also
 * defined here: one flattens document fields into a request body keyed by base label, and one
 * joins the service record with its current tariff.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.RequestBody

import ru.obmetra.idabonent.data.ws.api.ServiceApi
import ru.obmetra.idabonent.data.ws.request.activation.ComplianceOptionRequest
import ru.obmetra.idabonent.data.ws.response.activation.service.ServiceResponse
import ru.obmetra.idabonent.domain.contract.mapper.InvoiceTariffMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectTariffMapper
import ru.obmetra.idabonent.domain.contract.mapper.ServiceMapper
import ru.obmetra.idabonent.domain.contract.repository.BaseRepository
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.model.operator.OperatorModel
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

/**
 * Реализация [ServiceRepository].
 *
 * @property api интерфейс сервера [ServiceApi].
 * @property serviceMapper маппер для работы с моделью активации [ActivationModel].
 *
 * @see [BaseRepository]
 */
class ServiceRepositoryImpl(
    internal val api: ServiceApi,
    internal val serviceMapper: ServiceMapper,
    internal val selectTariffMapper: SelectTariffMapper,
    internal val invoiceTariffMapper: InvoiceTariffMapper
) : ServiceRepository {

    /**
     * Запрашивает отправку смс-кода.
     */
    override fun sendRequestSmsCode(): Flow<Any> = flow {
        // Emits the response data only after the request succeeds. An error ends the flow with
        // that error instead.
        requestSmsCodeFlow(this@ServiceRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    /**
     * Отправляет код подтверждения, введенный абонентом.
     *
     * @param code код
     * @return [ActivationModel] - данные активации.
     */
    override fun sendSmsCode(code: String): Flow<ActivationModel> = flow {
        // Inside flow { } the receiver `this` is the FlowCollector, so the repository must be
        // passed with an explicit label.
        sendSmsCodeExecute(this@ServiceRepositoryImpl, code)
    }.flowOn(Dispatchers.IO)

    /**
     * Отправляет выбранный тариф.
     *
     * @param idRegion не используется.
     * @param idTariff идентификатор выбранного тарифа.
     * @return [ActivationModel] - данные активации.
     */
    override fun sendTariff(idRegion: Int?, idTariff: Int?): Flow<ActivationModel> = flow {
        // Only idTariff is forwarded; the region argument never reaches the request.
        sendTariffExecute(this@ServiceRepositoryImpl, idTariff)
    }.flowOn(Dispatchers.IO)

    /**
     * The code goes as a form field, the same shape as the SMS code.
     */
    override fun sendSberAuthCode(code: String): Flow<ActivationModel> = flow {
        sendSberAuthCodeFlow(this@ServiceRepositoryImpl, code)
    }.flowOn(Dispatchers.IO)

    override fun sendSellerSignature(file: File?): Flow<Any> {
        TODO("Unused")
    }

    /**
     * Here the flow comes from sendCompanyFlow rather than a flow { } block, and flowOn moves all
     * of its upstream work to IO. The coordinates and IP address are forwarded as they are,
     * including null.
     */
    override fun sendCompany(
        idCompany: String,
        latitude: Double?,
        longitude: Double?,
        ipAddress: String?
    ): Flow<ActivationModel> =
        sendCompanyFlow(idCompany, latitude, longitude, ipAddress).flowOn(Dispatchers.IO)

    override fun sendOperator(idCountry: Int, idOperator: Int): Flow<ActivationModel> {
        TODO("Unused")
    }

    override fun fetchCountries(): Flow<List<SelectCountryModel>> {
        TODO("Unused")
    }

    override fun fetchOperators(idCountry: Int, idRegion: Int): Flow<List<SelectOperatorModel>> {
        TODO("Unused")
    }

    override fun fetchAllRegionList(idCountry: Int): Flow<List<SelectRegionModel>> {
        TODO("Unused")
    }

    override fun fetchFilterRegionList(): Flow<List<SelectRegionModel>> {
        TODO("Unused")
    }

    // idRegion is not sent, so every call asks for the same list.
    override fun fetchTariffs(idRegion: Int?): Flow<List<SelectTariffModel>> =
        fetchTariffsFlow().flowOn(Dispatchers.IO)

    /**
     * Named arguments bind email and phone by name, so the helper's parameter order cannot swap
     * them.
     */
    override fun sendEmailOrPhone(phone: String?, email: String?): Flow<ActivationModel> = flow {
        sendEmailOrPhoneFlow(this@ServiceRepositoryImpl, email = email, phone = phone)
    }.flowOn(Dispatchers.IO)

    override fun sendBestPhoto(file: File): Flow<ActivationModel> =
        sendBestPhotoFlow(file).flowOn(Dispatchers.IO)

    override fun confirmDataDocument(
        mrzCode: String?,
        idType: Int,
        fields: List<FieldOutModel>,
        oneSideDocumentFile: File?,
        twoSideDocumentFile: File?,
        faceDocumentFile: File?,
        idSeller: Int?
    ): Flow<ActivationModel> = flow {
        // Arguments are reordered for the helper, with fields before idType and mrzCode last;
        // idSeller is not forwarded.
        confirmDataDocumentFlow(
            this@ServiceRepositoryImpl, fields, idType, oneSideDocumentFile, twoSideDocumentFile, faceDocumentFile, mrzCode
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Собирает значения полей документа по их меткам, отбрасывая у меток постфиксы.
     */
    internal fun buildRequestDocumentData(fields: List<FieldOutModel>): RequestBody {
        // Keys are base labels and values are field texts; an empty field list yields an empty
        // map.
        val map = HashMap<String, Any?>()
        // Result of map is discarded; it only serves to visit each field in order.
        fields.map { model ->
            var label = model.type.label
            // The postfixes are matched anywhere in the label, not only at its end.
            if (label.contains(POSTFIX_MRZ) || label.contains(POSTFIX_FORMATTED) || label.contains(POSTFIX_EX)) {
                // The label is cut at its first underscore, not where the postfix starts:
                // "NUMBER_MRZ" becomes "NUMBER", but "DATE_OF_BIRTH_EX" becomes "DATE". Labels
                // without a postfix keep any underscores.
                label = label.substring(0, label.indexOf("_"))
            }
            // Fields that reduce to the same key overwrite each other, so with "NUMBER" and then
            // "NUMBER_MRZ" in the list, the map keeps the text of the later one.
            map[label] = model.text
        }
        return requestObject(map)
    }

    /**
     * Загружает услугу и список тарифов, проставляя услуге её текущий тариф.
     */
    internal suspend fun fetchAndParseActivationAndTariff(): ServiceResponse {
        // The two requests run one after the other in the calling coroutine; an exception from
        // either propagates to the caller.
        val response = api.fetchService()
        val service = response.data
        val tariffs = api.fetchTariffs().data
        if (tariffs != null) {
            // First tariff whose idTariff equals the service's is chosen: with service idTariff 5
            // and tariffs [3, 5, 5], the first 5 is taken.
            val tariff = tariffs.firstOrNull { service?.idTariff == it.idTariff }
            if (tariff != null && service != null) {
                // The service object inside the response is changed in place, so the returned
                // response carries the tariff without being rebuilt.
                service.selectTariff = tariff
            }
            // Both paths return the same response; when tariffs, service or a match is missing,
            // selectTariff is simply left untouched.
            return response
        }
        return response
    }

    /**
     * Подтверждает оплату услуги.
     */
    override fun sendConfirmPayment(id: Int): Flow<ActivationModel> = flow {
        // The collector is passed so the helper can emit into this flow.
        emitConfirmPayment(id, this)
    }.flowOn(Dispatchers.IO)

    override fun sendPhotoRegistration(file: File?): Flow<ActivationModel> {
        // Built when the method is called, not when the flow is collected.
        val part = requestFile(KEY_REGISTRATION_PHOTO, file)
        return flow {
            // If no part was produced, the flow completes without emitting and no request is made.
            part?.let { sendPhotoRegistrationFlow(this@ServiceRepositoryImpl, it) }
        }.flowOn(Dispatchers.IO)
    }

    override fun sendContactSmsCode(code: String): Flow<ActivationModel> {
        TODO("Unused")
    }

    override fun sendOrderCode(code: String): Flow<ActivationModel> {
        TODO("Unused")
    }

    override fun sendRequestContactSmsCode(): Flow<Any> {
        TODO("Unused")
    }

    /**
     * The element type is nullable, so an absent activation can reach the collector as null rather
     * than as an error.
     */
    override fun fetchNullableActivation(): Flow<ActivationModel?> =
        fetchNullableActivationFlow().flowOn(Dispatchers.IO)

    override fun sendDataRegistration(file: File?, address: String?): Flow<ActivationModel> {
        // Both request values are built when the method is called, and they are passed on even
        // when null.
        val part = requestFile(KEY_REGISTRATION_PHOTO, file)
        val string = requestValue(address)
        return flow {
            emitDataRegistration(string, part, this)
        }.flowOn(Dispatchers.IO)
    }

    override fun fetchActivationWithCurrentTariff(): Flow<ActivationModel> = flow {
        // The repository is passed explicitly because `this` here is the collector.
        fetchActivationWithCurrentTariffFlow(this@ServiceRepositoryImpl)
    }.flowOn(Dispatchers.IO)


    override fun fetchActivationWithCurrentOperator(): Flow<ActivationModel> {
        TODO("Unused")
    }

    override fun sendSignature(
        file: File?,
        options: List<OperatorModel.OptionModel>?
    ): Flow<ActivationModel> {
        // The signature part is created before the flow is collected.
        val part = requestFile(KEY_SIGNATURE, file)
        // Null options are treated as an empty list, so an answers array is always built.
        val answers = requestArray(ComplianceOptionRequest.buildRequestList(options ?: emptyList()))
        return flow {
            sendSignatureExecute(this@ServiceRepositoryImpl, part, answers)
        }.flowOn(Dispatchers.IO)
    }

    override fun sendPromocode(code: String): Flow<Any> {
        TODO("Unused")
    }

    override fun deletePromocode(): Flow<Any> {
        TODO("Unused")
    }

    override fun sendCreateInvoice(): Flow<InvoiceModel> = flow {
        // The collector is handed to the helper, which emits the invoice into it.
        emitCreateInvoice(this)
    }.flowOn(Dispatchers.IO)

    override fun fetchEsiaData(): Flow<EsiaDataModel> = flow {
        // The repository is passed explicitly because `this` here is the collector.
        fetchEsiaDataFlow(this@ServiceRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    override fun fetchActivation(): Flow<ActivationModel> = flow {
        // A null body completes the flow with no value.
        fetchActivationFlow(this@ServiceRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    override fun sendContactDataWithAddress(
        idType: Int,
        email: String?,
        phone: String?,
        address: String?,
        entrance: String?,
        floor: String?,
        flat: String?,
        fullName: String?,
        latitude: Double?,
        longitude: Double?
    ): Flow<ActivationModel> = flow {
        // Named arguments keep each nullable string bound to its own field despite the differing
        // order.
        emitContactDataWithAddress(
            idType = idType,
            address = address,
            entrance = entrance,
            floor = floor,
            flat = flat,
            fullName = fullName,
            phone = phone,
            email = email,
            latitude = latitude,
            longitude = longitude,
            collector = this
        )
    }.flowOn(Dispatchers.IO)

    /** Возможные ключи для "Multipart/form-data". */
    companion object {
        /** Лучшее фото. */
        private const val KEY_BEST_PHOTO = "photo"

        /** Подпись. */
        private const val KEY_SIGNATURE = "signature"

        /** Фото регистрации. */
        private const val KEY_REGISTRATION_PHOTO = "document_file_address"

        /** Первая сторона документа. */
        private const val KEY_DOCUMENT_FILE_ONE_SIDE = "document_file"

        /** Вторая сторона документа. */
        private const val KEY_DOCUMENT_FILE_TWO_SIDE = "document_file2"

        /** Фото документа. */
        private const val KEY_DOCUMENT_FILE_FACE = "photo_document"

        /** Постфикс метки поля с MRZ-значением. */
        private const val POSTFIX_MRZ = "_MRZ"

        /** Постфикс метки поля с форматированным значением. */
        private const val POSTFIX_FORMATTED = "_FORMATTED"

        /** Постфикс метки поля с дополнительным значением. */
        private const val POSTFIX_EX = "_EX"
    }
}
