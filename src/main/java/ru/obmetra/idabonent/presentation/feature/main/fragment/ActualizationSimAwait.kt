/*
 * Emits one MainChange.AwaitUpdatePushToken into whatever collector is passed in, then returns; it
 * keeps no state.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

private class ActualizationSimAwait {

    suspend operator fun invoke(collector: FlowCollector<MainChange>) {
        collector.emit(MainChange.AwaitUpdatePushToken)
    }
}
