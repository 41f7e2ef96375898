package ru.obmetra.idabonent.domain.contract.repository

import java.io.File

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel

/**
 * This interface does not extend BaseRepository and declares no defaults, so all twelve methods
 * must be implemented. The sale point id is named idPoint in some methods and salesPointId in
 * others. The fetchCheckSim filters are all nullable, so any of them may be left out. The two
 * update methods return the SalePointModel rather than Flow<Any>, so callers receive the point's
 * resulting state. photoFile may be null in createSalePoint and sendPhotoReport.
 */
interface SalePointRepository {

    /**
     * Получить список точек продажи
     * @return Flow {@link SalePointModel}
     */
    fun fetchSalePointList(): Flow<List<SalePointModel>>

    /**
     * Создать точку продажи
     * @param phone - телефон
     * @param code - код соответствия
     * @param email - почта
     * @param title - название
     * @param ownerName - имя владельца
     * @param address - адрес
     * @param photoFile - фотография
     * @param schedule - расписание
     * @return Flow { Any }
     */
    fun createSalePoint(
        phone: String, code: String, email: String, title: String, ownerName: String,
        address: String, photoFile: File?, schedule: List<DayPointModel>
    ): Flow<Any>

    /**
     * Получить информацию о проверке SIM-карт
     * Barcode = {iccId}
     * @param idPoint ID точка продажи
     * -- фильтры
     * @param iccId ICCID сима
     * @param fromIccId от {iccId}
     * @param toIccId до {iccId}
     */
    fun fetchCheckSim(
        idPoint: Int,
        iccId: String?,
        fromIccId: String?,
        toIccId: String?
    ): Flow<List<SalePointBarcodeModel>>

    /**
     * Удалить SIM-карту
     * [iccId] {57xxxxxxxxxxxxxxxx98;23xxxxxx45}
     */
    fun deleteSim(salesPointId: Int, iccId: String): Flow<Any>

    /**
     * Загрузить SIM
     * [iccIds] {57xxxxxxxxxxxxxxxx98;23xxxxxx45}
     */
    fun uploadSim(idPoint: Int, iccIds: List<String>): Flow<Any>

    /**
     * Запросить звонок верификации
     * Помогает проверить, касса ли начала активацию
     */
    fun sendVerificationRequest(phone: String): Flow<Any>

    /**
     * Проверить остатка по точке продажи
     * Barcode = {iccId}
     * @param idPoint ID точка продажи
     */
    fun fetchRemainingSims(idPoint: Int): Flow<List<SalePointBarcodeModel>>

    /**
     * Обновить график работы
     * @param idPoint ID точка продажи
     * @param schedule расписание работы точки
     * @return Flow { [SalePointModel] }
     */
    fun updateSalePointSchedule(
        idPoint: Int,
        schedule: List<DayPointModel>
    ): Flow<SalePointModel>

    /**
     * Обновить статус
     * @param idPoint ID точка продажи
     * @param idState ID статуса
     * @return Flow { [SalePointModel] }
     */
    fun updateSalePointState(
        idPoint: Int,
        idState: Int
    ): Flow<SalePointModel>

    /**
     * Получить список фотоотчетов точки продажи
     * @return Flow {@link SalePointPhotoModel}
     */
    fun fetchPhotoReport(salesPointId: Int): Flow<List<SalePointPhotoModel>>

    /**
     * Удалить фотографию точки продажи
     * @param salesPointId - id точки продажи
     * @param photoId - id {@link SalePointPhotoModel}
     * @return Flow { Any }
     */
    fun deleteSalesPointPhoto(
        salesPointId: Int,
        photoId: Int
    ): Flow<Any>

    /**
     * Отправить фотоотчёт
     * @param salesPointId - id точки продажи
     * @param photoFile - фотофайл
     * @return Flow { Any }
     */
    fun sendPhotoReport(salesPointId: Int, photoFile: File?): Flow<Any>
}
