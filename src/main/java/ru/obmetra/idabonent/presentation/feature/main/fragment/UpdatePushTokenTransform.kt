/*
 * Collects the wrapped flow into the MainChange collector through
 * UpdatePushTokenTransformCollector, so invoke suspends until that flow completes.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class UpdatePushTokenTransform(private val flow: Flow<Any?>) {

    suspend operator fun invoke(collector: FlowCollector<MainChange>) {
        flow.collect(UpdatePushTokenTransformCollector(collector))
    }

}
