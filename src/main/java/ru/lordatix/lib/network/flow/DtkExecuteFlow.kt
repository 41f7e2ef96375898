/*
 * Wraps a deferred API call in a cold flow that first emits a loading state, then passes the call
 * to the job controller from the query params. It emits the returned value as success, or the
 * thrown exception as an error state.
 */
package ru.lordatix.lib.network.flow

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

import ru.lordatix.lib.network.DtkApiModel
import ru.lordatix.lib.network.ErrorDtkApiModel
import ru.lordatix.lib.network.LoadingDtkApiModel
import ru.lordatix.lib.network.SuccessDtkApiModel
import ru.lordatix.lib.network.controller.JobWrapper
import ru.lordatix.lib.network.dto.DtkQueryParams

@FlowPreview
@InternalCoroutinesApi
class DtkExecuteFlow<T>(
    private var actionApi: () -> Deferred<T>,
    private var queryParams: DtkQueryParams
) : AbstractFlow<DtkApiModel<T>>() {

    companion object {
        const val DEFAULT_DELAY_FOR_STATE_LOADING = 1L
    }

    override suspend fun collectSafely(collector: FlowCollector<DtkApiModel<T>>) {
        coroutineScope {
            collector.emit(LoadingDtkApiModel)
            // Short pause after the loading emission, before the call starts. The delay is one
            // millisecond.
            delay(DEFAULT_DELAY_FOR_STATE_LOADING)
            try {
                // actionApi() runs again on each collection. The new job goes to the controller
                // with its id and strategy, and the value it returns is emitted.
                val value = queryParams.jobController.add(
                    JobWrapper(
                        actionApi(),
                        queryParams.id,
                        queryParams.strategy
                    )
                )
                // A null result emits nothing, so the flow ends after the loading state alone.
                if (value != null)
                    collector.emit(SuccessDtkApiModel(value))
            } catch (cancellationException: CancellationException) {
                // Ignore
            } catch (ex: Exception) {
                // Any other exception becomes an error state instead of failing the flow.
                // Cancellation is caught above without emitting.
                collector.emit(ErrorDtkApiModel(ex))
            }
        }
    }
}
