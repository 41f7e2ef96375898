package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.common.BarcodeTypeModel
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.common.CompanyModel
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel
import ru.obmetra.idabonent.domain.model.common.HistoryModel
import ru.obmetra.idabonent.domain.model.payment.CommissionModel

/**
 * Unlike CardRepository, this interface has no emptyFlow() defaults. All nine methods are
 * abstract, so every implementation must supply each of them. fetchContentDocumentText and
 * fetchContentFinishingTextNew both take the document type id, and the first also takes the list
 * of contract text identifiers to load. fetchLastActivationStatus and fetchHistory share
 * HistoryModel. One yields a single item, the other a list.
 */
interface CommonRepository : BaseRepository {

    /**
     * @return Flow {@link List <CompanyModel>}
     */
    fun fetchCompanies(): Flow<List<CompanyModel>>

    /**
     * @return Flow {@link List<CodeCountryModel>}
     */
    fun fetchCodeCountries(): Flow<List<CodeCountryModel>>

    /**
     * @return Flow {@link BarcodeTypeModel}
     */
    fun fetchTypeScanBarcode(): Flow<BarcodeTypeModel>

    /**
     * @param idType ID тип документа
     * @param identifiers идентификаторы текста договора
     * @return Flow {@link List<DocumentTextModel>}
     */
    fun fetchContentDocumentText(
        idType: Int,
        identifiers: List<String>
    ): Flow<List<DocumentTextModel>>

    /**
     * @return Flow {@link FinishingTextModel}
     */
    fun fetchContentFinishingTextNew(idType: Int): Flow<FinishingTextModel>

    /**
     * Получить статус последней активации
     * @return Flow {@link HistoryModel}
     */
    fun fetchLastActivationStatus(): Flow<HistoryModel>

    /**
     * Получить историю действий
     * @return Flow {@link List<HistoryModel>}
     */
    fun fetchHistory(): Flow<List<HistoryModel>>

    /**
     * Получить комиссию партнера для клиентского приложения
     * @return Flow {@link CommissionModel}
     */
    fun fetchCommission(): Flow<CommissionModel>

    /**
     * Получить актуальные состояния фич AppFeatures
     * @return Flow {@link FeatureStateModel}
     */
    fun fetchStateFeature(): Flow<FeatureStateModel>
}
