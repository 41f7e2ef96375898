/*
 * Gathers optional cache hooks (load, save and a loading condition) into one DtkQueryCacheParams.
 * Each setter returns the builder so calls can be chained. execute passes these hooks, the query
 * params and the action to DtkExecuteCacheFlow.
 */
package ru.lordatix.lib.network.builder

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import ru.lordatix.lib.network.dto.DtkQueryCacheParams
import ru.lordatix.lib.network.dto.DtkQueryParams
import ru.lordatix.lib.network.flow.DtkExecuteCacheFlow

@ExperimentalCoroutinesApi
@FlowPreview
@InternalCoroutinesApi
class DtkQueryCacheBuilder<T>(private val queryParams: DtkQueryParams, private val action: () -> Deferred<T>) {
    /**
     * Typed T? so the hooks can take or return null data.
     */
    private val queryCacheParams = DtkQueryCacheParams<T?>()

    fun execute() = DtkExecuteCacheFlow(action, queryParams, queryCacheParams)

    /**
     * Calling any setter again replaces the hook that was stored before.
     */
    fun loadData(action: () -> (T?)): DtkQueryCacheBuilder<T> {
        queryCacheParams.loadDataAction = action
        return this
    }

    fun saveData(action: (data: T?) -> (Unit)): DtkQueryCacheBuilder<T> {
        queryCacheParams.saveDataAction = action
        return this
    }

    fun loadingCondition(condition: (T?) -> (Boolean)): DtkQueryCacheBuilder<T> {
        queryCacheParams.loadingCondition = condition
        return this
    }
}
