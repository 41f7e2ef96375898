/*
 * Keeps job wrappers keyed by ID in a concurrent map; adding under an existing ID replaces the
 * earlier entry.
 */
package ru.lordatix.lib.network.controller

import java.util.concurrent.ConcurrentHashMap

internal class DtkStoreImpl: DtkStore {

    private val map = ConcurrentHashMap<String, JobWrapper<*>>()

    override fun add(id: String, action: () -> JobWrapper<*>) {
        // The action is invoked at once, not lazily.
        map[id] = action.invoke()
    }

    override fun get(idJob: String): JobWrapper<*>? {
        return map[idJob]
    }

    override fun getAll(): Map<String, JobWrapper<*>> {
        // Returns the backing map itself, not a snapshot.
        return map
    }

    // Only cancels the job; the entry stays in the map
    override fun remove(id: String) {
        map[id]?.cancelNetworkCall()
    }

    override fun removeAll() {
        map.keys.forEach { remove(it) }
    }
}
