/*
 * Deduplicates network calls by ID; when a call with the same ID is still running, that stored
 * job's strategy picks which call survives.
 */
package ru.lordatix.lib.network.controller

class JobController {

    private val store = DtkStoreImpl()

    suspend fun <R> add(jobWrapper: JobWrapper<R>): R? {
        if (jobWrapper.strategy == NothingMe) return jobWrapper.executeNetworkCall()

        val idJob = jobWrapper.getID()
        val missedJob = store.get(idJob)
        if (missedJob != null) {
            if (!missedJob.isTerminated()) {
                // The strategy of the running job decides this, not the new wrapper's.
                when(missedJob.strategy) {
                    is KillMe -> {
                        missedJob.cancelNetworkCall()
                        store.add(idJob) { jobWrapper }
                        return jobWrapper.executeNetworkCall()
                    }
                    is SaveMe -> {
                        jobWrapper.cancelNetworkCall()
                        // The earlier job keeps running, and this caller gets null.
                        return null
                    }
                    else -> return null
                }
            } else store.remove(idJob)
        }

        store.add(idJob) { jobWrapper }
        return jobWrapper.executeNetworkCall()
    }

    fun cancelAll() {
        store.removeAll()
    }

    fun getActiveNetworkCallsCount(): Int {
        // Finished entries stay stored but are not counted.
        return store.getAll().filter { it.value.isActive() }.size
    }
}
