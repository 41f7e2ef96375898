/*
 * Contract for a stream of app id values, each of which may be null.
 */
package ru.obmetra.idabonent.domain.contract.analytics

import kotlinx.coroutines.flow.Flow

interface AppIdProvider {
    fun buildAppIdFlow(): Flow<String?>
}
