package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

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

@ExperimentalCoroutinesApi
class CardRepositoryImpl(
    private val api: SimApi,
    private val cardMapper: CardMapper,
    private val invoiceTariffMapper: InvoiceTariffMapper,
    private val selectCountryMapper: SelectCountryMapper,
    private val selectOperatorMapper: SelectOperatorMapper,
    private val selectRegionMapper: SelectRegionMapper,
    private val selectTariffMapper: SelectTariffMapper,
) : CardRepository, BaseRepository {

    /**
     * Keys are the multipart field names the server reads, so renaming one changes where the
     * server finds the file. The postfixes mark derived field labels that buildRequestDocumentData
     * strips.
     */
    companion object {
        private const val POSTFIX_FORMATTED = "_FORMATTED"
        private const val POSTFIX_MRZ = "_MRZ"
        private const val POSTFIX_EX = "_EX"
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
     * The flow is cold, so each collection repeats the request and emits exactly one value. flowOn
     * runs the request on Dispatchers.IO, while the collector keeps its own context.
     */
    override fun actualizationSim(actualizationId: String?): Flow<ActivationModel> = flow {
        api.actualizationSim(actualizationId).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendConfirmPayment(id: Int): Flow<ActivationModel> = flow {
        api.confirmPaymentForAcquiringSystem(id = id).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun createActivation(
        phone: String,
        email: String,
        latitude: Double?,
        longitude: Double?
    ): Flow<ActivationModel> = flow {
        // Coordinates travel as text parts; a null coordinate is passed to requestValue as null
        // rather than as a default number.
        api.createActivation(
            latitude = requestValue(latitude?.toString()),
            longitude = requestValue(longitude?.toString()),
            phone = phone,
            email = email,
        ).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchActivation(): Flow<ActivationModel> = flow {
        api.fetchActivation().suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchActivationWithCurrentOperator(): Flow<ActivationModel> = flow {
        fetchAndParseActivationAndOperator().suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchActivationWithCurrentTariff(): Flow<ActivationModel> = flow {
        fetchAndParseActivationAndTariff().suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Emits whatever checkSuccess returns, not a mapped model, which is why the flow type is Any.
     */
    override fun unlinkEsim(): Flow<Any> = flow {
        api.unlinkEsim().suspendMap { response ->
            response.checkSuccess()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchEsiaData(): Flow<EsiaDataModel> = flow {
        api.fetchEsiaData().suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The activation is fetched first, and its region then drives the tariff request, so the two
     * calls cannot run in parallel.
     */
    override fun fetchEsimActivationWithCurrentTariff(): Flow<ActivationModel> = flow {
        parseEsimActivationAndTariffAndRegion(api.fetchActivation()).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchAllRegionList(idCountry: Int): Flow<List<SelectRegionModel>> = flow {
        api.fetchAllRegionList(idCountry = idCountry).suspendMap { response ->
            response.mapList(selectRegionMapper::mapFrom)
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchCountries(): Flow<List<SelectCountryModel>> = flow {
        api.fetchCountries().suspendMap { response ->
            response.mapList(selectCountryMapper::mapFrom)
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchFilterRegionList(): Flow<List<SelectRegionModel>> = flow {
        api.fetchFilterRegionList().suspendMap { response ->
            response.mapList(selectRegionMapper::mapFrom)
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchNewRegions(idCountry: Int): Flow<List<SelectRegionModel>> = flow {
        api.fetchNewRegions(idCountry = idCountry).suspendMap { response ->
            response.mapList(selectRegionMapper::mapFrom)
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchOperators(
        idCountry: Int,
        idRegion: Int
    ): Flow<List<SelectOperatorModel>> = flow {
        api.fetchOperators(
            idCountry = idCountry,
            idRegion = idRegion
        ).suspendMap { response ->
            response.mapList(selectOperatorMapper::mapFrom)
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchNullableActivation(): Flow<ActivationModel> = flow {
        api.fetchNullableActivation().suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchTariffs(idRegion: Int?): Flow<List<SelectTariffModel>> = flow {
        api.fetchTariffs(idRegion = idRegion).suspendMap { response ->
            response.mapList(selectTariffMapper::mapFrom)
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The file may be null and is handed to the API as is.
     */
    override fun uploadForRecognition(file: File?): Flow<RecognizeData> = flow {
        api.uploadForRecognition(file).suspendMap { response ->
            response.checkSuccess()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun confirmDataDocument(
        mrzCode: String?,
        idType: Int,
        fields: List<FieldOutModel>,
        oneSideDocumentFile: File?,
        twoSideDocumentFile: File?,
        faceDocumentFile: File?,
        idSeller: Int?,
    ): Flow<ActivationModel> = flow {
        // Each document image goes under its own form key. The front and back use separate keys,
        // so swapping the arguments swaps the sides on the server.
        api.confirmDataDocument(
            code = requestValue(mrzCode),
            documentType = requestValue(idType.toString()),
            documentChanges = buildRequestDocumentData(fields),
            photoDocument = requestFile(KEY_DOCUMENT_FILE_ONE_SIDE, oneSideDocumentFile),
            photoDocumentAdditional = requestFile(KEY_DOCUMENT_FILE_TWO_SIDE, twoSideDocumentFile),
            photoDocumentRecognize = requestFile(KEY_DOCUMENT_FILE_FACE, faceDocumentFile),
            idSeller = requestValue(idSeller?.toString())
        ).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendBestPhoto(file: File): Flow<ActivationModel> = flow {
        api.sendBestPhoto(file).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendBarcode(
        iccId: String,
        file: File,
        latitude: Double?,
        longitude: Double?
    ): Flow<ActivationModel> = flow {
        // The barcode image is always required here, unlike the nullable files elsewhere, and is
        // sent under the "ICCIDFile" key.
        api.sendBarcode(
            barcode = file.asPart(partName = KEY_BARCODE_FILE),
            iccid = requestValue(iccId),
            latitude = requestValue(latitude?.toString()),
            longitude = requestValue(longitude?.toString()),
        ).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendContactSmsCode(code: String): Flow<ActivationModel> = flow {
        api.sendContactSmsCode(code).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendCreateInvoice(): Flow<InvoiceModel> = flow {
        // requireNotNull throws IllegalArgumentException when a successful response carries no
        // content, so the flow fails instead of emitting.
        api.sendCreateInvoice().suspendMap { requireNotNull(it.checkSuccess().content).let(invoiceTariffMapper::mapFrom) }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendDataForSmev(
        email: String?,
        phone: String?,
        snils: String?
    ): Flow<Any> = flow {
        api.sendDataForSmev(
            email = requestValue(email),
            phone = requestValue(phone),
            snils = requestValue(snils),
        ).suspendMap { response ->
            response.checkSuccess()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The address and file parts are built when this function is called, on the caller's thread.
     * Every collection of the returned flow sends these same parts.
     */
    override fun sendDataRegistration(file: File?, address: String?): Flow<ActivationModel> {
        val filepart = requestFile(KEY_REGISTRATION_PHOTO, file)
        val body = requestValue(address)
        return flow {
            api.sendDataRegistration(body, filepart).suspendMap { response ->
                response.toModel()
            }.let { response ->
                emit(response.requireContent)
            }
        }.flowOn(Dispatchers.IO)
    }

    override fun sendEsimTariff(idRegion: Int, idTariff: Int): Flow<ActivationModel> = flow {
        // Both ids are non-null in this method, so both parts always carry a number as text.
        api.sendEsimTariff(
            idRegion = requestValue(idRegion.toString()),
            idTariff = requestValue(idTariff.toString()),
        ).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendImei(imei: String): Flow<ActivationModel> = flow {
        api.sendImei(imei).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendMissingData(data: List<FieldOutModel>): Flow<ActivationModel> = flow {
        // Uses the same label flattening as confirmDataDocument, so postfixed labels collapse to
        // their base key here too.
        api.sendMissingData(buildRequestDocumentData(data)).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendOperator(idCountry: Int, idOperator: Int): Flow<ActivationModel> = flow {
        api.sendOperator(
            idCountry = requestValue(idCountry.toString()),
            idOperator = requestValue(idOperator.toString()),
        ).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendOrderCode(code: String): Flow<ActivationModel> = flow {
        api.sendOrderCode(code).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendPhotoRegistration(file: File?): Flow<ActivationModel> = flow {
        api.sendPhotoRegistration(file).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendProcessSmev(confirm: Boolean): Flow<Any> = flow {
        api.sendProcessSmev(confirm).suspendMap { response ->
            response.checkSuccess()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendPromocode(code: String): Flow<Any> = flow {
        api.sendPromocode(code = code).suspendMap { response ->
            response.checkSuccess()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun deletePromocode(): Flow<Any> = flow {
        api.deletePromocode().suspendMap { response ->
            response.checkSuccess()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendRequestContactSmsCode(): Flow<Any> = flow {
        // Maps through toModel even though the declared result is Any.
        api.sendRequestContactSmsCode().suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendRequestSmsCode(): Flow<Any> = flow {
        api.sendRequestSmsCode().suspendMap { response ->
            response.checkSuccess()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendSberAuthCode(code: String): Flow<ActivationModel> = flow {
        api.sendSberAuthCode(code).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The signature part is built once at call time, outside the IO dispatcher, and is shared by
     * every collection.
     */
    override fun sendSellerSignature(file: File?): Flow<Any> {
        val filepart = requestFile(KEY_SIGNATURE, file)
        return flow {
            api.sendSellerSignature(filepart).suspendMap { response ->
                response.checkSuccess()
            }.let { response ->
                emit(response.requireContent)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A null options list is sent as an empty compliance array rather than leaving the part out.
     */
    override fun sendSignature(file: File?, options: List<OperatorModel.OptionModel>?): Flow<ActivationModel> {
        val optionsStringJson = ComplianceOptionRequest.buildRequestList(options.orEmpty())
        val filepart = requestFile(KEY_SIGNATURE, file)
        val optionsPart = requestArray(optionsStringJson)
        return flow {
            api.sendSignature(
                signature = filepart,
                compliance = optionsPart
            ).suspendMap { response ->
                response.toModel()
            }.let { response ->
                emit(response.requireContent)
            }
        }.flowOn(Dispatchers.IO)
    }

    override fun sendSmsCode(code: String): Flow<ActivationModel> = flow {
        api.sendSmsCode(code).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    override fun sendTariff(idRegion: Int?, idTariff: Int?): Flow<ActivationModel> = flow {
        // Both ids may be null here, unlike sendEsimTariff, and then go to requestValue as null.
        api.sendTariff(
            idRegion = requestValue(idRegion?.toString()),
            idTariff = requestValue(idTariff?.toString()),
        ).suspendMap { response ->
            response.toModel()
        }.let { response ->
            emit(response.requireContent)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The progress-tracking body is created once at call time. onProgress receives whatever
     * ProgressRequestBody reports while the file is written.
     */
    override fun sendVideoRecord(file: File, onProgress: (Int) -> Unit): Flow<ActivationModel> {
        val filepart = filePartWithProgress(
            key = KEY_VIDEO_RECORD,
            file = file,
            mime = "video/mp4",
            onPercent = onProgress
        )
        return flow {
            api.sendVideoRecord(filepart).suspendMap { response ->
                response.toModel()
            }.let { response ->
                emit(response.requireContent)
            }
        }.flowOn(Dispatchers.IO)
    }

    fun filePartWithProgress(
        key: String,
        file: File,
        mime: String = "video/mp4",
        onPercent: (Int) -> Unit
    ): MultipartBody.Part {
        val prm = ProgressRequestBody(
            file,
            okhttp3.MediaType.parse("video/mp4")!!,
            onPercent
        )
        // The file's own name becomes the filename of the multipart part.
        return MultipartBody.Part.createFormData(key, file.name, prm)
    }

    /**
     * Flattens the fields into one JSON object keyed by field label; the result is always a single
     * object, and an empty list gives an empty object.
     */
    private fun buildRequestDocumentData(fields: List<FieldOutModel>): RequestBody {
        val map = HashMap<String, Any?>()
        fields.map { model ->
            var label = model.type.label
            // Postfixed field types are sent under their base key
            if (label.contains(POSTFIX_MRZ) || label.contains(POSTFIX_FORMATTED) || label.contains(POSTFIX_EX)) {
                // The cut is at the first underscore, not at the postfix, so "SERIES_MRZ" becomes
                // "SERIES" and a label such as "A_B_EX" becomes "A". Postfixes are matched
                // anywhere in the label, not only at its end.
                label = label.substring(0, label.indexOf("_"))
            }
            // When two fields reduce to the same key, the one later in the list overwrites the
            // earlier. HashMap keeps no order, so key order in the body need not follow the field
            // order.
            map[label] = model.text
        }
        return requestObject(map)
    }

    /**
     * Makes no extra request; the activation is returned exactly as fetched.
     */
    private suspend fun fetchAndParseActivationAndOperator(): ActivationResponse = api.fetchActivation()

    /**
     * Three requests run one after another, and the activation is enriched with the matching
     * tariff and region objects. The same response instance is mutated and returned.
     */
    private suspend fun fetchAndParseActivationAndTariff(): ActivationResponse {
        val response = api.fetchActivation()
        val activation = response.data
        val tariffs = api.fetchTariffs().data
        val regions = api.fetchFilterRegionList().data
        // Only the first tariff with the same idTariff is attached. If either list or the
        // activation data is null, or nothing matches, selectTariff keeps whatever the response
        // already held.
        tariffs?.firstOrNull { activation?.data?.idTariff == it.idTariff }?.let { tariff ->
            activation?.data?.selectTariff = tariff
        }
        // Same rule for the region, matched by idRegion against the filtered region list.
        regions?.firstOrNull { activation?.data?.idRegion == it.idRegion }?.let { region ->
            activation?.data?.selectRegion = region
        }
        return response
    }

    /**
     * Tariffs are requested for the activation's own idRegion, which may be null. Only
     * selectTariff is filled here, and the response passed in is mutated and returned.
     */
    private suspend fun parseEsimActivationAndTariffAndRegion(response: ActivationResponse): ActivationResponse {
        val activation = response.data
        val tariffs = api.fetchTariffs(activation?.data?.idRegion).data
        tariffs?.firstOrNull { activation?.data?.idTariff == it.idTariff }?.let { tariff ->
            activation?.data?.selectTariff = tariff
        }
        return response
    }

}
