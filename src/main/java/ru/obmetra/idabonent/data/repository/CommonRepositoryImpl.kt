/*
 * Wraps each CommonApi call in a cold Flow that runs on the IO dispatcher, checks the response's
 * success flag and emits the payload converted to a domain model by one of the injected mappers.
 * Every method follows the same path: it sends the request, then on success maps and emits once,
 * and on failure hands the error to throwException. Nothing is cached or shared between calls, so
 * each collection sends a new request. When a successful response carries null data, the flow
 * completes without emitting, so collectors must handle an empty completion.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.CommonApi
import ru.obmetra.idabonent.domain.contract.mapper.CodeCountryMapper
import ru.obmetra.idabonent.domain.contract.mapper.CommissionMapper
import ru.obmetra.idabonent.domain.contract.mapper.CompanyMapper
import ru.obmetra.idabonent.domain.contract.mapper.DocumentTextMapper
import ru.obmetra.idabonent.domain.contract.mapper.FeatureStateMapper
import ru.obmetra.idabonent.domain.contract.mapper.FinishingTextMapper
import ru.obmetra.idabonent.domain.contract.mapper.HistoryMapper
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.mapper.ScanBarcodeTypeMapper
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.common.BarcodeTypeModel
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.common.CompanyModel
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel
import ru.obmetra.idabonent.domain.model.common.HistoryModel
import ru.obmetra.idabonent.domain.model.payment.CommissionModel
import ru.obmetra.idabonent.presentation.utils.NetworkUtils

/**
 * Holds only the API client and one mapper per result type. For list results, the element mapper
 * is wrapped in a new ListMapperImpl each time data is emitted. The opt-in marker means any code
 * that uses this class must opt in to the experimental coroutines API as well.
 */
@ExperimentalCoroutinesApi
class CommonRepositoryImpl(
    private val api: CommonApi,
    private val commissionMapper: CommissionMapper,
    private val codeCountryMapper: CodeCountryMapper,
    private val historyMapper: HistoryMapper,
    private val documentTextMapper: DocumentTextMapper,
    private val finishingTextMapper: FinishingTextMapper,
    private val featureStateMapper: FeatureStateMapper,
    private val scanBarcodeTypeMapper: ScanBarcodeTypeMapper,
    private val companyMapper: CompanyMapper
) : CommonRepository {

    /**
     * Emits at most one list of country codes. A successful response with an empty list emits an
     * empty list, one with null data emits nothing, and isSuccess false goes to throwException
     * with the server error and a new Throwable.
     */
    override fun fetchCodeCountries(): Flow<List<CodeCountryModel>> {
        return flow {
            try {
                val response = api.fetchCodeCountries()
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(ListMapperImpl(codeCountryMapper).map(data)) }
                    // If throwException here throws anything other than a ResponseException, the
                    // catch below also receives it and passes it through throwException a second
                    // time.
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown untouched so that cancelling the collector stops the
                // flow. ResponseException is rethrown as is, so an error already raised from the
                // response is not wrapped again.
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                // Any other failure, such as a network, parsing or mapping error, is printed to
                // stderr and then converted through throwException.
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Emits a single commission object rather than a list; the same success, null-data and failure
     * rules apply as in fetchCodeCountries.
     */
    override fun fetchCommission(): Flow<CommissionModel> {
        return flow {
            try {
                val response = api.fetchCommission()
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(commissionMapper.map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Each company in the response is mapped by companyMapper, and the resulting list is emitted
     * once.
     */
    override fun fetchCompanies(): Flow<List<CompanyModel>> {
        return flow {
            try {
                val response = api.fetchCompanies()
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(ListMapperImpl(companyMapper).map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The API takes the identifiers as one JSON string rather than a list.
     */
    override fun fetchContentDocumentText(idType: Int, identifiers: List<String>): Flow<List<DocumentTextModel>> {
        return flow {
            try {
                // Gson turns listOf("12", "34") into the text ["12","34"] and an empty list into
                // []. Because this runs inside try, a serialization failure follows the generic
                // error path.
                val identifiersJson = NetworkUtils.createGson().toJson(identifiers)
                val response = api.fetchContentDocumentText(idType, identifiersJson)
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(ListMapperImpl(documentTextMapper).map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Emits one finishing text for the given idType. An idType the server rejects ends up in the
     * isSuccess false branch, not in an exception from this method itself.
     */
    override fun fetchContentFinishingTextNew(idType: Int): Flow<FinishingTextModel> {
        return flow {
            try {
                val response = api.fetchContentFinishingText(idType)
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(finishingTextMapper.map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Each history entry is mapped by historyMapper, the same mapper that
     * fetchLastActivationStatus applies to a single item.
     */
    override fun fetchHistory(): Flow<List<HistoryModel>> {
        return flow {
            try {
                val response = api.fetchHistory()
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(ListMapperImpl(historyMapper).map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Calls fetchLastStatus and maps its single result with historyMapper, so it emits the same
     * HistoryModel shape as the elements of fetchHistory.
     */
    override fun fetchLastActivationStatus(): Flow<HistoryModel> {
        return flow {
            try {
                val response = api.fetchLastStatus()
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(historyMapper.map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Shares the fetchVariable endpoint with fetchTypeScanBarcode, reading the feature state from
     * that payload through featureStateMapper.
     */
    override fun fetchStateFeature(): Flow<FeatureStateModel> {
        return flow {
            try {
                val response = api.fetchVariable()
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(featureStateMapper.map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Sends its own fetchVariable request even if fetchStateFeature was just collected, so
     * collecting both flows issues two identical requests whose payloads are mapped differently.
     */
    override fun fetchTypeScanBarcode(): Flow<BarcodeTypeModel> {
        return flow {
            try {
                val response = api.fetchVariable()
                when (response.isSuccess) {
                    true -> response.data?.let { data -> emit(scanBarcodeTypeMapper.map(data)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }
}
