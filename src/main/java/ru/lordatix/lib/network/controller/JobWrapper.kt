/*
 * Pairs a Deferred network call with an ID and a strategy, so the controller can await, cancel or
 * inspect it.
 */
package ru.lordatix.lib.network.controller

import kotlinx.coroutines.Deferred

class JobWrapper<R>(
    private val networkJob: Deferred<R>,
    private val id: String,
    val strategy: Strategy
) {

    fun cancelNetworkCall() { networkJob.cancel() }

    suspend fun executeNetworkCall(): R { return networkJob.await() }

    fun isActive(): Boolean { return networkJob.isActive }

    fun isTerminated(): Boolean {
        // True once cancellation has been requested or the job has finished.
        return networkJob.isCancelled || networkJob.isCompleted
    }

    fun getID(): String { return id }
}
