/*
 * Sends a nullable report string and returns nothing to the caller.
 */
package ru.obmetra.idabonent.domain.contract.repository

interface TrackerRepository : BaseRepository {

    /**
     * Отправить отчёт
     */
    fun sendReport(response: String?)

}
