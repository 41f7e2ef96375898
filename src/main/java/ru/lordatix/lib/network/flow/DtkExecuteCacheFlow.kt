package ru.lordatix.lib.network.flow

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

import ru.lordatix.lib.network.DtkApiModel
import ru.lordatix.lib.network.ErrorDtkApiModel
import ru.lordatix.lib.network.LoadingDtkApiModel
import ru.lordatix.lib.network.SuccessDtkApiModel
import ru.lordatix.lib.network.controller.JobWrapper
import ru.lordatix.lib.network.dto.DtkQueryCacheParams
import ru.lordatix.lib.network.dto.DtkQueryParams

/**
 * @param T класс модели, с которой будем работать
 * @param actionApi запрос на адаптируемый сервис
 * @param queryParams сохраенный параметры для всех запросов (request)
 * @param queryCacheParams сохраенный параметры для всех кэш запросов DB/Memory (request)
 */
@ExperimentalCoroutinesApi
@FlowPreview
@InternalCoroutinesApi
class DtkExecuteCacheFlow<T>(
    private val actionApi: () -> Deferred<T>,
    private val queryParams: DtkQueryParams,
    private var queryCacheParams: DtkQueryCacheParams<T?>
) : AbstractFlow<DtkApiModel<out T>>() {

    companion object {
        const val DEFAULT_DELAY_FOR_STATE_LOADING = 1L // milliseconds
    }

    /**
     * Слушатель изменений состояний
     * Loading - 1 лоадер для запроса из БД и для запроса по сети
     * Success - сахраняем в БД и пробрасываем результат запроса
     * Error - пробрасываем exception
     */
    override suspend fun collectSafely(collector: FlowCollector<DtkApiModel<out T>>) {
        coroutineScope {
            collector.emit(LoadingDtkApiModel)

            // короткая пауза после состояния Loading
            delay(DEFAULT_DELAY_FOR_STATE_LOADING)

            val result = loadData()
            checkLoadedNetwork(result, collector)
        }
    }

    suspend fun checkLoadedNetwork(result : T?, collector: FlowCollector<DtkApiModel<out T>>) {
        // A null loadingCondition means no network load.
        // True means the cached value is replaced by a network load.
        if (queryCacheParams.loadingCondition?.invoke(result) == true) {
            loadFromNetwork(collector)
        } else {
            // A null cached value with no network load emits nothing after Loading.
            result?.let { collector.emit(SuccessDtkApiModel(result)) }
        }
    }

    suspend fun loadFromNetwork(collector: FlowCollector<DtkApiModel<out T>>) {
        try {
            val result = queryParams.jobController.add(
                JobWrapper(actionApi.invoke(), queryParams.id, queryParams.strategy)
            ) ?: return
            updateDBAndFetchData(result, collector)
        } catch (ce: CancellationException) {
            // отмена запроса не считается ошибкой
        } catch (e: Exception) {
            collector.emit(ErrorDtkApiModel(e))
        }
    }

    suspend fun updateDBAndFetchData(result : T?, collector: FlowCollector<DtkApiModel<out T>>) {
        if (saveData(result)) {
            // Success carries the value read back from the cache after saving, or the network
            // result when there is no load hook or it reads back null.
            val newResult = loadData() ?: result
            newResult?.let { collector.emit(SuccessDtkApiModel(it)) }
        }
    }

    private fun saveData(result : T?): Boolean = runBlocking {
        val deferred = async { queryCacheParams.saveDataAction?.invoke(result) }
        deferred.await()
        // await returns only after completion, so this is true unless an exception was thrown,
        // even when saveDataAction is null.
        return@runBlocking deferred.isCompleted
    }

    /**
     * Blocks the calling thread until loadDataAction finishes; a null action gives null.
     */
    private fun loadData(): T? = runBlocking {
        val deferred = async { queryCacheParams.loadDataAction?.invoke() }
        deferred.await()
        return@runBlocking if (deferred.isCompleted) deferred.getCompleted() else null
    }
}
