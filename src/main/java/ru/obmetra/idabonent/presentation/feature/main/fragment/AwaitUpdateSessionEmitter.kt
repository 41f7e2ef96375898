/*
 * Emits the MainChange.AwaitUpdateSession marker into whatever MainChange flow collector this is
 * called on.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

internal suspend fun FlowCollector<MainChange>.emitAwaitUpdateSession() {
    MainChange.AwaitUpdateSession
        .also { emit(it) }
}
