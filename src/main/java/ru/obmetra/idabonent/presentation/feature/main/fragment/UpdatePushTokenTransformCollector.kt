/*
 * Passes each upstream value to the MainChange collector unchanged after checking its type.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class UpdatePushTokenTransformCollector(
    private val collector: FlowCollector<MainChange>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not MainChange.PushTokenUpdated, null included, throws
        // ClassCastException here and ends collection with that error.
        val updated = value as MainChange.PushTokenUpdated
        collector.emit(updated)
    }

}
