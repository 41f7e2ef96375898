/*
 * Serves the SIM-card activation screens by turning each server call into a cold Flow that runs on
 * Dispatchers.IO. Each override only builds the flow, and a helper that receives the FlowCollector
 * (or this repository) makes the request and emits the result. Multipart parts for files, JSON
 * arrays and text are built when the method is called, before collection. Plain requests run only
 * when the flow is collected. The internal helpers below build document form data and fill in the
 * selected tariff and region by matching ids across separate list requests.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import ru.obmetra.idabonent.data.ws.api.SimApi
import ru.obmetra.idabonent.data.ws.request.activation.ComplianceOptionRequest
import ru.obmetra.idabonent.data.ws.response.activation.card.ActivationResponse
import ru.obmetra.idabonent.domain.contract.mapper.CardMapper
import ru.obmetra.idabonent.domain.contract.mapper.InvoiceTariffMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectCountryMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectOperatorMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectRegionMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectTariffMapper
import ru.obmetra.idabonent.domain.contract.repository.BaseRepository
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.model.operator.OperatorModel
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.ProgressRequestBody
import ru.obmetra.idabonent.data.ws.response.activation.card.RecognizeData

/**
 * Constructor properties are internal rather than private so that same-module helper functions,
 * which take this repository as receiver or argument, can reach the api and mappers.
 */
@ExperimentalCoroutinesApi
class CardRepositoryImpl(
    internal val api: SimApi,
    internal val cardMapper: CardMapper,
    internal val invoiceTariffMapper: InvoiceTariffMapper,
    internal val selectCountryMapper: SelectCountryMapper,
    internal val selectOperatorMapper: SelectOperatorMapper,
    internal val selectRegionMapper: SelectRegionMapper,
    internal val selectTariffMapper: SelectTariffMapper,
) : CardRepository, BaseRepository {

    companion object {
        /**
         * Field-type label suffixes. A label containing any of them anywhere is cut back before
         * sending, see buildRequestDocumentData.
         */
        private const val POSTFIX_FORMATTED = "_FORMATTED"
        private const val POSTFIX_MRZ = "_MRZ"
        private const val POSTFIX_EX = "_EX"
        /**
         * Multipart part names. ONE_SIDE and SERVER_RECOGNIZE hold the same string, so both send
         * under one form key.
         */
        private const val KEY_DOCUMENT_FILE_ONE_SIDE = "document_file"
        private const val KEY_DOCUMENT_FILE_SERVER_RECOGNIZE = "document_file"
        private const val KEY_DOCUMENT_FILE_TWO_SIDE = "document_file2"
        private const val KEY_DOCUMENT_FILE_FACE = "photo_document"
        private const val KEY_BEST_PHOTO = "photo"
        private const val KEY_SIGNATURE = "signature"
        private const val KEY_VIDEO_RECORD = "videoRecordingFile"
        private const val KEY_REGISTRATION_PHOTO = "document_file_address"
        private const val KEY_BARCODE_FILE = "ICCIDFile"
    }

    /**
     * The flow is cold, so each collection repeats the request and emits at most one value. flowOn
     * runs the request on Dispatchers.IO, while the collector keeps its own context. The request
     * bodies live in the CardRepositoryImpl*.kt, Fetch*Flow.kt and Send*.kt files beside this one.
     */
    override fun actualizationSim(actualizationId: String?): Flow<ActivationModel> = flow {
        emitActualizationSim(this, actualizationId)
    }.flowOn(Dispatchers.IO)

    override fun sendConfirmPayment(id: Int): Flow<ActivationModel> = flow {
        emitConfirmPayment(this, id)
    }.flowOn(Dispatchers.IO)

    override fun createActivation(
        phone: String,
        email: String,
        latitude: Double?,
        longitude: Double?
    ): Flow<ActivationModel> = flow {
        // A null coordinate is left out of the form rather than sent as a default number.
        emitCreateActivation(this, email = email, phone = phone, latitude = latitude, longitude = longitude)
    }.flowOn(Dispatchers.IO)

    /**
     * The flow block is an object built from this repository, not a lambda, so each call makes a
     * new block, and that same instance runs again on every collection of the returned flow.
     */
    override fun fetchActivation(): Flow<ActivationModel> =
        flow(FetchActivationFlow(this)).flowOn(Dispatchers.IO)

    override fun fetchActivationWithCurrentOperator(): Flow<ActivationModel> =
        flow(FetchActivationWithCurrentOperatorFlow(this)).flowOn(Dispatchers.IO)

    override fun fetchActivationWithCurrentTariff(): Flow<ActivationModel> =
        flow(FetchActivationWithCurrentTariffFlow(this)).flowOn(Dispatchers.IO)

    /**
     * Emits the response data unmapped, which is why the flow type is Any.
     */
    override fun unlinkEsim(): Flow<Any> = unlinkEsimFlow().flowOn(Dispatchers.IO)

    override fun fetchEsiaData(): Flow<EsiaDataModel> = flow {
        // The helper hands each result to this callback, which emits it. The callback has to run
        // inside this flow's coroutine, because emitting from another coroutine breaks Flow's
        // context rule.
        fetchEsiaData { emit(it) }
    }.flowOn(Dispatchers.IO)

    override fun fetchEsimActivationWithCurrentTariff(): Flow<ActivationModel> = flow {
        fetchEsimActivationWithCurrentTariff { emit(it) }
    }.flowOn(Dispatchers.IO)

    /**
     * Same pattern as fetchActivation, with the country id captured into the block object at call
     * time.
     */
    override fun fetchAllRegionList(idCountry: Int): Flow<List<SelectRegionModel>> =
        flow(FetchAllRegionListFlow(this, idCountry)).flowOn(Dispatchers.IO)

    override fun fetchCountries(): Flow<List<SelectCountryModel>> = flow {
        fetchCountries { emit(it) }
    }.flowOn(Dispatchers.IO)

    override fun fetchFilterRegionList(): Flow<List<SelectRegionModel>> = flow {
        fetchFilterRegionList { emit(it) }
    }.flowOn(Dispatchers.IO)

    override fun fetchNewRegions(idCountry: Int): Flow<List<SelectRegionModel>> = flow {
        fetchNewRegionsFlow(idCountry, this)
    }.flowOn(Dispatchers.IO)

    override fun fetchOperators(
        idCountry: Int,
        idRegion: Int
    ): Flow<List<SelectOperatorModel>> = flow {
        fetchOperatorsFlow(idCountry, idRegion, this)
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike fetchActivation, this flow may emit null, so collectors must handle a missing
     * activation.
     */
    override fun fetchNullableActivation(): Flow<ActivationModel?> = flow {
        fetchNullableActivationFlow(this)
    }.flowOn(Dispatchers.IO)

    /**
     * The region id may be null and is passed to the helper as is.
     */
    override fun fetchTariffs(idRegion: Int?): Flow<List<SelectTariffModel>> = flow {
        fetchTariffsFlow(idRegion, this)
    }.flowOn(Dispatchers.IO)

    /**
     * The helper returns a whole flow rather than emitting into one, so only the dispatcher is
     * added here.
     */
    override fun uploadForRecognition(file: File?): Flow<RecognizeData> =
        uploadForRecognitionFlow(file).flowOn(Dispatchers.IO)

    override fun confirmDataDocument(
        mrzCode: String?,
        idType: Int,
        fields: List<FieldOutModel>,
        oneSideDocumentFile: File?,
        twoSideDocumentFile: File?,
        faceDocumentFile: File?,
        idSeller: Int?,
    ): Flow<ActivationModel> = flow {
        // Arguments go in the helper's own positional order, which differs from this method's
        // parameters. Swapping the three File arguments would still compile and would upload the
        // wrong images under the wrong keys.
        emitConfirmDataDocument(
            this, fields, idType, oneSideDocumentFile, twoSideDocumentFile, faceDocumentFile, mrzCode, idSeller
        )
    }.flowOn(Dispatchers.IO)

    override fun sendBestPhoto(file: File): Flow<ActivationModel> = flow {
        emitBestPhoto(this, file)
    }.flowOn(Dispatchers.IO)

    override fun sendBarcode(
        iccId: String,
        file: File,
        latitude: Double?,
        longitude: Double?
    ): Flow<ActivationModel> = flow {
        emitBarcode(this, iccId, file, latitude, longitude)
    }.flowOn(Dispatchers.IO)

    override fun sendContactSmsCode(code: String): Flow<ActivationModel> = flow {
        emitContactSmsCode(this, code)
    }.flowOn(Dispatchers.IO)

    override fun sendCreateInvoice(): Flow<InvoiceModel> = flow {
        // this@CardRepositoryImpl names the repository, because inside the flow builder the bare
        // this is the FlowCollector.
        sendCreateInvoice(this@CardRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    override fun sendDataForSmev(
        email: String?,
        phone: String?,
        snils: String?
    ): Flow<Any> = flow {
        sendDataForSmev(this@CardRepositoryImpl, email, phone, snils)
    }.flowOn(Dispatchers.IO)

    override fun sendDataRegistration(file: File?, address: String?): Flow<ActivationModel> {
        // Both parts are built now, on the caller's thread. Every collection of the returned flow
        // reuses these same part objects.
        val filepart = requestFile(KEY_REGISTRATION_PHOTO, file)
        val body = requestValue(address)
        return flow {
            sendDataRegistration(this@CardRepositoryImpl, body, filepart)
        }.flowOn(Dispatchers.IO)
    }

    override fun sendEsimTariff(idRegion: Int, idTariff: Int): Flow<ActivationModel> = flow {
        sendEsimTariff(this@CardRepositoryImpl, idRegion, idTariff)
    }.flowOn(Dispatchers.IO)

    /**
     * In this group of Execute helpers the collector is the last argument, not the first.
     */
    override fun sendImei(imei: String): Flow<ActivationModel> = flow {
        sendImeiExecute(imei, this)
    }.flowOn(Dispatchers.IO)

    override fun sendMissingData(data: List<FieldOutModel>): Flow<ActivationModel> = flow {
        sendMissingDataExecute(data, this)
    }.flowOn(Dispatchers.IO)

    override fun sendOperator(idCountry: Int, idOperator: Int): Flow<ActivationModel> = flow {
        sendOperatorExecute(idCountry, idOperator, this)
    }.flowOn(Dispatchers.IO)

    override fun sendOrderCode(code: String): Flow<ActivationModel> = flow {
        sendOrderCodeExecute(code, this)
    }.flowOn(Dispatchers.IO)

    override fun sendPhotoRegistration(file: File?): Flow<ActivationModel> = flow {
        sendPhotoRegistration(this@CardRepositoryImpl, file)
    }.flowOn(Dispatchers.IO)

    override fun sendProcessSmev(confirm: Boolean): Flow<Any> = flow {
        sendProcessSmev(this@CardRepositoryImpl, confirm)
    }.flowOn(Dispatchers.IO)

    override fun sendPromocode(code: String): Flow<Any> = flow {
        sendPromocode(this@CardRepositoryImpl, code)
    }.flowOn(Dispatchers.IO)

    override fun deletePromocode(): Flow<Any> = flow {
        emitDeletePromocode(this)
    }.flowOn(Dispatchers.IO)

    override fun sendRequestContactSmsCode(): Flow<Any> = flow {
        sendRequestContactSmsCode(this@CardRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    override fun sendRequestSmsCode(): Flow<Any> = flow {
        sendRequestSmsCode(this@CardRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    override fun sendSberAuthCode(code: String): Flow<ActivationModel> =
        sendSberAuthCodeFlow(code).flowOn(Dispatchers.IO)

    /**
     * Uses the same KEY_SIGNATURE form key as sendSignature.
     */
    override fun sendSellerSignature(file: File?): Flow<Any> {
        val filepart = requestFile(KEY_SIGNATURE, file)
        return sendSellerSignatureFlow(filepart).flowOn(Dispatchers.IO)
    }

    override fun sendSignature(file: File?, options: List<OperatorModel.OptionModel>?): Flow<ActivationModel> {
        // A null options list is serialized as an empty list rather than skipped, so the JSON part
        // is always built.
        val optionsStringJson = ComplianceOptionRequest.buildRequestList(options.orEmpty())
        val filepart = requestFile(KEY_SIGNATURE, file)
        val optionsPart = requestArray(optionsStringJson)
        return sendSignatureFlow(filepart, optionsPart).flowOn(Dispatchers.IO)
    }

    override fun sendSmsCode(code: String): Flow<ActivationModel> =
        sendSmsCodeFlow(code).flowOn(Dispatchers.IO)

    override fun sendTariff(idRegion: Int?, idTariff: Int?): Flow<ActivationModel> =
        sendTariffFlow(idRegion, idTariff).flowOn(Dispatchers.IO)

    /**
     * The progress callback goes into the request body here. It fires while the upload is written
     * during collection, not when this method returns.
     */
    override fun sendVideoRecord(file: File, onProgress: (Int) -> Unit): Flow<ActivationModel> {
        val filepart = filePartWithProgress(
            key = KEY_VIDEO_RECORD,
            file = file,
            mime = "video/mp4",
            onPercent = onProgress
        )
        // Only the part is built eagerly. The upload itself starts when the flow is collected.
        return sendVideoRecordFlow(filepart).flowOn(Dispatchers.IO)
    }

    /**
     * Wraps the file in a ProgressRequestBody and reports whole-number percentages as bytes are
     * written.
     */
    fun filePartWithProgress(
        key: String,
        file: File,
        mime: String = "video/mp4",
        onPercent: (Int) -> Unit
    ): MultipartBody.Part {
        // Multiplying before dividing keeps precision. For 2_500_000 of 10_000_000 bytes,
        // 250_000_000 / 10_000_000 gives 25, while dividing first would give 0 × 100 = 0. A total
        // of zero or less reports 0 and avoids division by zero.
        val prm = ProgressRequestBody(
            file,
            "video/mp4".toMediaType()
        ) { written, total -> onPercent(if (total > 0) (written * 100 / total).toInt() else 0) }
        // The upload filename sent to the server is the file's own name.
        return MultipartBody.Part.createFormData(key, file.name, prm)
    }

    /**
     * Flattens the fields into one JSON-style map keyed by type label, then wraps it with
     * requestObject. An empty list produces an empty object.
     */
    internal fun buildRequestDocumentData(fields: List<FieldOutModel>): RequestBody {
        val map = HashMap<String, Any?>()
        fields.map { model ->
            var label = model.type.label
            // Postfixed field types are sent under their base key
            if (label.contains(POSTFIX_MRZ) || label.contains(POSTFIX_FORMATTED) || label.contains(POSTFIX_EX)) {
                // The cut is at the first underscore, not at the suffix. "NUMBER_MRZ" becomes
                // "NUMBER", but any label with an earlier underscore is also cut there.
                label = label.substring(0, label.indexOf("_"))
            }
            // Several fields can share a key after trimming. For example, "NUMBER" and
            // "NUMBER_MRZ" both write "NUMBER", and the later field in the list overwrites the
            // earlier one.
            map[label] = model.text
        }
        return requestObject(map)
    }

    /**
     * Returns the activation response exactly as the API gives it, with no extra requests.
     */
    internal suspend fun fetchAndParseActivationAndOperator(): ActivationResponse = api.fetchActivation()

    /**
     * Makes three requests one after another. Any exception from one of them propagates and skips
     * the rest.
     */
    internal suspend fun fetchAndParseActivationAndTariff(): ActivationResponse {
        val response = api.fetchActivation()
        val activation = response.data
        val tariffs = api.fetchTariffs().data
        val regions = api.fetchFilterRegionList().data
        // Picks the first tariff whose id equals the activation's idTariff and stores it on the
        // same response object in place. With no match, selectTariff keeps whatever it already
        // had.
        tariffs?.firstOrNull { activation?.data?.idTariff == it.idTariff }?.let { tariff ->
            activation?.data?.selectTariff = tariff
        }
        // Fills selectRegion the same way, from the filtered region list.
        regions?.firstOrNull { activation?.data?.idRegion == it.idRegion }?.let { region ->
            activation?.data?.selectRegion = region
        }
        // Returns the same response instance it received from the API, now carrying the matched
        // tariff and region.
        return response
    }

    /**
     * The eSIM variant makes one request: tariffs for the activation's own region, which may be
     * null. It sets only selectTariff, on the caller's response object in place.
     */
    internal suspend fun parseEsimActivationAndTariffAndRegion(response: ActivationResponse): ActivationResponse {
        val activation = response.data
        val tariffs = api.fetchTariffs(activation?.data?.idRegion).data
        tariffs?.firstOrNull { activation?.data?.idTariff == it.idTariff }?.let { tariff ->
            activation?.data?.selectTariff = tariff
        }
        // Returns the caller's response object itself, not a copy.
        return response
    }

}
