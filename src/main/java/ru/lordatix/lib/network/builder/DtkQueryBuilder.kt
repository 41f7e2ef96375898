/*
 * Packs the query id, strategy and job controller into one DtkQueryParams. From there it either
 * runs the deferred action straight away as a DtkExecuteFlow, or passes the params and action on
 * to DtkQueryCacheBuilder so cache hooks can be set.
 */
package ru.lordatix.lib.network.builder

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import ru.lordatix.lib.network.controller.JobController
import ru.lordatix.lib.network.controller.Strategy
import ru.lordatix.lib.network.dto.DtkQueryParams
import ru.lordatix.lib.network.flow.DtkExecuteFlow

@ExperimentalCoroutinesApi
@FlowPreview
@InternalCoroutinesApi
class DtkQueryBuilder<T>(
    id: String,
    strategy: Strategy,
    jobController: JobController,
    var action: () -> Deferred<T>
) {
    private val params = DtkQueryParams(id, strategy, jobController)

    /**
     * Reads action when called, so a reassignment made before this call is used.
     */
    fun execute() = DtkExecuteFlow(action, params)

    fun withCache() = DtkQueryCacheBuilder(params, action)
}
