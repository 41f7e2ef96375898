package ru.obmetra.idabonent.domain.contract.repository

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import ru.obmetra.idabonent.data.ws.response.activation.card.RecognizeData
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.model.operator.OperatorModel
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

interface CardRepository : BaseRepository {

    /**
     * Зарегистрировать телефон и email и создать активацию
     * @return Flow {@link ActivationModel}
     */
    fun createActivation(phone: String, email: String, latitude: Double?, longitude: Double?): Flow<ActivationModel> =
        emptyFlow()

    /**
     * Проверить лучшую фотографию клиента, сохранить данные документа,
     * проверить ИНН, СНИЛС (создание паспорта)
     * @return Flow {@link ActivationModel}
     */
    fun sendBestPhoto(file: File): Flow<ActivationModel> = emptyFlow()

    /**
     * Скорректировать данные документа, если возникли ошибки
     * проверить ИНН, СНИЛС (изменение паспорта)
     * @return Flow {@link ActivationModel}
     */
    fun actualizationSim(actualizationId: String?): Flow<ActivationModel> = emptyFlow()

    /**
     * Отправить код заказа
     * @return Flow {@link ActivationModel}
     */
    fun sendOrderCode(code: String): Flow<ActivationModel> = emptyFlow()

    /**
     * Зарегистрировать iccId схемы sdi/dsd
     * @return Flow {@link ActivationModel}
     */
    fun sendBarcode(iccId: String, file: File, latitude: Double?, longitude: Double?): Flow<ActivationModel> =
        emptyFlow()

    /**
     * Получить список стран
     * @return Flow {@link SelectCountryModel}
     */
    fun fetchCountries(): Flow<List<SelectCountryModel>>

    /**
     * Получить операторов, отфильтрованных по стране и региону
     * @return Flow {@link SelectOperatorModel}
     */
    fun fetchOperators(idCountry: Int, idRegion: Int): Flow<List<SelectOperatorModel>>

    /**
     * Отправить регионы по всем операторам по фильтру idCountry
     * @return Flow {@link SelectRegionModel}
     */
    fun fetchAllRegionList(idCountry: Int): Flow<List<SelectRegionModel>>

    /**
     * Зарегистрировать оператора
     * @return Flow {@link ActivationModel}
     */
    fun sendOperator(idCountry: Int, idOperator: Int): Flow<ActivationModel>

    /**
     * Получить регионы, отфильтрованные по стране
     * @return Flow {@link SelectRegionModel}
     */
    fun fetchNewRegions(idCountry: Int): Flow<List<SelectRegionModel>> = emptyFlow()

    /**
     * Запросить смс подтверждения
     * @return Flow {@link Any}
     */
    fun sendRequestSmsCode(): Flow<Any> = emptyFlow()

    /**
     * Зарегистрировать смс код
     * @return Flow {@link ActivationModel}
     */
    fun sendSmsCode(code: String): Flow<ActivationModel> = emptyFlow()

    /**
     * Регистрация записи с камеры
     * @return Flow {@link ActivationModel}
     */
    fun sendVideoRecord(file: File, onProgress: (Int) -> Unit): Flow<ActivationModel> = emptyFlow()

    /**
     * Зарегистрировать подпись продавца
     * @return Flow {@link Any}
     */
    fun sendSellerSignature(file: File?): Flow<Any> =
        emptyFlow()

    /**
     * Зарегистрировать подпись
     * @return Flow {@link ActivationModel}
     */
    fun sendSignature(file: File?, options: List<OperatorModel.OptionModel>?): Flow<ActivationModel> = emptyFlow()

    /**
     * Свободное определение данных
     * @return Flow {@link RecognizeData}
     */
    fun uploadForRecognition(file: File?): Flow<RecognizeData> =
        emptyFlow()

    /**
     * Зарегистрировать данные регистрации
     * @return Flow {@link ActivationModel}
     */
    fun sendDataRegistration(file: File?, address: String?): Flow<ActivationModel> = emptyFlow()

    /**
     * Отправять недостоющие данные
     * проверить ИНН, СНИЛС, почта, телефон, адрес
     * @return Flow {@link ActivationModel}
     */
    fun sendMissingData(data: List<FieldOutModel>): Flow<ActivationModel> = emptyFlow()

    /**
     * Подтвердить данные документа, если возникли ошибки
     * проверить ИНН, СНИЛС, почта, телефон, адрес
     * @return Flow {@link ActivationModel}
     */
    fun confirmDataDocument(
        mrzCode: String?, idType: Int, fields: List<FieldOutModel>, oneSideDocumentFile: File?,
        twoSideDocumentFile: File?, faceDocumentFile: File?, idSeller: Int?
    ): Flow<ActivationModel> =
        emptyFlow()

    /**
     * Зарегистрировать импей
     * @return Flow {@link ActivationModel}
     */
    fun sendImei(imei: String): Flow<ActivationModel> = emptyFlow()

    /**
     * Cохранить данные о подключении тарифа
     * @param idRegion - ид региона
     * @param idTariff - ид тарифа
     * @return Flow {@link ActivationModel}
     */
    fun sendTariff(idRegion: Int? = null, idTariff: Int?): Flow<ActivationModel> = emptyFlow()

    /**
     * Зарегистрация esim
     * @param idRegion - ид региона
     * @param idTariff - ид тарифа
     * @return Flow {@link ActivationModel}
     */
    fun sendEsimTariff(idRegion: Int, idTariff: Int): Flow<ActivationModel> = emptyFlow()

    /**
     * Сформировать заявку на регистрацию
     * @return Flow {@link InvoiceModel}
     */
    fun sendCreateInvoice(): Flow<InvoiceModel> = emptyFlow()

    /**
     * Зарегистрировать пинкод оплаты
     * @return Flow {@link ActivationModel}
     */
    fun sendConfirmPayment(id: Int): Flow<ActivationModel> = emptyFlow()

    /**
    * Часть 1 процесса СМЭВ
    * Отправить данные
    * @return Flow {@link Any}
    */
    fun sendDataForSmev(email: String?, phone: String?, snils: String?): Flow<Any> =
        emptyFlow()

    /**
     * Часть 2 процесса СМЭВ
     * @return Flow {@link Any}
     */
    fun sendProcessSmev(confirm: Boolean): Flow<Any> = emptyFlow()

    /**
     * Отправить данные на основе cookie cid_esia
     * @return Flow {@link EsiaDataModel}
     */
    fun fetchEsiaData(): Flow<EsiaDataModel> = emptyFlow()

    /**
     * Отправить аутентификационные данные sbol
     * @return Flow {@link ActivationModel}
     */
    fun sendSberAuthCode(code: String): Flow<ActivationModel> = emptyFlow()

    /**
     * Запросить смс подтверждения
     * @return Flow {@link Any}
     */
    fun sendRequestContactSmsCode(): Flow<Any>

    /**
     * Зарегистрировать смс код доверенного лица
     * @return Flow {@link ActivationModel}
     */
    fun sendContactSmsCode(code: String): Flow<ActivationModel>

    /**
     * Отправить регионы клиенту
     * @return Flow {@link SelectRegionModel}
     */
    fun fetchFilterRegionList(): Flow<List<SelectRegionModel>> = emptyFlow()

    /**
     * Отправить тарифы, отфильтрованные по региону
     * @return Flow {@link SelectTariffModel}
     */
    fun fetchTariffs(idRegion: Int? = null): Flow<List<SelectTariffModel>> = emptyFlow()

    /**
     * Получить сохранённую сессию регистрации
     * @return Flow {@link ActivationModel}
     */
    fun fetchActivation(): Flow<ActivationModel> = emptyFlow()

    /**
     * Получить сохранённую сессию регистрации
     * @return Flow {@link ActivationModel}
     */
    fun fetchActivationWithCurrentTariff(): Flow<ActivationModel> = emptyFlow()

    /**
     * Получить сохранённую сессию регистрации esim
     * @return Flow {@link ActivationModel}
     */
    fun fetchEsimActivationWithCurrentTariff(): Flow<ActivationModel> = emptyFlow()

    /**
     * Получить сохранённую сессию регистрации
     * @return Flow {@link ActivationModel}
     */
    fun fetchActivationWithCurrentOperator(): Flow<ActivationModel>

    /**
     * Попробовать получить сохранённую сессию регистрации
     * @return Flow {@link ActivationModel}
     */
    fun fetchNullableActivation(): Flow<ActivationModel?> = emptyFlow()

    /**
     * Зарегистрировать ссылку для получения фотографии представителя Рекруитера
     * @return Flow {@link ActivationModel}
     */
    fun sendPhotoRegistration(file: File?): Flow<ActivationModel> = emptyFlow()

    /**
     * Отправить промокод
     * @param code код
     * @return Flow {@link Any}
     */
    fun sendPromocode(code: String): Flow<Any> = emptyFlow()

    /**
     * Отвязать esim
     * @return Flow {@link Any}
     */
    fun unlinkEsim(): Flow<Any> = emptyFlow()

    /**
     * Удалить промокод
     * @return Flow {@link Any}
     */
    fun deletePromocode(): Flow<Any> = emptyFlow()

}
