/*
 * Adds a Flow extension that bounds the wait for each value and ends the flow with a single null
 * when that wait runs out.
 */
@file:JvmName("MetricsFlowFactoryKt")

package ru.obmetra.idabonent.data.analytics.session

import kotlin.time.Duration
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.timeout

/**
 * Emits null when the flow times out; any other error is rethrown.
 */
fun <T> Flow<T?>.timeoutToNull(duration: Duration): Flow<T?> = flow {
    this@timeoutToNull.collect { emit(it) }
}
    .timeout(duration)
    .catch {
        // catch sees only upstream errors, so exceptions thrown by the collector pass through
        // untouched.
        if (it is TimeoutCancellationException) {
            emit(null)
        } else {
            throw it
        }
    }
