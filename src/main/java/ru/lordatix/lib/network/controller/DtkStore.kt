package ru.lordatix.lib.network.controller

/**
 * Keeps the running network jobs by id.
 */
interface DtkStore {
    fun add(id: String, action: () -> JobWrapper<*>)
    fun get(idJob: String): JobWrapper<*>?
    fun getAll(): Map<String, JobWrapper<*>>
    fun remove(id: String)
    fun removeAll()
}
