/*
 * Emits MainChange.AwaitCreateSession into whichever collector is passed to invoke, once per call,
 * and keeps no state between calls.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class CreateSessionAwaitCollector {

    suspend operator fun invoke(collector: FlowCollector<MainChange>) = collector.emit(MainChange.AwaitCreateSession)

}
